/*
 * Dialog click listener that closes the dialog and posts a CallbackTask of kind 10, wrapping this
 * listener, to the bridge activity's UI thread.
 */
package unnamed;

import android.content.DialogInterface;

/** Kind 2: the reset dialog's yes button opens the reset screen. */
public final class ResetClickListener implements DialogInterface.OnClickListener {
    public final JsBridge owner;
    public final byte kind;

    public ResetClickListener(JsBridge owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog is gone before the callback runs.
        dialog.dismiss();
        this.owner.activity.runOnUiThread(new CallbackTask(this, (byte) 10));
    }
}
