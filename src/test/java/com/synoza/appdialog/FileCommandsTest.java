/*
 * Tests the file commands a page sends. They cover downloading into the sync folder with and
 * without credentials; checking, moving, measuring and deleting files there; handing files and
 * text to other apps; and the file chooser that copies picked documents into the upload folder.
 * Files are written straight into the app's folders or served by the stub backend. Each outcome is
 * read from the script posted to the page, the started intent, a toast or alert, or the files left
 * on disk. The chooser tests play the system picker, answering the activity the web view starts
 * for a result with content URIs from a FileProvider.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;
import stub.Device;
import unnamed.StringRes;

@RunWith(RobolectricTestRunner.class)
public class FileCommandsTest {
    @Rule
    public final Page page = new Page();

    private File syncDir() {
        return (File) page.app.fileUtils.syncDir;
    }

    /**
     * A few ASCII bytes starting with the PDF header, enough to compare copies byte for byte.
     */
    private static final byte[] PDF = "%PDF-1.4 test document".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void syncFileDownloadsWithItsNotificationThenCallsBack() throws Exception {
        page.open();
        page.backend.putDownload("docs/a.pdf", PDF);
        page.send("syncFile", "loaded", "{\"url\":\"docs/a.pdf\",\"filename\":\"a.pdf\"}");
        // During the download the notification posted under id 1234 carries the sync_file_progress
        // text.
        Notification shown = shadowOf(page.notifications()).getNotification(1234);
        assertEquals(page.app.getString(StringRes.sync_file_progress), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Once the file is saved, the callback is posted as a bare call with no arguments.
        assertEquals("loaded()", page.script("loaded"));
        assertArrayEquals(PDF, Files.readAllBytes(new File(syncDir(), "a.pdf").toPath()));
        assertEquals(page.app.getString(StringRes.sync_file_success), ShadowToast.getTextOfLatestToast());
        // No notification is left once the download has succeeded.
        assertTrue(page.shown().isEmpty());

        // A download the backend does not have still calls back, but it toasts versioncheck_error
        // instead of the success text.
        page.send("syncFile", "missing", "{\"url\":\"docs/none.pdf\",\"filename\":\"none.pdf\"}");
        assertEquals("missing()", page.script("missing"));
        assertEquals(page.app.getString(StringRes.versioncheck_error), ShadowToast.getTextOfLatestToast());

        page.backend.putDownload("docs/b.pdf", PDF);
        // Called on the bridge directly, with a callback that already carries its parentheses and
        // no filename. The file is saved as b.pdf, the last path segment of the url without its
        // ?v=2 query.
        page.bridge().syncFile("docs/b.pdf?v=2", "named()", null);
        assertEquals("named()", page.script("named"));
        assertArrayEquals(PDF, Files.readAllBytes(new File(syncDir(), "b.pdf").toPath()));
    }

    @Test
    public void syncFileAuthSendsTheCredentialsAndFollowsTheRedirect() throws Exception {
        page.open();
        // The first of the semicolon-separated nonces held before the call is the one the request
        // is expected to carry.
        String nonce = page.app.getNonces().split(";")[0];
        // The url goes through a redirect; exactly one request must reach the target
        // /app/docs/a.pdf, and it must carry the device uuid, that nonce and a valid one-time
        // password.
        page.send("syncFileAuth", "loaded", "{\"url\":\"moved/docs/a.pdf\",\"filename\":\"b.pdf\"}");
        assertEquals("loaded()", page.script("loaded"));
        assertEquals(1, page.backend.requests().stream().filter(r -> r.path().equals("/app/docs/a.pdf")).count());
        Backend.Request request = page.backend.requests().stream().filter(r -> r.path().equals("/app/docs/a.pdf")).findFirst().get();
        assertEquals("test-uuid-1", request.param("uuid"));
        assertEquals(nonce, request.param("nonce"));
        assertTrue(request.otpValid());
        assertTrue(new File(syncDir(), "b.pdf").isFile());
        // Afterwards the app's stored nonce list must begin with the third-to-last nonce the
        // backend issued.
        assertTrue(page.app.getNonces().startsWith(page.backend.issuedNonces().get(page.backend.issuedNonces().size() - 3)));
    }

    @Test
    public void syncFolderFilesAreFoundMovedAndDeleted() throws Exception {
        page.open();
        // Five bytes go into the sync folder and three into the upload folder, so after the move
        // the sync folder holds 5 + 3 = 8 bytes, the size expected below.
        Files.write(new File(syncDir(), "a.txt").toPath(), "12345".getBytes(StandardCharsets.UTF_8));
        Files.write(new File((File) page.app.fileUtils.uploadDir, "up.txt").toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        page.send("fileExists", "a", "{\"url\":\"a.txt\"}");
        // A relative path that climbs out of the sync folder is reported as not found.
        page.send("fileExists", "b", "{\"url\":\"../app/index.html\"}");
        // Moves up.txt from the upload folder into the sync folder, renamed to c.txt.
        page.send("moveFile", "moved", "{\"fromPath\":\"upload\",\"fromFileName\":\"up.txt\",\"toPath\":\"sync\",\"toFileName\":\"c.txt\"}");
        page.send("getSyncFolderSize", "size", null);
        page.send("deleteSyncFile", "deleted", "{\"filename\":\"a.txt\"}");
        // Checked again after deleteSyncFile, so a.txt must now be reported missing.
        page.send("fileExists", "c", "{\"url\":\"a.txt\"}");
        page.send("deleteSyncFolder", "emptied", null);
        // Scripts are read only after every command has run. Each is found by its distinct
        // callback prefix, and results reach the callback as a JSON string built with
        // JSON.stringify.
        assertEquals("a(JSON.stringify({\"fileExists\":\"Y\"}))", page.script("a("));
        assertEquals("b(JSON.stringify({\"fileExists\":\"N\"}))", page.script("b("));
        assertEquals("moved()", page.script("moved("));
        assertEquals("size(JSON.stringify({\"syncFolderSize\":\"8\"}))", page.script("size("));
        assertEquals("deleted(JSON.stringify({\"fileExists\":\"\"}))", page.script("deleted("));
        assertEquals("c(JSON.stringify({\"fileExists\":\"N\"}))", page.script("c("));
        assertEquals("emptied()", page.script("emptied("));
        assertEquals(0, syncDir().list().length);
    }

    @Test
    public void delegateAndShareHandTheFileToAnotherApp() throws Exception {
        page.open();
        Files.write(new File(syncDir(), "a.pdf").toPath(), PDF);
        // Registers a viewer activity that accepts application/pdf, so the view intent resolves to
        // something.
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.Open");
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        shadowOf(page.app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(page.app.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        // The url names the folder and the file. The started view intent must carry the PDF type
        // and a URI whose content reads back as the written bytes.
        page.send("delegateFile", null, "{\"url\":\"sync/a.pdf\"}");
        Intent started = shadowOf(page.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/pdf", started.getType());
        assertArrayEquals(PDF, read(started.getData()));

        // A file that does not exist toasts file_not_found.
        page.send("delegateFile", null, "{\"url\":\"sync/none.pdf\"}");
        assertEquals(page.app.getString(StringRes.file_not_found), ShadowToast.getTextOfLatestToast());

        page.send("shareText", null, "{\"text\":\"Hello\",\"subject\":\"Greeting\"}");
        // shareText starts a chooser; the send intent inside it holds the text and the subject.
        Intent text = shadowOf(page.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hello", text.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Greeting", text.getStringExtra(Intent.EXTRA_SUBJECT));

        // shareFile writes the given content to a file and shares it through a stream URI, inside
        // a chooser titled with the prompt.
        page.send("shareFile", null, "{\"name\":\"list.csv\",\"content\":\"a;b\",\"type\":\"text/csv\",\"prompt\":\"Send\"}");
        Intent chooser = shadowOf(page.app).getNextStartedActivity();
        assertEquals("Send", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent file = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", file.getType());
        Uri shared = file.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("a;b", new String(read(shared), StandardCharsets.UTF_8));
    }

    /**
     * Reads a content URI through the app's content resolver, as the receiving app would.
     */
    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = page.app.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    /**
     * File mode with resizeTo, reused for picks that are not images.
     */
    private static final String FILE = "{\"mode\":\"file\",\"resizeTo\":\"100\"}";

    /** A document the device's picker offers, served by a content provider. */
    private Uri picked(String name, byte[] bytes) throws Exception {
        // Each document lands under picked/ in the cache folder and is exposed through the
        // FileProvider authority the chooser test registers.
        File file = new File(page.app.getCacheDir(), "picked/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return FileProvider.getUriForFile(page.app, "com.synoza.appdialog.fileprovider", file);
    }

    /** The page opens the chooser, the user picks the documents. */
    private void choose(String params, Uri... uris) {
        page.send("showFileChooser", "picked", params);
        // Takes the request the web view started for a result, so the answer below is delivered to
        // it.
        Intent request = shadowOf(page.web).getNextStartedActivityForResult().intent;
        // The first URI starts the clip, and further ones are appended in order.
        ClipData clip = ClipData.newRawUri(null, uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        // A single pick comes back as the result's data with no clip, and several come back only
        // as clip items, so both result shapes are exercised.
        Intent result = uris.length == 1 ? new Intent().setData(uris[0]) : new Intent();
        result.setClipData(uris.length == 1 ? null : clip);
        shadowOf(page.web).receiveResult(request, Activity.RESULT_OK, result);
        Device.waitFor(() -> true, 0);
    }

    @Test
    public void showFileChooserCopiesThePickForUploadAndTellsThePage() throws Exception {
        page.open();
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "com.synoza.appdialog.fileprovider";
        provider.grantUriPermissions = true;
        // The FileProvider must be registered under this authority before the URIs from picked()
        // can be opened.
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        File upload = (File) page.app.folders.uploadDir;

        choose("{\"mode\":\"file\"}", picked("note.txt", "hello".getBytes(StandardCharsets.UTF_8)));
        // A plain file is copied unchanged into the upload folder and reported with its name and
        // MIME type, as one JSON object inside a quoted string.
        assertEquals("picked('{\"filePath\":\"note.txt\", \"fileType\":\"text/plain\"}');", page.script("note.txt"));
        assertEquals("hello", new String(Files.readAllBytes(new File(upload, "note.txt").toPath()), StandardCharsets.UTF_8));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 400×200 PNG with resizeTo 100 comes out 100×50: the longer side is scaled to 100 and
        // the 2:1 shape is kept.
        choose("{\"mode\":\"image\",\"resizeTo\":\"100\"}", picked("photo.png", png.toByteArray()));
        assertEquals("picked('{\"filePath\":\"photo.png\", \"fileType\":\"image/png\"}');", page.script("photo.png"));
        Bitmap resized = BitmapFactory.decodeFile(new File(upload, "photo.png").getPath());
        assertEquals(100, resized.getWidth());
        assertEquals(50, resized.getHeight());

        File turned = new File(page.app.getCacheDir(), "turned.jpg");
        // A 400×200 JPEG tagged with EXIF rotate-90 is expected upright after resizing: 100×50
        // turned a quarter becomes 50×100.
        Page.save(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), turned, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(turned.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        choose("{\"mode\":\"image\",\"resizeTo\":\"100\"}", picked("turned.jpg", Files.readAllBytes(turned.toPath())));
        assertEquals("picked('{\"filePath\":\"turned.jpg\", \"fileType\":\"image/jpeg\"}');", page.script("turned.jpg"));
        Bitmap upright = BitmapFactory.decodeFile(new File(upload, "turned.jpg").getPath());
        assertEquals(50, upright.getWidth());
        assertEquals(100, upright.getHeight());

        // Without resizeTo, the same JPEG keeps its stored width of 400 pixels.
        choose("{\"mode\":\"image\"}", picked("photo.jpg", Files.readAllBytes(turned.toPath())));
        assertEquals("picked('{\"filePath\":\"photo.jpg\", \"fileType\":\"image/jpeg\"}');", page.script("photo.jpg"));
        assertEquals(400, BitmapFactory.decodeFile(new File(upload, "photo.jpg").getPath()).getWidth());

        // 6 × 1024 × 1024 = 6,291,456 bytes are refused with the too-big alert title and never
        // copied; an empty file is refused with the zero-size message.
        choose(FILE, picked("big.bin", new byte[6 * 1024 * 1024]));
        assertEquals(page.app.getString(StringRes.filechooser_size_error_big), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        choose(FILE, picked("empty.txt", new byte[0]));
        assertEquals(page.app.getString(StringRes.filechooser_size_error_zero), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(new File(upload, "big.bin").exists());
        // Four scripts in all, one for each accepted pick so far (note.txt, photo.png, turned.jpg,
        // photo.jpg); the refused picks posted nothing.
        assertEquals(4, page.web.messagingPort.posted.size());

        // With maxFiles 2 and two picks, the callback gets a JSON array of both entries in pick
        // order.
        choose("{\"mode\":\"image\",\"resizeTo\":\"500\",\"maxFiles\":2}", picked("a.png", png.toByteArray()), picked("b.png", png.toByteArray()));
        assertEquals("picked('[{\"filePath\":\"a.png\", \"fileType\":\"image/png\"}, {\"filePath\":\"b.png\", \"fileType\":\"image/png\"}]');",
                page.script("a.png"));

        // An apostrophe in the name is escaped with a backslash, so it cannot close the
        // single-quoted argument of the callback.
        choose(FILE, picked("Anna's list.txt", "hello".getBytes(StandardCharsets.UTF_8)));
        assertTrue(page.script("Anna").startsWith("picked('{\"filePath\":\"Anna\\'s list.txt\","));

        // Swaps in a provider that reports names with a folder. The folder part is dropped, so the
        // file is saved and reported as plain plan.txt.
        Robolectric.buildContentProvider(FolderNamingProvider.class).create(provider);
        choose(FILE, picked("plan.txt", "hello".getBytes(StandardCharsets.UTF_8)));
        assertEquals("picked('{\"filePath\":\"plan.txt\", \"fileType\":\"text/plain\"}');", page.script("plan.txt"));
        assertTrue(new File(upload, "plan.txt").isFile());
    }

    /** A provider that gives each document's name with its folder. */
    public static class FolderNamingProvider extends FileProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            // The reported size of 5 matches the five bytes of "hello" written for plan.txt.
            cursor.addRow(new Object[]{"docs/" + uri.getLastPathSegment(), 5});
            return cursor;
        }
    }
}
