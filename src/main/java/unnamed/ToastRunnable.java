/*
 * When run, shows a toast with the given text and duration over the activity; run it on a thread
 * with a Looper, such as the main thread.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Activity activity;
    public final String text;
    public final int length;

    public ToastRunnable(Activity activity, String text, int length) {
        this.activity = activity;
        this.text = text;
        this.length = length;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, this.text, this.length).show();
    }
}
