/*
 * Base for messages that report their encoded size for a schema and write themselves to a coded
 * output.
 */
package unnamed;

import java.io.IOException;

public abstract class SerializableMessage {
    protected int memoizedHashCode;

    public abstract int computeSize(MessageSchema schema);

    public abstract void writeTo(CodedOutput stream) throws IOException;
}
