/*
 * Drives the QR scanner screen: bind attaches a preview to the screen's PreviewView and a frame
 * analysis to the back camera, both tied to the activity's lifecycle. CameraX then calls analyze
 * on the given executor for each frame. analyze copies the luminance plane, decode runs ZXing on
 * it, and a found code goes to DispatchAdapter on the UI thread. One MultiFormatReader serves all
 * frames and is reset after each.
 */
package unnamed;


import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.synoza.appdialog.QRActivity;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.concurrent.ExecutorService;

/** The QR scanner: camera frames are decoded with ZXing and each code goes to DispatchAdapter. */
public final class QrScanTask implements ImageAnalysis.Analyzer {
    public final QRActivity activity;
    public final ExecutorService executor;
    public final DispatchAdapter adapter;
    private final MultiFormatReader reader = new MultiFormatReader();

    public QrScanTask(QRActivity activity, ExecutorService executor) {
        this.activity = activity;
        this.executor = executor;
        this.adapter = new DispatchAdapter(new ObjectTriple(null, activity.getApplication(), activity), (byte) 0);
    }

    /** Binds the preview and the frame analysis to the scanner screen. */
    public final void bind(ProcessCameraProvider provider) {
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(((PreviewView) this.activity.findViewById(IdRes.previewView)).getSurfaceProvider());
        // Frames that arrive while analyze is busy are dropped except the newest, so decoding does
        // not fall behind the camera.
        ImageAnalysis analysis = new ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
        analysis.setAnalyzer(this.executor, this);
        // Clears use cases bound earlier, e.g. by a previous bind call, before binding preview and
        // analysis again.
        provider.unbindAll();
        provider.bindToLifecycle(this.activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
    }

    @Override
    public final void analyze(ImageProxy image) {
        try {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] luminance = new byte[buffer.remaining()];
            buffer.get(luminance);
            // The row stride, not the image width, is the source width because buffer rows can
            // carry padding; e.g. a 640-pixel frame with stride 704 is decoded as 704 columns.
            int width = image.getPlanes()[0].getRowStride();
            Result result = decode(luminance, width, image.getHeight());
            if (result != null) {
                this.activity.runOnUiThread(() -> this.adapter.onQrCodesDetected(Collections.singletonList(new DetectedBarcode(result))));
            }
        } finally {
            // Closing in finally, even when decoding throws, releases the frame; CameraX delivers
            // no further frames while one stays open.
            image.close();
        }
    }

    /** Decodes a code from a frame's luminance plane, or returns null. */
    public final Result decode(byte[] luminance, int width, int height) {
        try {
            return this.reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false))));
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Reset after every attempt, found or not, so no state from one frame carries into the
            // next.
            this.reader.reset();
        }
    }
}
