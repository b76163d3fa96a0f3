/*
 * Checks the camera screen that the page opens through openCamera. Setup writes a 400×300 JPEG
 * with a maker and an orientation tag and puts its path in the camera.image system property.
 * takePhoto grants the permission, presses capture and parses the page's callback script. The
 * tests cover resizing, EXIF tags kept in the saved copy, and the path taken when the permission
 * is denied.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Device;
import unnamed.IdRes;
import unnamed.StringRes;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    @Rule
    public final Page page = new Page();

    @Before
    public void pointTheCameraAtAPicture() throws Exception {
        page.open();
        // Width 400 is the size the no-resize test expects back.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        File picture = Page.save(bitmap, new File(page.app.getCacheDir(), "camera.jpg"), Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(picture.getPath());
        // These two tags are the ones the resize test expects to find again in the saved photo.
        exif.setAttribute(ExifInterface.TAG_MAKE, "TestMake");
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        System.setProperty("camera.image", picture.getPath());
    }

    /** Takes a photo from the camera screen openCamera opens; returns the file the page's callback names. */
    private File takePhoto(String params) throws Exception {
        // The grant comes before the screen opens. The denial test shows that without it the
        // screen asks for the permission itself.
        shadowOf(page.app).grantPermissions(Manifest.permission.CAMERA);
        Activity camera = page.opens("openCamera", "shot", params);
        camera.findViewById(IdRes.image_capture_button).performClick();
        String script = page.lastScript();
        // The callback must read shot('…');. substring(6, length - 3) then strips the six
        // characters of shot(' and the three of ');.
        assertTrue(script, script.startsWith("shot('") && script.endsWith("');"));
        JSONObject result = new JSONObject(script.substring(6, script.length() - 3));
        assertEquals("image/jpeg", result.getString("fileType"));
        assertTrue(camera.isFinishing());
        // filePath is resolved relative to the upload folder.
        return new File((File) page.app.folders.uploadDir, result.getString("filePath"));
    }

    private static int width(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bounds, so outWidth is filled without loading pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outWidth;
    }

    @Test
    public void openCameraSavesTheResizedPhotoWithItsExifForThePage() throws Exception {
        File photo = takePhoto("{\"resizeTo\":\"100\"}");
        // resizeTo "100" shrinks the 400-pixel-wide picture to a width of 100.
        assertEquals(100, width(photo));
        ExifInterface exif = new ExifInterface(photo.getPath());
        assertEquals("TestMake", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals("6", exif.getAttribute(ExifInterface.TAG_ORIENTATION));
    }

    @Test
    public void withoutResizeToThePhotoKeepsItsSize() throws Exception {
        assertEquals(400, width(takePhoto("{}")));
    }

    @Test
    public void deniedCameraPermissionShowsAToastAndCloses() throws Exception {
        Activity camera = page.opens("openCamera", "shot", "{\"resizeTo\":\"100\"}");
        // With no grant the screen requests the permission under code 10, and that request is
        // answered here with a denial.
        assertEquals(10, shadowOf(camera).getLastRequestedPermission().requestCode);
        camera.onRequestPermissionsResult(10, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        // Gives the app up to 100 ms, with a condition that never holds, so the toast can be
        // posted.
        Device.waitFor(() -> false, 100);
        assertEquals(page.app.getString(StringRes.no_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.isFinishing());
    }
}
