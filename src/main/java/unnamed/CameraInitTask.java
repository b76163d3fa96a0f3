/*
 * Binds the back camera to the activity's lifecycle with a preview and a still-capture use case
 * once the camera provider future yields. Any mode other than 0 only unbinds every use case from
 * that provider. Mode 0 stores the preview view, image capture and bound camera on the controller,
 * and enables a new orientation listener. After binding it calls the controller's onBound.
 */
package unnamed;

import android.util.Log;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import com.synoza.appdialog.CameraActivity;

import java.util.concurrent.ExecutionException;

public final class CameraInitTask implements Runnable {
    public final byte mode;
    public final ListenableFuture cameraProviderFuture;
    public final CameraController owner;


    public CameraInitTask(CameraController controller, ListenableFuture future, byte mode) {
        this.mode = mode;
        this.owner = controller;
        this.cameraProviderFuture = future;
    }

    @Override
    public final void run() {
        byte mode = this.mode;
        ListenableFuture future = this.cameraProviderFuture;
        CameraController controller = this.owner;
        if (mode == 0) {
            CameraActivity cameraActivity = controller.activity;
            try {
                // get() blocks until the provider is ready. Only its ExecutionException or
                // InterruptedException is caught below; anything else thrown in this block leaves
                // run.
                ProcessCameraProvider provider = (ProcessCameraProvider) future.get();
                Preview preview = new Preview.Builder().build();
                controller.previewView = cameraActivity.findViewById(IdRes.previewView);
                preview.setSurfaceProvider(controller.previewView.getSurfaceProvider());
                // The capture's target rotation is taken once, from the display rotation at bind
                // time.
                int rotation = cameraActivity.getWindowManager().getDefaultDisplay().getRotation();
                ImageCapture.Builder builder = new ImageCapture.Builder();
                builder.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY);
                builder.setTargetRotation(rotation);
                builder.setFlashMode(ImageCapture.FLASH_MODE_AUTO);
                controller.imageCapture = builder.build();
                new OrientationListener(controller, cameraActivity).enable();
                CameraSelector chooser = CameraSelector.DEFAULT_BACK_CAMERA;
                // Unbinding everything first means only this preview and capture stay bound to the
                // provider.
                provider.unbindAll();
                controller.camera = provider.bindToLifecycle(cameraActivity, chooser, preview, controller.imageCapture);
                // onBound runs only after controller.camera has been assigned.
                controller.onBound();
            } catch (ExecutionException | InterruptedException e) {
                Log.w(controller.tag, "Could not init cameraProviderFuture due to error " + e.getLocalizedMessage());
            }
        } else {
            try {
                ProcessCameraProvider provider = (ProcessCameraProvider) future.get();
                provider.unbindAll();
            } catch (ExecutionException | InterruptedException e) {
                Log.w(controller.tag, "Could not add listener due to error " + e.getLocalizedMessage());
            }
        }
    }
}
