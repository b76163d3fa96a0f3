/*
 * Combines a list of observable futures into one future whose result lists their values in input
 * order, backed by a delegate built around a CombinedResolver. Each input gets an ItemCallback
 * carrying its index, run on the given executor, and the remaining counter starts at the input
 * count. cancel passes to every input before the delegate. The untimed get waits on the inputs
 * itself before reading the delegate.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class CombinedFuture implements ObservableFuture {
    public ArrayList futures;
    public ArrayList values;
    public final boolean allMustSucceed;
    public final AtomicInteger remaining;
    public CompletionListener resultSetter;
    public final Executor2 delegate;

    public CombinedFuture(ArrayList futures, boolean allMustSucceed, Executor executor) {
        this.futures = futures;
        this.values = new ArrayList(futures.size());
        this.allMustSucceed = allMustSucceed;
        this.remaining = new AtomicInteger(futures.size());

        this.delegate = AsyncResult.future(new CombinedResolver(this));


        addListener(new TaskDispatcher(this, (byte) 18), Executors2.directExecutor());
        // With no inputs the result is set at once to an empty list and no item callbacks are
        // added.
        if (this.futures.isEmpty()) {
            this.resultSetter.set(new ArrayList(this.values));
            return;
        }
        // values has capacity only; one null per input gives each index a slot to fill by
        // position.
        for (int n = 0; n < this.futures.size(); n++) {
            this.values.add(null);
        }
        ArrayList pending = this.futures;
        for (int i = 0; i < pending.size(); i++) {
            ObservableFuture future = (ObservableFuture) pending.get(i);
            future.addListener(new ItemCallback(this, i, future), executor);
        }
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        this.delegate.inner.addListener(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        ArrayList arrayList = this.futures;
        if (arrayList != null) {
            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                ((ObservableFuture) arrayList.get(i)).cancel(mayInterruptIfRunning);
                i++;
            }
        }
        // Returns only the delegate's answer; the inputs' return values are ignored.
        return this.delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public final Object get() {
        try {
            ArrayList arrayList = this.futures;
            // Waits on each input in order. A failed input counts as done, so the loop moves on,
            // unless allMustSucceed is set, where the first failure ends the waiting. Errors and
            // interrupts are rethrown at once.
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
                        } catch (InterruptedException e) {
                            throw e;
                        } catch (Throwable e) {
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

    /**
     * Reads the delegate directly, without waiting on the inputs first.
     */
    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException,
            TimeoutException {
        return (List) this.delegate.inner.get(timeout, unit);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
