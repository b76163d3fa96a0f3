/*
 * Shows text as a toast over the splash screen, short for kind 1 and long for any other kind.
 */
package unnamed;

import android.widget.Toast;

import com.synoza.appdialog.SplashScreenActivity;

/** Shows a status (kind 1) or an error (kinds 0 and 2) on the splash screen. */
public final class SplashMessageTask implements Runnable {
    public final SplashScreenActivity activity;
    public final String text;
    public final byte kind;

    public SplashMessageTask(SplashScreenActivity activity, String text, byte kind) {
        this.activity = activity;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A finishing splash screen gets no toast, so none appears while the screen is being left.
        if (!this.activity.isFinishing()) {
            Toast.makeText(this.activity, this.text, this.kind == 1 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }
}
