/*
 * Tests the QR scanner from code to result. scan renders a real QR code with ZXing, saves it as a
 * PNG, points the camera at it through a system property, grants the camera permission and opens
 * the scanner with the page command openQR and callback "scanned". An app link whose path matches
 * loads its page and finishes the scanner, any other text goes to the callback as JSON, and an app
 * link for another path shows the mismatch toast while the scanner stays open.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Device;
import unnamed.StringRes;

@RunWith(RobolectricTestRunner.class)
public class QrScannerTest {
    @Rule
    public final Page page = new Page();

    /** Starts the app, points the camera at a QR code of the text and opens the scanner as the page does. */
    private Activity scan(String text) throws Exception {
        page.open();
        // Each module of the 200 by 200 matrix becomes one pixel: opaque black where set, opaque
        // white elsewhere.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                code.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        // The camera reads its image from the path in this property, so it must be set before the
        // scanner opens.
        System.setProperty("camera.image", Page.save(code, new File(page.app.getCacheDir(), "qr.png"), Bitmap.CompressFormat.PNG).getPath());
        shadowOf(page.app).grantPermissions(Manifest.permission.CAMERA);
        // opens returns the activity the command started, so the tests can check whether it is
        // finishing.
        return page.opens("openQR", "scanned", null);
    }

    @Test
    public void openQrWithACodeOfThisAppOpensItsPage() throws Exception {
        Activity scanner = scan("appdialog://employee/page.html?x=1");
        // The loaded URI must end in "/page.html", so the query of the code is not on it.
        assertTrue(Device.waitFor(() -> page.web.geckoSession.currentUri.endsWith("/page.html"), 5000));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void anotherCodeReachesThePageCallback() throws Exception {
        Activity scanner = scan("hello \"42\"");
        // The scanned text hello "42" is escaped twice: once as a JSON string value and once more
        // for the Java literal.
        assertEquals("scanned(JSON.stringify({\"value\":\"hello \\\"42\\\"\"}))", page.lastScript());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aCodeOfThisAppForAnotherPathShowsQrMismatch() throws Exception {
        Activity scanner = scan("appdialog://other/page.html");
        // The mismatch toast appears only after decoding, so it is polled.
        assertTrue(Device.waitFor(() -> page.app.getString(StringRes.qr_mismatch).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(scanner.isFinishing());
        // The web view stays on index.html, so nothing was loaded.
        assertTrue(page.web.geckoSession.currentUri.endsWith("/index.html"));
    }
}
