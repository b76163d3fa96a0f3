/*
 * Lets a tap on the splash screen start the web view through the application behind the
 * CallbackTask's target, which must be a SplashScreenActivity.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.synoza.appdialog.SplashScreenActivity;

/** Kind 1: once the splash screen is done, a tap on it goes on to the web view. */
public final class TouchListener implements View.OnTouchListener {
    public final CallbackTask task;
    public final byte kind;

    public TouchListener(CallbackTask task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only the finger lifting starts the web view, so a tap fires once rather than on every
        // down or move event; returning true consumes every touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ((SplashScreenActivity) this.task.target).application.startWebView();
        }
        return true;
    }
}
