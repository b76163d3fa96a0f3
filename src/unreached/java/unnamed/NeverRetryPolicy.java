/*
 * Retry policy that answers false for every throwable, so no failure is retried.
 */
package unnamed;

public final class NeverRetryPolicy extends RetryPolicy {
    public NeverRetryPolicy(RetryConfig config) {
        super(config);
    }
    @Override
    public final boolean shouldRetry(Throwable e) {
        return false;
    }
}
