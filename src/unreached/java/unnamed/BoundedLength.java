/*
 * Holds a length that must be non-negative, narrowed to an int, together with a type code narrowed
 * to a byte.
 */
package unnamed;

public final class BoundedLength {
    public final byte type;
    public final int length;

    public BoundedLength(final long length, final int type) {
        PreconditionsCheck.checkArgument(length >= 0L);
        this.type = (byte)type;
        this.length = (int)length;
    }
}
