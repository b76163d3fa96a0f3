/*
 * Callback holding one target object and a boolean, used in two ways. As a listener it passes a
 * player state's timeline and the flag, as 0 or 1, to a PlayerListener. As a success handler it
 * saves the flag under "proxy_retention" in shared preferences. The constructor used decides which
 * of the two methods works.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ProxyRetentionCallback implements ListenerInterface, DisposableInterface {
    public final Object target;

    public final boolean proxyRetention;

    public ProxyRetentionCallback(final PlayerState state, final int n) {
        this.target = state;
        // Any nonzero n means true.
        this.proxyRetention = (n != 0);
    }

    @Override
    public final void invoke(final Object o) {
        // Works only on instances built from a PlayerState; otherwise the cast throws
        // ClassCastException.
        final PlayerState state = (PlayerState)this.target;
        ((PlayerListener)o).onTimelineChanged(state.timeline, this.proxyRetention ? 1 : 0);
    }

    @Override
    public final void onSuccess(final Object o) {
        // Requires the Context constructor in the same way.
        final Context context = (Context)this.target;
        final SharedPreferences.Editor edit = PreferenceStore.getPreferences(context).edit();
        edit.putBoolean("proxy_retention", this.proxyRetention);
        // apply commits in memory at once and writes to disk in the background.
        edit.apply();
    }

    public ProxyRetentionCallback(final Context context, final boolean proxyRetention) {
        this.target = context;
        this.proxyRetention = proxyRetention;
    }
}
