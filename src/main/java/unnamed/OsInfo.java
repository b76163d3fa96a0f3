/*
 * Gives every caller the same private SharedPreferences file, named by TAG, exposes the OS release
 * string that backend requests send as os_version, and turns the backend's push state JSON into a
 * PushState holder.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONObject;

/** The app's preferences and the device facts sent to the backend. */
public final class OsInfo {
    public static final String TAG = "AppdialogApplication";
    public static final String osVersion = Build.VERSION.RELEASE;

    public static SharedPreferences get(Context context) {
        // Private mode with TAG as the file name, so every call with any Context of this app
        // returns the same preferences file.
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /** Reads the backend's push state answer, JSON like {"status":"Y"}; status is null if unreadable. */
    public static PushState parseResponse(String response) {
        PushState state = new PushState();
        try {
            // A missing key yields null through the fallback, and a non-string value comes back as
            // its text, e.g. {"status":1} gives "1". A parse failure, including a null response,
            // lands in the catch with status null.
            state.status = new JSONObject(response).optString("status", null);
        } catch (Exception e) {
            state.status = null;
        }
        return state;
    }

    public static final class PushState {
        public String status;
    }
}
