/*
 * Wraps a camera2 capture callback so it can be passed wherever a Subscriber is expected.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class CameraCaptureCallbackHolder extends Subscriber {
    public final CameraCaptureSession.CaptureCallback callback;

    public CameraCaptureCallbackHolder(CameraCaptureSession.CaptureCallback captureCallback) {
        this.callback = captureCallback;
    }
}
