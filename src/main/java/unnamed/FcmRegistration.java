/*
 * Tells the sync server whether this device wants push messages. The state is saved locally only
 * when the server confirms it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.synoza.appdialog.AppdialogApplication;

import java.util.HashMap;

/** Switches push messages on or off at the backend and remembers the state. */
public final class FcmRegistration {
    /**
     * The raw response is returned to the caller. null means the request itself failed.
     */
    public static String sendState(boolean active, Activity activity, String uuid, String token) {
        AppdialogApplication application = (AppdialogApplication) activity.getApplication();
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("app", "employee");
        params.put("uuid", uuid);
        try {
            // The method in the query is "active" or "deactive". Token, app and uuid go in the
            // POST body.
            String response = new ProcessingHelper((byte) 0).sendHttpRequest(application.getSyncUrl() + "?action=fcm&method=" + (active ? "active" : "deactive"), "POST", params);
            // Only an exact "success" saves the state. Any other reply leaves the stored state as
            // it was.
            if ("success".equals(response)) {
                saveState(activity, active);
            }
            return response;
        } catch (Exception e) {
            Log.w("FcmRegisterManager", "Could not send the push state: " + e.getLocalizedMessage());
            return null;
        }
    }

    public static void saveState(Context context, boolean active) {
        // The state is stored as "Y" or "N" under fcmState. apply() writes it in the background.
        OsInfo.get(context).edit().putString("fcmState", active ? "Y" : "N").apply();
    }
}
