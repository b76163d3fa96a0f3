/*
 * Click listener that dismisses the dialog it was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/** Kind 6 closes the dialog. */
public final class CloseClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final byte kind;

    public CloseClickListener(Dialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Every kind dismisses the dialog. kind is not checked here.
        this.dialog.dismiss();
    }
}
