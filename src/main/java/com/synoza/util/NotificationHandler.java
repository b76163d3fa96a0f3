/*
 * WorkManager runs this worker to post one reminder notification. The worker's input data gives
 * the title, text, landing page and notification id. Tapping the notification opens the web view
 * with that landing page. The run always reports success, so WorkManager never retries it.
 */
package com.synoza.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.synoza.appdialog.WebViewActivity;

import unnamed.IconRes;
import unnamed.NotificationBuilder;
import unnamed.NotificationHelper;

/** Shows a scheduled notification when exact alarms are not allowed and WorkManager runs it. */
public class NotificationHandler extends Worker {
    public NotificationHandler(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Data data = getInputData();
        // Creating a channel that already exists with this id does not make a second one, so
        // calling this on every run is harmless. It must happen before notify, or the notification
        // has no channel on newer Android.
        context.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("default_channel_id", "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        // The icon is looked up by name. A result of 0 means the app has no such mipmap, and then
        // the bundled default icon below is used.
        int icon = context.getResources().getIdentifier("noti_icon", "mipmap", context.getPackageName());
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The current time is used as the action, so each intent differs. PendingIntents with
        // equal intents share one record, and FLAG_UPDATE_CURRENT would then overwrite an older
        // notification's landing page.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        intent.putExtra("landingPage", data.getString("landingpage"));
        NotificationBuilder builder = new NotificationBuilder(context, "default_channel_id");
        builder.notification.icon = icon > 0 ? icon : IconRes.icon;
        builder.contentTitle = NotificationBuilder.limitCharSequenceLength(data.getString("title"));
        builder.contentText = NotificationBuilder.limitCharSequenceLength(data.getString("text"));
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.setPriority(Notification.PRIORITY_HIGH);
        // The mask keeps the low 28 bits of the time, so the request code is always a non-negative
        // int.
        builder.contentIntent = PendingIntent.getActivity(context, (int) (System.currentTimeMillis() & 0xfffffff), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Without an "id" in the data, every notification uses 1, so each such notification
        // replaces the one before it.
        new NotificationHelper(context).notify(data.getInt("id", 1), builder.build());
        return Result.success();
    }
}
