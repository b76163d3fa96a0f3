package unnamed;

import android.util.Log;

import androidx.camera.view.PreviewView;

import com.synoza.appdialog.CameraActivity;

import java.util.concurrent.ExecutionException;

/**
 * Mode 0 binds a preview and a still-capture use case to the activity. Any other mode only resets
 * the provider's delegate.
 */
public final class CameraInitTask implements Runnable {
    public final byte mode;
    public final CameraFuture cameraProviderFuture;
    public final CameraController owner;


    public CameraInitTask(CameraController controller, CameraFuture future, byte mode) {
        this.mode = mode;
        this.owner = controller;
        this.cameraProviderFuture = future;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        CameraFuture future = this.cameraProviderFuture;
        CameraController controller = this.owner;
        if (mode == 0) {
            CameraActivity cameraActivity = (CameraActivity) controller.activity;
            try {
                CameraProviderHandle provider = (CameraProviderHandle) future.get();
                PreviewUseCase preview = new UseCaseBuilder((byte) 2).buildPreview();
                // The preview view must be looked up before its surface provider is passed to the
                // preview.
                controller.previewView = (PreviewView) cameraActivity.findViewById(IdRes.previewView);
                preview.setSurfaceProvider(((PreviewView) controller.previewView).getSurfaceProvider());
                // The display rotation is read once for the capture target. The orientation
                // listener enabled below handles later turns.
                int rotation = cameraActivity.getWindowManager().getDefaultDisplay().getRotation();
                UseCaseBuilder builder = new UseCaseBuilder((byte) 1);
                builder.config.insert(CaptureRequestBuilder.CAPTURE_MODE, 1);
                builder.config.insert(ImageOutputOptions.TARGET_ROTATION, rotation);
                builder.config.insert(CaptureRequestBuilder.FLASH_MODE, 0);
                controller.imageCapture = builder.build();
                new OrientationListener(controller, cameraActivity).enable();
                CameraChooser chooser = CameraChooser.DEFAULT;
                // reset is called before bind, so bind starts from a reset delegate.
                provider.delegate.reset();
                controller.camera = (BoundCamera) provider.bind(cameraActivity, chooser, preview, (CaptureUseCase) controller.imageCapture);
                controller.onBound();
            } catch (ExecutionException | InterruptedException e) {
                Object tag = controller.tag;
                StringBuilder sb = new StringBuilder("Could not init cameraProviderFuture due to error ");
                sb.append(e.getLocalizedMessage());
                Log.w((String) tag, sb.toString());
            }
        } else {
            try {
                CameraProviderHandle provider = (CameraProviderHandle) future.get();
                provider.delegate.reset();
            } catch (ExecutionException | InterruptedException e) {
                Object tag = controller.tag;
                StringBuilder sb = new StringBuilder("Could not add listener due to error ");
                sb.append(e.getLocalizedMessage());
                Log.w((String) tag, sb.toString());
            }
        }
    }
}
