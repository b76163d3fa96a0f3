package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Combines a list of futures into one whose result is a list of their values, in input order.
 */
public final class CombinedFuture implements ObservableFuture {
    public ArrayList futures;
    public ArrayList values;
    public final boolean allMustSucceed;
    public final AtomicInteger remaining;
    public CompletionListener resultSetter;
    public final Executor2 delegate;

    public CombinedFuture(ArrayList arrayList, boolean allMustSucceed, Executor executor) {
        this.futures = arrayList;
        // Filled with nulls below so each item's callback can store its value by index.
        this.values = new ArrayList(arrayList.size());
        this.allMustSucceed = allMustSucceed;
        this.remaining = new AtomicInteger(arrayList.size());

        Executor2 executor2 = AsyncResult.future(new CombinedResolver(this));
        this.delegate = executor2;


        addListener(new TaskDispatcher(this, (byte) 18), Executors2.directExecutor());
        // An empty input completes at once with an empty list.
        if (this.futures.isEmpty()) {
            this.resultSetter.set(new ArrayList(this.values));
            return;
        }
        for (int n = 0; n < this.futures.size(); n++) {
            this.values.add(null);
        }
        ArrayList pending = this.futures;
        for (int i = 0; i < pending.size(); i++) {
            ObservableFuture future = (ObservableFuture) pending.get(i);
            // Each callback carries its index so values keep the input order, however they
            // complete.
            future.addListener(new ItemCallback(this, i, future), executor);
        }
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        Executor2 executor2 = this.delegate;
        executor2.inner.addListener(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean z) {
        ArrayList arrayList = this.futures;
        if (arrayList != null) {
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                ((ObservableFuture) arrayList.get(i)).cancel(z);
                i++;
            }
        }
        return this.delegate.cancel(z);
    }

    @Override
    public final Object get() {
        try {
            ArrayList arrayList = this.futures;
            if (arrayList != null && !isDone()) {
                int size = arrayList.size();
                int i = 0;
                outer:
                while (i < size) {
                    Object obj = arrayList.get(i);
                    i++;

                    Future future = (ObservableFuture) obj;
                    while (!future.isDone()) {
                        try {
                            future.get();
                        } catch (Error e) {
                            throw e;
                        } catch (InterruptedException e2) {
                            throw e2;
                        } catch (Throwable e3) {
                            if (this.allMustSucceed) {
                                break outer;
                            }
                        }
                    }
                }
            }
            return (List) this.delegate.inner.get();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean isCancelled() {
        return (this.delegate.isCancelled());
    }

    @Override
    public final boolean isDone() {
        return (this.delegate.inner.isDone());
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException,
            TimeoutException {
        // The timed get waits only on the combined result, not on each input.
        return (List) this.delegate.inner.get(timeout, unit);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
