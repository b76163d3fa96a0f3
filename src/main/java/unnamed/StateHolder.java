package unnamed;

import android.os.Bundle;

public class StateHolder {
    public final Object state;

    /**
   * Returns whether the bundle carries the notification open event flag, under either key prefix.
   */
  public static boolean hasNotificationEventFlag(Bundle bundle) {
    return "1".equals(bundle.getString("gcm.n.e"))
        || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
  }

  public final String getStringValue(String key) {
    Bundle bundle = (Bundle) this.state;
    // Fall back to the long "gcm.notification." prefix when the short key is absent
    if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
      String alternateKey;
      if (!key.startsWith("gcm.n.")) {
        alternateKey = key;
      } else {
        alternateKey = key.replace("gcm.n.", "gcm.notification.");
      }
      if (bundle.containsKey(alternateKey)) {
        key = alternateKey;
      }
    }
    return bundle.getString(key);
  }

    public StateHolder(Bundle parameters) {
        // Copies the bundle so later changes to the caller's bundle do not show up here.
        state = new Bundle(parameters);
    }
}
