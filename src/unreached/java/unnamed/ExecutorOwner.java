/*
 * Abstract closeable dispatcher whose subclasses must supply the executor it exposes.
 */
package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class ExecutorOwner extends Dispatcher implements Closeable, AutoCloseable {
    static {
        // Class initialization fails with a NullPointerException if Dispatcher.Key is null.
        Dispatcher.Key.getClass();
    }
    public abstract Executor getExecutor();
}
