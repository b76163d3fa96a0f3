/*
 * Acts on behalf of a push message against the application's current WebViewActivity, choosing by
 * kind between loading a landing page and passing value to the page as script.
 */
package unnamed;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.WebViewActivity;

/**
 * Acts on a push message in the open web view: kinds 0, 1, 3, 4 and 6 run the script, kinds 2
 * and 5 load the landing page.
 */
public final class PushActionTask implements Runnable {
    public final AppdialogApplication application;
    public final String value;
    public final byte kind;

    public PushActionTask(AppdialogApplication application, String value, byte kind) {
        this.application = application;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WebViewActivity activity = this.application.webViewActivity;
        // With no web view activity open, the action is dropped, not queued for later.
        if (activity == null) {
            return;
        }
        if (this.kind == 2 || this.kind == 5) {
            activity.loadLandingPage(this.value);
        } else {
            // Any kind outside 2 and 5 ends here, even one not in the listed set such as 7, with
            // null as sendScript's second argument.
            activity.sendScript(this.value, null);
        }
    }
}
