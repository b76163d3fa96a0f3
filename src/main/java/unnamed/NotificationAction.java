/*
 * Holds a notification button's parts and converts them into an androidx action. It is made either
 * from an icon object, extras and reply inputs, or from just an icon resource, a title and an
 * intent.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

/** A notification button, optionally with a reply field. */
public final class NotificationAction {
    public final IconCompat icon;
    public final int iconId;
    public final CharSequence title;
    public final PendingIntent intent;
    public final Bundle extras;
    public final ReplyInput[] remoteInputs;

    public NotificationAction(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras, ReplyInput[] remoteInputs) {
        this.icon = icon;
        // Zero marks that no resource icon is used, so toCompat takes the icon object.
        this.iconId = 0;
        this.title = title;
        this.intent = intent;
        this.extras = extras;
        this.remoteInputs = remoteInputs;
    }

    public NotificationAction(int iconId, CharSequence title, PendingIntent intent) {
        this.icon = null;
        this.iconId = iconId;
        this.title = title;
        this.intent = intent;
        this.extras = new Bundle();
        // Empty extras and no inputs, so toCompat adds an empty bundle and its loop attaches
        // nothing.
        this.remoteInputs = new ReplyInput[0];
    }

    public final NotificationCompat.Action toCompat(Context context) {
        // The icon object comes first, then the resource id if it is nonzero, else no icon; an
        // action made with resource 0 gets a null icon.
        IconCompat icon = this.icon != null ? this.icon : this.iconId != 0 ? IconCompat.createWithResource(context, this.iconId) : null;
        NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(icon, this.title, this.intent).addExtras(this.extras);
        // Each reply input is converted and attached in array order.
        for (ReplyInput input : this.remoteInputs) {
            builder.addRemoteInput(input.toCompat());
        }
        return builder.build();
    }
}
