/*
 * Wraps a scheduled future as a disposable handle, where cancel stops it without interrupting a
 * run already in progress.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class DisposableFutureHandle implements DisposableHandle {
    public final ScheduledFuture<?> future;

    public DisposableFutureHandle(ScheduledFuture<?> future) {
        this.future = future;
    }

    @Override
    public final void cancel() {
        this.future.cancel(false);
    }

    public final String toString() {
        return "DisposableFutureHandle[" + this.future + ']';
    }
}
