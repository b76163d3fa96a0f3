/*
 * A Runnable that turns the window's keep-screen-on flag on or off for the given activity. It has
 * to run on the UI thread, because it changes the window.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/** Kind 2: while an update is downloaded and installed the screen stays on (true), then not. */
public final class ActivityRunnable implements Runnable {
    public final byte kind;
    public final Activity activity;
    public final boolean active;

    public ActivityRunnable(byte kind, Activity activity, boolean active) {
        this.kind = kind;
        this.activity = activity;
        this.active = active;
    }

    @Override
    public final void run() {
        // When active is true the flag is added, and when it is false the flag is cleared. Running
        // it twice with the same value changes nothing.
        if (this.active) {
            this.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
