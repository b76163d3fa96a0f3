// Stands in for the phone's camera, which this machine lacks (CameraX's own test double, camera-testing,
// is not served): Robolectric shadows of the CameraX calls the app makes, named in robolectric.properties.
// CameraX itself starts for real; binding gives a camera that sees the image file named by the
// system property "camera.image": a capture saves that file as the photo, and an analysis gets it as one
// frame (its luminance plane).
package stub;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.net.Uri;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(ProcessCameraProvider.class)
public class CameraStandIn {
    static File image() {
        return new File(System.getProperty("camera.image", ""));
    }

    /**
     * CameraX binds the use cases to the owner's lifecycle and streams frames while the camera is
     * started. This ignores the owner and the selector, gives an analyzer set before binding a
     * single frame only, and returns a camera whose control and info are null, where CameraX gives
     * both.
     */
    @Implementation
    protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (useCase instanceof ImageAnalysis && image().isFile()) {
                Analysis analysis = Shadow.extract(useCase);
                analysis.executor.execute(() -> analysis.analyzer.analyze(frame()));
            }
        }
        return new Camera() {
            @Override public CameraControl getCameraControl() { return null; }
            @Override public CameraInfo getCameraInfo() { return null; }
            @Override public CameraConfig getExtendedConfig() { return null; }
        };
    }

    /** The image as a camera frame: a YUV frame whose first plane holds the luminance. */
    static ImageProxy frame() {
        Bitmap bitmap = BitmapFactory.decodeFile(image().getPath());
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luminance = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            luminance[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
        }
        ImageProxy.PlaneProxy plane = new ImageProxy.PlaneProxy() {
            @Override public int getRowStride() { return width; }
            @Override public int getPixelStride() { return 1; }
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(luminance); }
        };
        // A YUV_420_888 frame from CameraX has three planes and image info. This one has only the
        // luminance plane, null image info and image, and its close does nothing.
        return new ImageProxy() {
            @Override public void close() { }
            @Override public Rect getCropRect() { return new Rect(0, 0, width, height); }
            @Override public void setCropRect(Rect rect) { }
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public int getHeight() { return height; }
            @Override public int getWidth() { return width; }
            @Override public PlaneProxy[] getPlanes() { return new PlaneProxy[] {plane}; }
            @Override public ImageInfo getImageInfo() { return null; }
            @Override public Image getImage() { return null; }
        };
    }

    @Implements(ImageCapture.class)
    public static class Capture {
        @Implementation
        protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) {
            executor.execute(() -> {
                try {
                    Files.copy(image().toPath(), options.getFile().toPath(), StandardCopyOption.REPLACE_EXISTING);
                    callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(options.getFile())));
                } catch (IOException e) {
                    callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.toString(), e));
                }
            });
        }
    }

    @Implements(ImageAnalysis.class)
    public static class Analysis {
        Executor executor;
        ImageAnalysis.Analyzer analyzer;

        @Implementation
        protected void setAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
            this.executor = executor;
            this.analyzer = analyzer;
        }
    }
}
