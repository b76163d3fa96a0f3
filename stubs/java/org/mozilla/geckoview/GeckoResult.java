// Stand-in for GeckoView's org.mozilla.geckoview.GeckoResult (GeckoView is not served here).
// A value that has arrived; consumers given to accept() get it at once.
package org.mozilla.geckoview;

public class GeckoResult<T> {
    public interface Consumer<T> {
        void accept(T t);
    }

    private final T value;

    private GeckoResult(T value) {
        this.value = value;
    }

    public static <U> GeckoResult<U> fromValue(U value) {
        return new GeckoResult<>(value);
    }

    /**
     * Returns nothing, unlike GeckoView, whose accept returns a chained GeckoResult.
     */
    public void accept(Consumer<T> onValue, Consumer<Throwable> onException) {
        if (onValue != null) {
            onValue.accept(this.value);
        }
    }
}
