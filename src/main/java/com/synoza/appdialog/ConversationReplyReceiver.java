/*
 * Handles a reply typed directly into a conversation notification. Without a network, it reposts
 * the conversation as a messaging-style notification showing the original message, then the unsent
 * reply, with a send-failure subtext. With a network, it hands the reply to ConversationReplyTask
 * on a new thread, using a MessageTarget that wraps this receiver as the callback. The fields keep
 * the reply and the intent extras on the receiver instance.
 */
package com.synoza.appdialog;

import android.app.Notification;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import unnamed.ConversationReplyTask;
import unnamed.IconRes;
import unnamed.MessageTarget;
import unnamed.MessagingStyle;
import unnamed.NotificationBuilder;
import unnamed.NotificationHelper;
import unnamed.Person;
import unnamed.StringRes;

public class ConversationReplyReceiver extends BroadcastReceiver {
    public ConversationReplyTask replyTask;
    public Context context;
    public String replyText;
    public String title;
    public String message;
    public String sender;
    public Integer notificationId;

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.context = context;
        AppdialogApplication application = (AppdialogApplication) context.getApplicationContext();
        // This is null when the intent carries no remote input results, and in that case nothing
        // happens.
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
      
        if (remoteInput != null) {
            // The results must hold "key_text_reply"; without it, getCharSequence yields null and
            // toString throws.
            replyText = remoteInput.getCharSequence("key_text_reply").toString();

          String conversationId = intent.getStringExtra("conversation_id");
            title = intent.getStringExtra("title");
            message = intent.getStringExtra("message");
            sender = intent.getStringExtra("sender");

            // parseInt throws NumberFormatException for a null or non-numeric conversation id,
            // before anything is posted or sent.
            notificationId = Integer.parseInt(conversationId);

            Log.d("ConversationReplyReceiv", "Got a reply in notification: " + replyText);

            if (AppdialogApplication.getConnectionType(context) == 0) { //No network connection

                // the app icon is the default, a "noti_icon" mipmap replaces it
                int notificationIcon = IconRes.icon;
                int resourceId = application.getResources().getIdentifier("noti_icon", "mipmap", application.getPackageName());

                if (resourceId > 0) {
                    notificationIcon = resourceId;
                }

                // This local Person shadows the sender field, so the field is read as this.sender.
                Person sender = new Person();
                sender.name = this.sender;
                Person reply = new Person();
                reply.name = context.getString(StringRes.me);

                MessagingStyle style = new MessagingStyle(sender);
                style.conversationTitle = title;
                style.addMessage(message, System.currentTimeMillis(), sender);
                // Both messages carry the current time; the order of the calls puts the reply
                // after the original message.
                style.addMessage(replyText, System.currentTimeMillis(), reply);

                NotificationBuilder builder = new NotificationBuilder(context, "pnChannelId");
                builder.notification.icon = notificationIcon;
                // Public visibility shows the full content on the lock screen.
                builder.visibility = Notification.VISIBILITY_PUBLIC;
                builder.category = "msg";
                builder.setStyle(style);

                builder.contentText = NotificationBuilder.limitCharSequenceLength(replyText);
                builder.subText = NotificationBuilder.limitCharSequenceLength("\u274C " + context.getString(StringRes.send_not_possible));
                builder.contentTitle = NotificationBuilder.limitCharSequenceLength(title);
                NotificationHelper notificationHelper = new NotificationHelper(context);
                // The hashCode of an Integer is its value, so the notification uses the
                // conversation number as its id and replaces one already posted under it.
                notificationHelper.notify(notificationId.hashCode(), builder.build());
            } else {
                replyTask = new ConversationReplyTask();
                replyTask.callback = new MessageTarget(this);
                replyTask.context = context;
                replyTask.conversationId = conversationId;
                replyTask.replyText = replyText;
                // onReceive runs on the main thread, so the network send goes to its own thread.
                new Thread(replyTask).start();
            }
        }
    }

}
