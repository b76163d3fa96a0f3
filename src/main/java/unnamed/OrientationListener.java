/*
 * Listens to the device's orientation sensor and turns each reading into a target rotation for the
 * controller's image capture.
 */
package unnamed;

import android.view.OrientationEventListener;
import android.view.Surface;

import com.synoza.appdialog.CameraActivity;

/** Keeps the capture's target rotation in step with how the device is held. */
public final class OrientationListener extends OrientationEventListener {
    public final CameraController controller;

    public OrientationListener(CameraController controller, CameraActivity activity) {
        super(activity);
        this.controller = controller;
    }

    @Override
    public final void onOrientationChanged(int degrees) {
        // Readings are skipped while the device lies flat, which reports as unknown, or before the
        // capture use case exists.
        if (degrees == ORIENTATION_UNKNOWN || this.controller.imageCapture == null) {
            return;
        }
        // Sensor degrees and rotation constants run in opposite directions: 90 gives ROTATION_270,
        // 180 gives ROTATION_180, 270 gives ROTATION_90, and 315 through 44 wraps to ROTATION_0.
        int rotation = degrees >= 45 && degrees < 135 ? Surface.ROTATION_270
                : degrees >= 135 && degrees < 225 ? Surface.ROTATION_180
                : degrees >= 225 && degrees < 315 ? Surface.ROTATION_90 : Surface.ROTATION_0;
        this.controller.imageCapture.setTargetRotation(rotation);
    }
}
