/*
 * When run, shows message as a toast over the activity, long when longToast is true and short
 * otherwise; the kind byte does not change what run does, and it must run on a thread with a
 * Looper.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

/** Kind 21 shows a message as a toast (long when asked). */
public final class UiRunnable implements Runnable {
    public final Activity activity;
    public final String message;
    public final byte kind;
    public final boolean longToast;

    public UiRunnable(Activity activity, String message, byte kind, boolean longToast) {
        this.activity = activity;
        this.message = message;
        this.kind = kind;
        this.longToast = longToast;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, this.message, this.longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
