/*
 * Handles the mark-as-read action for a conversation notification. When online, it runs
 * UnzipOrMarkReadTask on a new thread with the conversation id, the context and a MessageTarget
 * for this receiver. When offline, it only cancels the notification.
 */
package com.synoza.appdialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.UnzipOrMarkReadTask;
import unnamed.MessageTarget;
import unnamed.NetworkUtils;
import unnamed.NotificationHelper;

public class ConversationReadReceiver extends BroadcastReceiver {
    public UnzipOrMarkReadTask readTask;
    public Context context;
    public String conversationId;

    @Override
    public final void onReceive(Context context, Intent intent) {

        this.context = context;
        conversationId = intent.getStringExtra("conversation_id");

        Log.d("ConversationReadReceive", "Read marked");

        if (NetworkUtils.isOnline(context)) {
            readTask = new UnzipOrMarkReadTask((byte) 0);
            readTask.data3 = new MessageTarget(this);
            readTask.data2 = context;
            readTask.data1 = conversationId;
            new Thread(readTask).start();
        } else {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            // Integer.hashCode is the value itself, so conversation "42" cancels id 42. A null or
            // non-numeric id throws NumberFormatException.
            int notificationId = Integer.valueOf(Integer.parseInt(conversationId)).hashCode();
            notificationHelper.manager.cancel(null, notificationId);
        }
    }

}
