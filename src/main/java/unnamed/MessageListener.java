/*
 * Socket.IO listener that runs each received event payload as a script through the application.
 */
package unnamed;

import com.synoza.appdialog.AppdialogApplication;

import io.socket.emitter.Emitter;

/** Kind 0: a chat "message" event carries a script that runs in the page. */
public final class MessageListener implements Emitter.Listener {
    public final AppdialogApplication application;
    public final byte kind;

    public MessageListener(AppdialogApplication application, byte kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public final void call(Object... args) {
        // An event with no arguments or a null first argument is ignored. Extra arguments are
        // dropped, and a payload that is not a string is turned into text by String.valueOf.
        if (args.length > 0 && args[0] != null) {
            this.application.evaluateScript(String.valueOf(args[0]));
        }
    }
}
