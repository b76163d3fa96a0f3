/*
 * Wraps a camera device for capture. The constructor passes the device name, the capture device
 * and a CameraInfoSource built from the context to VideoCapturerBase, and caches the
 * CameraManager. Each later startCapture hands that CameraManager to a new CameraCaptureTask.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import org.webrtc.videoengine.VideoCaptureAndroid;

public final class Camera2Capturer extends VideoCapturerBase {
	public final CameraManager cameraService;

	public Camera2Capturer(Context ctx, String deviceName, VideoCaptureAndroid cameraDevice) {
		super(deviceName, cameraDevice, new CameraInfoSource(ctx));
		this.cameraService = (CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE);
	}

	@Override
	public final void startCapture(CameraMetrics cameraMetrics, PositionProvider positionProvider, Context ctx, CaptureFormat captureFormat, String deviceName, int cameraId, int width, int height) {
		// Builds a CameraCaptureTask with this object's CameraManager and the requested size; the
		// task is not stored here.
		new CameraCaptureTask(cameraMetrics, positionProvider, ctx, cameraService, captureFormat, deviceName, cameraId, width, height);
	}
}
