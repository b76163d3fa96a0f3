/*
 * Turns a location result into a call to the page-side JavaScript function named by callback,
 * passing the position as a JSON string.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;
import com.synoza.appdialog.WebViewActivity;

/** Hands the device's last position to the page's callback. */
public final class LocationSuccessListener implements OnSuccessListener<Location> {
    public final WebViewActivity activity;
    public final String callback;

    public LocationSuccessListener(WebViewActivity activity, String callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Location location) {
        // A null location, meaning no known position, still answers the page, with an empty
        // object.
        if (location == null) {
            this.activity.sendScript(this.callback + "('{}')", null);
            return;
        }
        // For latitude 48.1, longitude 11.5 and accuracy 12.0, the script is
        // callback('{"latitude":48.1, "longitude":11.5, "accuracy":12.0}').
        this.activity.sendScript(this.callback + "('{\"latitude\":" + location.getLatitude() + ", \"longitude\":" + location.getLongitude()
                + ", \"accuracy\":" + location.getAccuracy() + "}')", null);
    }
}
