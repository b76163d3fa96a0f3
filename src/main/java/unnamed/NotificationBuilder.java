/*
 * Collects a notification's settings in plain fields and copies all of them into one reused
 * NotificationCompat.Builder when build() runs. Callers set fields or call the setters, then
 * build. Building again after a change, such as to progress, gives an updated notification from
 * the same builder, since every setter call overwrites the earlier value. The notification field
 * only carries the small icon, the ticker text and the time.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;

/** A notification's parts, built through androidx's NotificationCompat.Builder. */
public final class NotificationBuilder {
    /**
     * 5 * 1024 = 5120 characters.
     */
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;
    public final NotificationCompat.Builder builder;
    private final Context context;
    public final Notification notification = new Notification();
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public CharSequence contentTitle, contentText, subText;
    public PendingIntent contentIntent;
    public int progressMax, progress, priority, visibility;
    public String category;
    public boolean alertOnce;
    public long timeoutAfter;
    private int flags, defaults;
    private boolean soundSet;
    private Uri sound;
    private Bitmap largeIcon;
    private MessagingStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        // A null channel id falls back to "miscellaneous".
        this.builder = new NotificationCompat.Builder(context, channelId != null ? channelId : "miscellaneous");
    }

    public static CharSequence limitCharSequenceLength(CharSequence text) {
        // Longer text is cut: a 6000-character text keeps its first 5120 characters, and null or
        // shorter text is returned as it is.
        return text != null && text.length() > MAX_CHARSEQUENCE_LENGTH ? text.subSequence(0, MAX_CHARSEQUENCE_LENGTH) : text;
    }

    public final void setFlag(int flag, boolean on) {
        // Sets or clears one bit: with flags at 0, setFlag(FLAG_AUTO_CANCEL, true) sets that bit
        // and a second call with false clears it. build() reads only the ongoing and auto-cancel
        // bits.
        this.flags = on ? this.flags | flag : this.flags & ~flag;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setLargeIcon(Bitmap icon) {
        this.largeIcon = icon;
    }

    public final void setDefaults(int defaults) {
        this.defaults = defaults;
    }

    public final void setSound(Uri sound) {
        // Records that a sound was set, so a null sound is still passed to the builder rather than
        // treated as unset.
        this.soundSet = true;
        this.sound = sound;
    }

    public final void setStyle(MessagingStyle style) {
        this.style = style;
    }

    public final void addAction(int icon, PendingIntent intent, String title) {
        this.actions.add(new NotificationAction(icon, title, intent));
    }

    public final Notification build() {
        NotificationCompat.Builder b = this.builder;
        b.setSmallIcon(this.notification.icon).setTicker(this.notification.tickerText).setContentTitle(this.contentTitle)
                .setContentText(this.contentText).setSubText(this.subText).setContentIntent(this.contentIntent)
                .setPriority(this.priority).setCategory(this.category).setVisibility(this.visibility)
                .setOnlyAlertOnce(this.alertOnce).setTimeoutAfter(this.timeoutAfter).setLargeIcon(this.largeIcon)
                .setDefaults(this.defaults).setOngoing((this.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setAutoCancel((this.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // Zero means no time was set, which leaves the builder's own time in place.
        if (this.notification.when != 0) {
            b.setWhen(this.notification.when);
        }
        // A progress bar appears only with a positive maximum, and it is never indeterminate.
        if (this.progressMax > 0) {
            b.setProgress(this.progressMax, this.progress, false);
        }
        if (this.soundSet) {
            b.setSound(this.sound);
        }
        if (this.style != null) {
            b.setStyle(this.style.toCompat());
        }
        // Clears the actions added by an earlier build, so building twice does not show each
        // button twice.
        b.clearActions();
        for (NotificationAction action : this.actions) {
            b.addAction(action.toCompat(this.context));
        }
        return b.build();
    }
}
