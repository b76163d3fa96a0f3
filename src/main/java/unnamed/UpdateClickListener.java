/*
 * Dismisses the dialog, saves the landing page as the application's pending URL, then starts a
 * sync with a null argument.
 */
package unnamed;

import android.content.DialogInterface;

/** The update question's yes button: checks for an update and remembers the landing page. */
public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final JsBridge bridge;
    public final String landingPage;

    public UpdateClickListener(JsBridge bridge, String landingPage) {
        this.bridge = bridge;
        this.landingPage = landingPage;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Both a null reference and the literal string "null" leave any earlier pending URL
        // unchanged.
        if (this.landingPage != null && !this.landingPage.equals("null")) {
            this.bridge.application.pendingUrl = this.landingPage;
        }
        this.bridge.application.startSyncState(null);
    }
}
