/*
 * Forwards each change of a switch's checked state to the JsBridge: checking it calls active() and
 * unchecking it calls deactive(), once for every change.
 */
package unnamed;

import android.widget.CompoundButton;

/** The push switch of the settings dialog turns push messages on or off at the backend. */
public final class GcmSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final JsBridge bridge;

    public GcmSwitchListener(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            this.bridge.active();
        } else {
            this.bridge.deactive();
        }
    }
}
