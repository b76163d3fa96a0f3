/*
 * Routes the result codes that background work posts as Message.what to the object that started
 * the work. The handler is bound to the main looper, so every branch runs on the main thread,
 * whatever thread sent the message. The owner's type chooses the branch. For the application, the
 * kind given at construction decides how the code becomes a state for handleState or a
 * notification update.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.ConversationReadReceiver;
import com.synoza.appdialog.ConversationReplyReceiver;
import com.synoza.appdialog.fcm.AppFcmListenerService;

/**
 * Hands a background task's result (Message.what) to its owner on the main thread. For the
 * application the kind tells which task reports: 1 version check, 2 server call, 3 archive
 * download, 4 lazy file, 5 archive install.
 */
public final class MessageTarget extends Handler {
    public final Object owner;
    public final byte kind;

    public MessageTarget(Object owner, byte kind) {
        // Binding to the main looper lets owners touch the UI and notifications without switching
        // threads themselves.
        super(Looper.getMainLooper());
        this.owner = owner;
        this.kind = kind;
    }

    public MessageTarget(Object owner) {
        // Other owners ignore kind 0, but an application owner with kind 0 falls to the default
        // branch.
        this(owner, (byte) 0);
    }

    @Override
    public final void handleMessage(Message message) {
        int what = message.what;
        if (this.owner instanceof AppFcmListenerService) {
            // 2: the server asks to ignore the conversation
            if (what != 2) {
                ((AppFcmListenerService) this.owner).showNotification();
            }
        } else if (this.owner instanceof ConversationReadReceiver) {
            ConversationReadReceiver receiver = (ConversationReadReceiver) this.owner;
            if (what == 1) {
                // The notification id is the conversation id parsed as an int, and
                // Integer.hashCode returns that int itself, so "42" cancels notification 42; a
                // non-numeric id throws NumberFormatException.
                new NotificationHelper(receiver.context).manager.cancel(null, Integer.valueOf(Integer.parseInt(receiver.conversationId)).hashCode());
            }
        } else if (this.owner instanceof ConversationReplyReceiver) {
            ConversationReplyReceiver receiver = (ConversationReplyReceiver) this.owner;
            if (what == 1) {
                new NotificationHelper(receiver.context).manager.cancel(null, receiver.notificationId.hashCode());
            } else {
                Log.w("ConversationReply", "Reply not sent: " + what);
            }
        } else {
            // Any owner of another type is treated as the application, and a wrong type fails here
            // with ClassCastException.
            handleAppMessage((AppdialogApplication) this.owner, what);
        }
    }

    private void handleAppMessage(AppdialogApplication app, int what) {
        switch (this.kind) {
            case 1:
                // The version check always moves to state 10, whatever code it reported.
                app.handleState(10);
                break;
            case 2: {
                ServerCallTask task = app.callServerTask;
                if (what != 1 && task != null && task.errorCallback != null) {
                    app.evaluateScript(task.errorCallback);
                }
                // Success (1) maps to state 18; any other code is passed on unchanged, after the
                // page's error callback has run.
                app.handleState(what == 1 ? 18 : what);
                app.callServerTask = null;
                break;
            }
            case 3:
                // Code 2 is a progress tick: notification 1234 is re-posted with the latest
                // progress, and no state change follows.
                if (what == 2) {
                    if (app.notificationBuilder != null && app.zipDownloader != null) {
                        app.notificationBuilder.progress = app.zipDownloader.lastProgress;
                        app.notificationManager.notify(1234, app.notificationBuilder.build());
                    }
                    break;
                }
                if (app.notificationManager != null) {
                    app.notificationManager.cancel(1234);
                }
                // When the download ends, 0 gives state 11 and any other code gives 90 plus that
                // code, so code 3 gives 93.
                app.handleState(what == 0 ? 11 : 90 + what);
                break;
            case 4:
                // Code 99 stops the lazy loading; any other code moves on through processSyncList.
                if (what == 99) {
                    Log.w(app.TAG, "Lazy load stopped by an error");
                } else {
                    app.processSyncList();
                }
                break;
            default:
                // Kinds 0 and 5 and any unknown kind land here: code 0 gives state 12 and code 4
                // gives 94.
                app.handleState(what == 0 ? 12 : 90 + what);
                break;
        }
    }
}
