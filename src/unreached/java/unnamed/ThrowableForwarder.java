/*
 * Failure handler that never asks for a retry and passes each reported Throwable straight to its
 * listener.
 */
package unnamed;

public final class ThrowableForwarder extends FailureNode {
	public final Listener listener;

	public ThrowableForwarder(Listener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean shouldRetry() {
		return false;
	}

	@Override
	public final void onFailure(Throwable throwable) {
		listener.handle(throwable);
	}
}
