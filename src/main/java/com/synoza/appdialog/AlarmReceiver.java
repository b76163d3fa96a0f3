/*
 * Posts one notification for each entry that pruneScheduledNotifications returns, then calls
 * scheduleNextAlarm so that the next alarm follows. Each notification opens WebViewActivity with
 * the entry's "landingPage" as an extra. Its title and text come from the entry's "title" and
 * "text" fields.
 */
package com.synoza.appdialog;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AssetMediaFactory;
import unnamed.NotificationBuilder;
import unnamed.IconRes;
import unnamed.ImplementationSwitch;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppdialogApplication application = (AppdialogApplication) context.getApplicationContext();

        // the app icon is the default, a "noti_icon" mipmap replaces it
        int notificationIcon = IconRes.icon;
        // getIdentifier returns 0 when no such resource exists, so only a positive id replaces the
        // default icon.
        int resourceId = application.getResources().getIdentifier("noti_icon", "mipmap", application.getPackageName());

        if (resourceId > 0) {
            notificationIcon = resourceId;
        }

        // Create notification channel to allow scheduled notifications
        NotificationChannel channel = new NotificationChannel("default_channel_id", "Reminders", NotificationManager.IMPORTANCE_DEFAULT);
        // Registering a channel id that already exists adds no second channel, so repeating this
        // on every alarm still leaves a single "Reminders" channel.
        notificationManager.createNotificationChannel(channel);

        AssetMediaFactory assetMediaFactory = new AssetMediaFactory(context, (byte) 1);
        // An empty array posts nothing, but the code still reaches scheduleNextAlarm.
        JSONArray localNotifications = assetMediaFactory.pruneScheduledNotifications();

        for (int i = 0; i < localNotifications.length(); i++) {
            try {
                JSONObject notification = localNotifications.getJSONObject(i);
                Intent notificationIntent = new Intent(context, WebViewActivity.class);

                Bundle extras = new Bundle();
                extras.putString("landingPage", notification.optString("landingPage"));

                // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP
                // removes any activities that sit above an existing WebViewActivity.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Extras are not part of an intent's identity, so a time-based action keeps this
                // intent distinct, and FLAG_UPDATE_CURRENT cannot overwrite the landing page held
                // by an earlier notification's PendingIntent.
                notificationIntent.setAction(Long.toString(System.currentTimeMillis()));
                notificationIntent.putExtras(extras);

                // The mask keeps the low 28 bits of the time, so the code is never negative.
                // Adding i keeps the codes apart within one run: a masked time of 5000 gives 5000,
                // 5001 and 5002 for three entries.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    (int) (System.currentTimeMillis() & 0xfffffff) + i,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );

                NotificationBuilder builder = new NotificationBuilder(context, "default_channel_id");
                builder.notification.icon = notificationIcon;
                builder.contentTitle = NotificationBuilder.limitCharSequenceLength(notification.optString("title"));
                builder.contentText = NotificationBuilder.limitCharSequenceLength(notification.optString("text"));
                builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                builder.setPriority(Notification.PRIORITY_HIGH);
                builder.contentIntent = pendingIntent;

                // Ids count up from 1001 by position, so the third entry uses 1003 and replaces
                // any notification still showing under that id.
                notificationManager.notify(i + 1001, builder.build());
            } catch (JSONException e) {
                // Whether throwUnchecked throws or returns, the remaining entries are not posted
                // and scheduleNextAlarm is not reached.
                ImplementationSwitch.throwUnchecked(e);
                return;
            }
        }

        assetMediaFactory.scheduleNextAlarm();
    }
}
