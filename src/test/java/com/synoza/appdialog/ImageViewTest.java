/*
 * Tests the image viewer that the showImage command opens. A name found in the app folder is shown
 * from disk. Any other name is fetched from the stub backend through a "file" request whose id is
 * that name; the progress bar stays visible until the image arrives, and the launcher icon stands
 * in when it does not. The viewer's share button hands the image to a chooser through the
 * FileProvider, its exit button finishes it, and offline a remote image is refused with a toast
 * instead of opening.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Device;
import unnamed.IconRes;
import unnamed.IdRes;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTest {
    @Rule
    public final Page page = new Page();

    /**
     * A 64×32 PNG, so its 2:1 shape identifies it wherever it ends up.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The 2:1 picture, fitted into the view (Robolectric's canvas draws no pixels, so its shape tells it). */
    private static boolean picture(Bitmap bitmap) {
        return bitmap.getWidth() == 2 * bitmap.getHeight();
    }

    private static Bitmap shown(Activity viewer) {
        // The image is set asynchronously, so this waits up to five seconds for the view to get a
        // drawable.
        assertTrue(Device.waitFor(() -> ((ImageView) viewer.findViewById(IdRes.imageView)).getDrawable() != null, 5000));
        return ((BitmapDrawable) ((ImageView) viewer.findViewById(IdRes.imageView)).getDrawable()).getBitmap();
    }

    @Test
    public void showImageShowsALocalFileThatTheShareButtonSharesAndTheExitButtonCloses() throws Exception {
        page.open();
        Files.write(new File((File) page.app.fileUtils.appDir, "pic.png").toPath(), png());
        Activity viewer = page.opens("showImage", null, "{\"image\":\"pic.png\"}");
        assertTrue(picture(shown(viewer)));
        // The spinner is hidden once a local image is shown.
        assertEquals(View.GONE, viewer.findViewById(IdRes.imageProgressBar).getVisibility());

        viewer.findViewById(IdRes.action_share).performClick();
        Intent chooser = shadowOf(page.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        assertEquals("com.synoza.appdialog.fileprovider", uri.getAuthority());
        // The shared URI must read back as the same 2:1 picture.
        assertTrue(picture(BitmapFactory.decodeStream(page.app.getContentResolver().openInputStream(uri))));

        viewer.findViewById(IdRes.action_exit).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void showImageLoadsARemoteImageBehindTheSpinner() throws Exception {
        page.open();
        page.backend.putImage("remote.png", png());
        CountDownLatch answered = new CountDownLatch(1);
        // Each backend request blocks on the latch until the countDown below, which keeps the
        // remote load in progress so the spinner can be checked while it runs. An interrupt is
        // passed on by restoring the thread's flag.
        page.backend.setRequestListener(request -> {
            try {
                answered.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Activity viewer = page.opens("showImage", null, "{\"image\":\"remote.png\"}");
        // Waits for the request to arrive before checking the spinner, so the check falls inside
        // the held load.
        assertTrue(Device.waitFor(() -> !page.backend.requests("file").isEmpty(), 5000));
        assertEquals(View.VISIBLE, viewer.findViewById(IdRes.imageProgressBar).getVisibility());
        answered.countDown();
        assertTrue(picture(shown(viewer)));
        assertEquals(View.GONE, viewer.findViewById(IdRes.imageProgressBar).getVisibility());
        assertEquals("remote.png", page.backend.requests("file").get(0).param("id"));
    }

    @Test
    public void aMissingRemoteImageShowsThePlaceholder() throws Exception {
        page.open();
        Activity viewer = page.opens("showImage", null, "{\"image\":\"missing.png\"}");
        // A name the backend lacks shows the square launcher icon, hides the spinner and disables
        // sharing.
        assertTrue(shown(viewer).sameAs(BitmapFactory.decodeResource(page.app.getResources(), IconRes.ic_launcher_square)));
        assertEquals(View.GONE, viewer.findViewById(IdRes.imageProgressBar).getVisibility());
        assertFalse(viewer.findViewById(IdRes.action_share).isEnabled());
    }

    @Test
    public void offlineARemoteImageIsNotOpened() throws Exception {
        page.open();
        // With the network gone, the command must toast the German offline message and start no
        // activity.
        page.offline();
        page.send("showImage", null, "{\"image\":\"remote.png\"}");
        assertTrue(Device.waitFor(() -> "Aktion nur online m\u00f6glich".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(page.app).getNextStartedActivity());
    }
}
