// Stand-in for GeckoView's org.mozilla.geckoview.GeckoResult (GeckoView is not served here).
// A value or an exception that arrives once. Consumers given to accept() run at once when the
// result is already complete, otherwise on the thread that completes it.
package org.mozilla.geckoview;

import java.util.ArrayList;
import java.util.List;

public class GeckoResult<T> {
    public interface Consumer<T> {
        void accept(T t);
    }

    private boolean complete;
    private T value;
    private Throwable exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public GeckoResult() {
    }

    public static <U> GeckoResult<U> fromValue(U value) {
        GeckoResult<U> result = new GeckoResult<>();
        result.complete(value);
        return result;
    }

    public void accept(Consumer<T> onValue, Consumer<Throwable> onException) {
        Runnable dispatch = () -> {
            if (exception == null) {
                if (onValue != null) {
                    onValue.accept(value);
                }
            } else if (onException != null) {
                onException.accept(exception);
            }
        };
        synchronized (this) {
            if (!complete) {
                waiting.add(dispatch);
                return;
            }
        }
        dispatch.run();
    }

    public void complete(T value) {
        finish(value, null);
    }

    public void completeExceptionally(Throwable exception) {
        if (exception == null) {
            throw new IllegalArgumentException("Throwable must not be null");
        }
        finish(null, exception);
    }

    private void finish(T value, Throwable exception) {
        List<Runnable> toRun;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("result is already complete");
            }
            this.value = value;
            this.exception = exception;
            this.complete = true;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : toRun) {
            r.run();
        }
    }
}
