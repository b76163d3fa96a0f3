/*
 * Click listener for the camera screen's capture button.
 */
package unnamed;

import android.view.View;

import com.synoza.appdialog.CameraActivity;

/** Kind 0: the capture button takes the photo. */
public final class CaptureClickListener implements View.OnClickListener {
    public final CameraActivity activity;
    public final byte kind;

    public CaptureClickListener(CameraActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // While the activity has no capture task yet, a tap does nothing, which avoids a
        // NullPointerException.
        if (this.activity.captureTask != null) {
            this.activity.captureTask.takePicture();
        }
    }
}
