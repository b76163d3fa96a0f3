/*
 * Wraps a received FCM RemoteMessage as the Bundle of extras from its Intent form; data and
 * notification start null until assigned.
 */
package unnamed;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/** A received FCM message: its raw bundle, and its data and notification parts once read. */
public final class PushMessage {
    public final Bundle bundle;
    public Map<String, String> data;
    public PushNotification notification;

    public PushMessage(RemoteMessage message) {
        Bundle extras = message.toIntent().getExtras();
        // getExtras() can return null, so an empty Bundle keeps bundle non-null for readers.
        this.bundle = extras != null ? extras : new Bundle();
    }
}
