/*
 * Shows a push message's two texts on the application's current WebViewActivity. Kind 1 shows them
 * as a long toast and every other kind as an alert dialog; with no activity open, nothing is
 * shown.
 */
package unnamed;

import android.widget.Toast;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.WebViewActivity;

/** Kind 1 shows title and message as a toast, kind 0 shows message and title in an alert. */
public final class PushAlertTask implements Runnable {
    public final AppdialogApplication application;
    public final String first;
    public final String second;
    public final byte kind;

    public PushAlertTask(AppdialogApplication application, String first, String second, byte kind) {
        this.application = application;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WebViewActivity activity = this.application.webViewActivity;
        if (activity == null) {
            return;
        }
        if (this.kind == 1) {
            // A first of "Hi" and a second of "Text" show "Hi" and "Text" on two lines; a null
            // first shows second alone.
            activity.showToast(Toast.LENGTH_LONG, (this.first != null ? this.first + "\n" : "") + this.second);
        } else {
            // A null second is replaced by the gcm_message string resource, so the alert gets that
            // text as its body.
            activity.showAlertDialog(this.first, this.second != null ? this.second : activity.getString(StringRes.gcm_message));
        }
    }
}
