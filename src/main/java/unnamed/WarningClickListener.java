/*
 * Dismisses the update warning dialog. Kind 1 passes state 13 to the application. Any other kind
 * resets the state and, if a splash activity is recorded, opens the web view.
 */
package unnamed;

import android.content.DialogInterface;

import com.synoza.appdialog.AppdialogApplication;

/** The big-update warning: kind 0 cancels the update, kind 1 downloads it. */
public final class WarningClickListener implements DialogInterface.OnClickListener {
    public final AppdialogApplication application;
    public final byte kind;

    public WarningClickListener(AppdialogApplication application, byte kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any kind other than 1, not only 0, takes the cancel path.
        if (this.kind == 1) {
            this.application.handleState(13);
        } else {
            this.application.resetState();
            if (this.application.splashActivity != null) {
                this.application.startWebView();
            }
        }
    }
}
