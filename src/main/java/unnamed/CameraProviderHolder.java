/*
 * Gives the process-wide CameraX provider as a future that completes once the camera is ready.
 */
package unnamed;

import android.content.Context;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

public final class CameraProviderHolder {
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return ProcessCameraProvider.getInstance(context);
    }
}
