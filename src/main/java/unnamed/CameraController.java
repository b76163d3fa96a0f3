/*
 * Owns the camera use cases for one CameraActivity. takePicture saves to a new file, and the
 * callback runs on the given executor. The executor thread resizes the photo, then work moves to
 * the UI thread to call the page and close the screen. Even when the resize fails, the photo is
 * still handed over at full size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import androidx.camera.core.Camera;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.view.PreviewView;

import com.synoza.appdialog.AppdialogApplication;
import com.synoza.appdialog.CameraActivity;
import com.synoza.appdialog.WebViewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;

/**
 * The camera screen's capture: the photo is saved to the upload folder, scaled down to resizeTo
 * pixels wide when asked (EXIF kept), and handed to the page's callback.
 */
public final class CameraController {
    public final CameraActivity activity;
    public final ExecutorService executor;
    /**
     * When resizeTo is null or not positive, the photo is left at its captured size.
     */
    public final Integer resizeTo;
    public final String tag = "CameraController";
    /**
     * previewView, imageCapture and camera are set from outside once the camera is bound. They
     * stay null until then.
     */
    public PreviewView previewView;
    public ImageCapture imageCapture;
    public Camera camera;

    public CameraController(CameraActivity activity, ExecutorService executor, Integer resizeTo) {
        this.activity = activity;
        this.executor = executor;
        this.resizeTo = resizeTo;
    }

    public final void onBound() {
        // Only call this after camera is set, or it throws a NullPointerException.
        Log.d(this.tag, "Camera bound: " + this.camera.getCameraInfo());
    }

    public final void takePicture() {
        CameraActivity activity = this.activity;
        // A tap before the camera is bound does nothing.
        if (this.imageCapture == null) {
            return;
        }
        AppdialogApplication application = (AppdialogApplication) activity.getApplication();
        // The millisecond timestamp gives each photo its own file name in the upload folder.
        File file = new File((File) application.folders.uploadDir, "camera_" + System.currentTimeMillis() + ".jpg");
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(file).build();
        this.imageCapture.takePicture(options, this.executor, new ImageCapture.OnImageSavedCallback() {
            @Override
            public void onImageSaved(ImageCapture.OutputFileResults results) {
                try {
                    // A resize failure is only logged. The original file is still reported to the
                    // page.
                    resize(file);
                } catch (Exception e) {
                    Log.w(tag, "Could not resize the photo: " + e.getLocalizedMessage());
                }
                // onImageSaved runs on the executor thread, and the web view and finish() need the
                // UI thread.
                activity.runOnUiThread(() -> {
                    WebViewActivity webView = application.webViewActivity;
                    // With no open web view or no pending callback name, the photo is saved but
                    // nobody is told. The screen still closes.
                    if (webView != null && webView.pendingLandingTag != null) {
                        // Only the file name goes into the script, not the full path. The call
                        // builds the script text as callbackName('{"filePath":"camera_….jpg",
                        // "fileType":"image/jpeg"}').
                        webView.sendScript(webView.pendingLandingTag + "('{\"filePath\":\"" + file.getName() + "\", \"fileType\":\"image/jpeg\"}');", null);
                    }
                    activity.finish();
                });
            }

            @Override
            public void onError(ImageCaptureException e) {
                Log.w(tag, "Could not take the photo: " + e.getLocalizedMessage());
                activity.runOnUiThread(() -> {
                    // The error toast and finish() also need the UI thread, so the camera screen
                    // closes after a failure too.
                    Toast.makeText(activity, StringRes.filechooser_error, Toast.LENGTH_SHORT).show();
                    activity.finish();
                });
            }
        });
    }

    private void resize(File file) throws Exception {
        if (this.resizeTo == null || this.resizeTo <= 0) {
            return;
        }
        // Images that cannot be decoded, or that are already no wider than resizeTo, are left as
        // they are.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null || bitmap.getWidth() <= this.resizeTo) {
            return;
        }
        // The height keeps the aspect ratio, using integer division. For example, 4000×3000 with
        // resizeTo 1000 gives 1000×(3000·1000/4000) = 1000×750.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, this.resizeTo, bitmap.getHeight() * this.resizeTo / bitmap.getWidth(), true);
        File original = new File(file.getPath() + ".orig");
        // The original is moved aside, so the scaled image takes over the same name the page will
        // get. The moved file is still needed as the EXIF source.
        file.renameTo(original);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The new JPEG has no EXIF data of its own, so the chosen tags are copied over
            // afterwards.
            small.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        FileUtils.copyExifTags(original.getPath(), file.getPath(), new String[]{"Orientation", "DateTime", "Make", "Model"});
        // The copy is removed only after the tags are moved. If compress or the EXIF copy throws,
        // the .orig file stays behind.
        original.delete();
    }
}
