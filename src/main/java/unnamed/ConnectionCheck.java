/*
 * Tells whether the active network may be used for large downloads.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

/** A metered connection counts as a slow line. */
public final class ConnectionCheck {
    public static boolean isFast(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the answer is false, so the connection is treated as slow.
        return manager != null && !manager.isActiveNetworkMetered();
    }
}
