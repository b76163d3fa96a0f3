package com.synoza.appdialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import unnamed.ConversationReadTask;
import unnamed.MessageTarget;
import unnamed.NetworkUtils;
import unnamed.NotificationHelper;

public class ConversationReadReceiver extends BroadcastReceiver {
    public ConversationReadTask readTask;
    public Context context;
    public String conversationId;

    @Override
    public final void onReceive(Context context, Intent intent) {

        this.context = context;
        conversationId = intent.getStringExtra("conversation_id");

        Log.d("ConversationReadReceive", "Read marked");

        if (NetworkUtils.isNetworkAvailable(context)) {
            readTask = new ConversationReadTask((byte) 0);
            readTask.callback = new MessageTarget(this);
            readTask.context = context;
            readTask.conversationId = conversationId;
            new Thread(readTask).start();
        } else {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            int notificationId = Integer.valueOf(Integer.parseInt(conversationId)).hashCode();
            notificationHelper.notificationManager.cancel(null, notificationId);
        }
    }

}
