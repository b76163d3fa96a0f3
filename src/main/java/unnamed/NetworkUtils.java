package unnamed;

import android.content.Context;

import com.synoza.appdialog.AppdialogApplication;

/**
 * Reads the application's connection type: 0 counts as offline, 2 as Wi-Fi, and any other value as
 * online but not Wi-Fi.
 */
public final class NetworkUtils {
    public static boolean isOnline(Context context) {
        return AppdialogApplication.getConnectionType(context) != 0;
    }

    public static boolean isWifiConnected(Context context) {
        return AppdialogApplication.getConnectionType(context) == 2;
    }
}
