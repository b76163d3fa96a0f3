/*
 * One class serves both listener types. The DialogInterface path only dismisses. The View path
 * picks a state change from kind.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.synoza.appdialog.AppdialogApplication;

/**
 * As a dialog button listener it closes the dialog. On the download question's buttons kind 0
 * ("not now") closes it and ends the sync, kind 1 installs the downloaded update.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final AppdialogApplication application;
    public final SettingsDialog dialog;
    public final byte kind;

    /**
     * This constructor leaves application and dialog null, so it only suits
     * onClick(DialogInterface). onClick(View) would throw.
     */
    public DialogClickListener(byte kind) {
        this(null, null, kind);
    }

    public DialogClickListener(AppdialogApplication application, SettingsDialog dialog, byte kind) {
        this.application = application;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog passed to this call is dismissed, not the field, and kind is ignored.
        dialog.dismiss();
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the state changes, so it is not left open over whatever
        // follows.
        this.dialog.dismiss();
        if (this.kind == 1) {
            this.application.handleState(15);
        } else {
            // Every kind other than 1 resets the sync state.
            this.application.resetState();
        }
    }
}
