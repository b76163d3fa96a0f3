/*
 * Runs only for the boot-completed broadcast. It posts the entries from
 * pruneScheduledNotifications on "default_channel_id", each with its title prefixed by the
 * missed_notification string, and then calls scheduleNextAlarm. Unlike AlarmReceiver, it sets no
 * content intent, so these notifications carry no landing page.
 */
package com.synoza.appdialog;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssetMediaFactory;
import unnamed.NotificationBuilder;
import unnamed.IconRes;
import unnamed.ImplementationSwitch;
import unnamed.StringRes;

//After a reboot, the stored notifications are shown as missed ones and the next alarm is scheduled.
public class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()))
            return;

        AssetMediaFactory assetMediaFactory = new AssetMediaFactory(context, (byte) 1);
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppdialogApplication application = (AppdialogApplication) context.getApplicationContext();

        NotificationChannel channel = new NotificationChannel("default_channel_id", "Reminders", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);

       // the app icon is the default, a "noti_icon" mipmap replaces it
        int notificationIcon = IconRes.icon;
        int resourceId = application.getResources().getIdentifier("noti_icon", "mipmap", application.getPackageName());

        if (resourceId > 0) {
            notificationIcon = resourceId;
        }

        JSONArray localNotifications = assetMediaFactory.pruneScheduledNotifications();

        for (int i = 0; i < localNotifications.length(); i++) {
            try {
                JSONObject notification = localNotifications.getJSONObject(i);
                NotificationBuilder builder = new NotificationBuilder(context, "default_channel_id");
                builder.notification.icon = notificationIcon;
                // The title reads "<missed_notification text>: <title>". Unlike optString,
                // getString throws JSONException when "title" or "text" is missing, and the catch
                // below then ends the loop.
                builder.contentTitle = NotificationBuilder.limitCharSequenceLength(application.getResources().getString(StringRes.missed_notification) + ": " + notification.getString("title"));
                builder.contentText = NotificationBuilder.limitCharSequenceLength(notification.getString("text"));
                builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                builder.setPriority(Notification.PRIORITY_HIGH);
                // Uses the same 1001 + index ids as AlarmReceiver, so entry i replaces a
                // notification from that receiver at the same position.
                notificationManager.notify(i + 1001, builder.build());
            } catch (JSONException e) {
                // Either way, the remaining entries and scheduleNextAlarm are skipped.
                ImplementationSwitch.throwUnchecked(e);
                return;
            }
        }

        assetMediaFactory.scheduleNextAlarm();
    }
}
