/*
 * Handles the result of an in-app purchase for the activity kept in the holder field. On a
 * successful result with a purchase token, it sends the item's sku and the token to the server as
 * a JSON "purchase/android" request through the application, then closes the activity.
 */
package unnamed;

import android.util.Log;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.iab.IaBActivity;

import org.json.JSONObject;

public final class TaggedHolder {
    public final byte type;
    /**
     * onPurchaseFinished casts this to IaBActivity, so it must hold one before that call.
     */
    public Object holder;

    public TaggedHolder(byte type) {
        this.type = type;
        switch (type) {
        }
    }

    public void onPurchaseFinished(PurchaseResult result, PurchaseInfo purchase) {
        Log.d("iab", "Purchase finished: " + result + ", purchase: " + purchase);
        IaBActivity activity = (IaBActivity)holder;
        if (activity.billingHelper != null) {
            // Any nonzero response code counts as a failure, and the activity closes without
            // contacting the server.
            if (result.responseCode != 0) {
                Log.w("iab", "Error purchasing: " + result);
                activity.finish();
                return;
            }
            Log.d("iab", "Purchase successful.");
            String token = purchase.token;
            // With a null token nothing is sent and the activity stays open.
            if (token != null) {
                AppdialogApplication application = (AppdialogApplication)activity.getApplication();
                if (application != null) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("action", "purchase/android");
                        object.put("sku", activity.sku);
                        object.put("token", token);
                        application.callServer(object.toString(), null, null, false);
                    } catch (Exception e) {
                        Log.e("iab", "Could not pass token to server.");
                    }
                }
                activity.finish();
            }
        }
    }
}
