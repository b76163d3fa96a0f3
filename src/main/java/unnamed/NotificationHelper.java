package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Wraps both notification APIs for one context: notify goes through the compat manager, while the
 * platform manager stays available for calls such as cancel with a tag.
 */
public final class NotificationHelper {
    public final NotificationManagerCompat compat;
    public final NotificationManager manager;

    public NotificationHelper(Context context) {
        this.compat = NotificationManagerCompat.from(context);
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final void notify(int id, Notification notification) {
        this.compat.notify(id, notification);
    }
}
