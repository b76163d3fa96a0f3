/*
 * Wraps a platform ActionBar and shows or hides it on request.
 */
package unnamed;

import android.app.ActionBar;

public final class SupportActionBar {
    public final ActionBar actionBar;
    public boolean hidden;

    public SupportActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
        // hidden records the bar's state at construction only; updateVisibility does not change
        // it.
        this.hidden = !actionBar.isShowing();
    }

    public final void updateVisibility(boolean visible) {
        if (visible) {
            this.actionBar.show();
        } else {
            this.actionBar.hide();
        }
    }
}
