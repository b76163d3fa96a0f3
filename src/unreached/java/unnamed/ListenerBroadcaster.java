/*
 * Passes each state change on to every listener held in the factory's listeners set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public final class ListenerBroadcaster implements StateListener {
    public final DefaultMediaCodecFactory hub;

    public ListenerBroadcaster(DefaultMediaCodecFactory hub) {
        this.hub = hub;
    }

    @Override
    public final void onStateChanged(boolean onMainThread) {
        ThreadChecks.verifyThread();
        // The set is copied under the factory's lock and listeners run outside it, so a listener
        // can add or remove listeners without a ConcurrentModificationException.
        final ArrayList snapshot = new ArrayList();
        synchronized (this.hub) {
            snapshot.addAll((HashSet) this.hub.listeners);
        }
        final int size = snapshot.size();
        int i = 0;
        while (i < size) {
            Object listener = snapshot.get(i);
            i++;
            ((StateListener) listener).onStateChanged(onMainThread);
        }
    }
}
