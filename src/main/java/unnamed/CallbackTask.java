/*
 * Runnable that acts on its target according to the kind byte. Kind 0 attaches a touch listener to
 * the splash screen layout of a SplashScreenActivity. Kind 10 starts ResetActivity from the
 * activity of the bridge that owns a ResetClickListener. Any other kind does nothing.
 */
package unnamed;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.synoza.appdialog.ResetActivity;
import com.synoza.appdialog.SplashScreenActivity;
public final class CallbackTask implements Runnable {

    public final byte kind;
    public final Object target;

    public CallbackTask(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target must have the type its kind expects, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                ((RelativeLayout) ((SplashScreenActivity) this.target).findViewById(ViewIds.splashscreen)).setOnTouchListener(new TouchListener(this, (byte) 1));
                break;
            case 10:
                ResetClickListener listener = (ResetClickListener) target;
                JsBridge bridge = listener.owner;
                Intent intent = new Intent(bridge.activity, ResetActivity.class);
                bridge.activity.startActivity(intent);
                break;
        }
    }
}
