/*
 * Immutable pairing of a callback with an executor, held in public final fields.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorCallbackPair {
    public final CallbackBase callback;
    public final Executor executor;

    public ExecutorCallbackPair(Executor executor, CallbackBase callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
