/*
 * When run, resolves the camera provider future and passes the ProcessCameraProvider to
 * QrScanTask.bind; failures are logged instead of thrown.
 */
package unnamed;

import android.util.Log;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

/** Kind 0: once the camera provider is ready, the scanner binds to it. */
public final class QrScanListener implements Runnable {
    public final QrScanTask scanTask;
    public final ListenableFuture cameraProviderFuture;
    public final byte kind;

    public QrScanListener(QrScanTask scanTask, ListenableFuture cameraProviderFuture, byte kind) {
        this.scanTask = scanTask;
        this.cameraProviderFuture = cameraProviderFuture;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            // get() blocks until the future completes. A failed or cancelled future, or an
            // exception from bind itself, is logged and leaves the scanner without a bound camera.
            this.scanTask.bind((ProcessCameraProvider) this.cameraProviderFuture.get());
        } catch (Exception e) {
            Log.w("QrScanListener", "Could not init cameraProviderFuture due to error " + e.getLocalizedMessage());
        }
    }
}
