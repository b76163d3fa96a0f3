/*
 * Shows a pushed conversation in the open web view by passing the service's title and message to
 * PushAlertTask in an order set by kind.
 */
package unnamed;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.fcm.AppFcmListenerService;

/** Shows a conversation message in the open web view: kind 0 as a toast, kind 1 in an alert. */
public final class ConversationAlertTask implements Runnable {
    public final AppFcmListenerService service;
    public final AppdialogApplication application;
    public final byte kind;

    public ConversationAlertTask(AppFcmListenerService service, AppdialogApplication application, byte kind) {
        this.service = service;
        this.application = application;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Kind 0 passes (title, message) with mode 1. Any other kind swaps them to (message,
        // title) with mode 0. It runs on the calling thread.
        new PushAlertTask(this.application, this.kind == 0 ? this.service.title : this.service.message,
                this.kind == 0 ? this.service.message : this.service.title, this.kind == 0 ? (byte) 1 : (byte) 0).run();
    }
}
