/*
 * Tests of the update, lazy-load, reset and close commands. They are driven through Page.send or
 * the options menu and observed through toasts, dialogs, the backend request log and files in the
 * app folder. An update is started by raising the backend version and then answering the dialogs
 * the app shows, so the order of clicks matters. Waits poll with timeouts because installs finish
 * asynchronously.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;
import stub.Device;
import unnamed.AppSettings;
import unnamed.IdRes;
import unnamed.MessageTarget;
import unnamed.SettingsDialog;
import unnamed.StringRes;
import unnamed.ZipDownloader;

@RunWith(RobolectricTestRunner.class)
public class UpdateResetTest {
    @Rule
    public final Page page = new Page();

    /**
     * Counts every recorded request whose path is the full archive, whatever its method or query.
     * Tests expect 2: one from opening the page and one from the update.
     */
    private long archiveDownloads() {
        return page.backend.requests().stream().filter(r -> r.path().equals("/app/full.zip")).count();
    }

    private File appDir() {
        return (File) page.app.fileUtils.appDir;
    }

    @Test
    public void updateAsksFirstThenInstallsAndShowsTheLandingPage() throws Exception {
        page.open();
        // While offline, both the bridge command and the menu item only toast the no-internet
        // message and open no dialog.
        page.offline();
        page.send("update", null, "{}");
        assertEquals(page.app.getString(StringRes.no_internet), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        page.web.onOptionsItemSelected(new RoboMenuItem(IdRes.action_update));
        assertEquals(page.app.getString(StringRes.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        Device.online();
        // A version newer than the installed one gives the next update something to install.
        page.backend.setVersion("20270101000000");
        page.send("update", null, "{\"landingPage\":\"page.html\"}");
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.app.getString(StringRes.versioncheck_dialog_title), shadowOf(question).getTitle());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends only when page.html is shown and currentState is back to 0, so the install
        // has finished before the download count and lastSync are checked.
        assertTrue(Device.waitFor(() -> page.web.geckoSession.currentUri.endsWith("/page.html") && page.app.currentState == 0, 10000));
        assertEquals(2, archiveDownloads());
        assertEquals("20270101000000", page.app.appConfig.lastSync);
    }

    @Test
    public void aLargeUpdateIsWarnedAboutAndItsInstallAsked() throws Exception {
        // An askwifi limit is put into info.xml before opening, so this update is followed by a
        // warning dialog after the first question.
        page.info("<askwifi>10</askwifi>");
        page.open();
        page.backend.setVersion("20270101000000");
        // The force element is removed from the default sync answer, so the app asks before
        // installing instead of going ahead on its own.
        page.backend.setSyncAnswer(page.backend.fullUpdateXml().replace("<force>Y</force>", ""));
        page.send("update", null, "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.waitFor(() -> page.app.getString(StringRes.warning_title)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 10000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Device.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SettingsDialog, 10000));
        SettingsDialog install = (SettingsDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.app.getString(StringRes.download_toast_info), install.titleView.getText().toString());
        // The archive has already been downloaded before the install question is confirmed.
        assertEquals(2, archiveDownloads());
        install.positiveButton.performClick();
        // Once the install is done, full.zip must be gone from the download folder.
        assertTrue(Device.waitFor(() -> page.app.currentState == 0 && !new File((File) page.app.folders.downloadDir, "full.zip").exists(), 10000));
    }

    @Test
    public void anArchiveThatDoesNotMatchItsSha1IsNotInstalled() throws Exception {
        page.open();
        page.backend.setVersion("20270101000000");
        // Every sha1 element is replaced with a value the archive cannot match. The install is
        // then refused, currentState returns to 0 and lastSync keeps the default version.
        page.backend.setSyncAnswer(page.backend.fullUpdateXml().replaceAll("<sha1>[^<]*</sha1>", "<sha1>0000</sha1>"));
        // The silent value skips the question dialog, so no click is needed before the checksum
        // test runs.
        page.send("update", null, "{\"value\":\"silent\"}");
        assertTrue(Device.waitFor(() -> page.app.getString(StringRes.versioncheck_error).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(0, page.app.currentState);
        assertEquals(Backend.DEFAULT_VERSION, page.app.appConfig.lastSync);
    }

    @Test
    public void anArchiveDownloadRunWithoutTheAppEndsInItsError() {
        // Runs a ZipDownloader directly on the test thread without opening the page.
        // hasMessages(3) then checks that the run left message 3 queued on its target.
        ZipDownloader download = new ZipDownloader();
        download.settings = new AppSettings(page.app);
        download.settings.transferType = "full";
        download.messageTarget = new MessageTarget(page.app, (byte) 3);
        download.run();
        assertTrue(download.messageTarget.hasMessages(3));
    }

    @Test
    public void silentUpdateInstallsWithoutAskingAndShowsTheLandingPage() throws Exception {
        page.open();
        page.backend.setVersion("20270101000000");
        page.send("update", null, "{\"landingPage\":\"page.html\",\"value\":\"silent\"}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(Device.waitFor(() -> page.web.geckoSession.currentUri.endsWith("/page.html") && page.app.currentState == 0, 10000));
        assertEquals(2, archiveDownloads());
    }

    @Test
    public void lazyFilesWaitWhileCancelledAndComeWhenResumed() throws Exception {
        page.open();
        // files.txt in the archive lists two lazy files, which the backend serves separately as
        // file requests.
        page.backend.putArchiveFile("files.txt", "lazy1.html\nlazy2.html\n".getBytes(StandardCharsets.UTF_8));
        page.backend.putLazyFile("lazy1.html", "<p>1</p>".getBytes(StandardCharsets.UTF_8));
        page.backend.putLazyFile("lazy2.html", "<p>2</p>".getBytes(StandardCharsets.UTF_8));
        page.backend.setVersion("20270101000000");
        // Cancelling before the update means the install brings only the archive, and no file
        // request is made until lazy loading resumes.
        page.send("cancelLazyLoad", null, null);
        assertEquals("if (window.hideLazyLoadNotification) {hideLazyLoadNotification();}", page.script("hideLazyLoad"));
        page.send("update", null, "{\"value\":\"silent\"}");
        assertTrue(Device.waitFor(() -> archiveDownloads() == 2 && page.app.currentState == 0, 10000));
        assertTrue(new File(appDir(), "files.txt").isFile());
        assertTrue(page.backend.requests("file").isEmpty());

        // Resuming fetches each listed file once, which gives exactly 2 file requests.
        page.send("resumeLazyLoad", null, null);
        assertTrue(Device.waitFor(() -> new File(appDir(), "lazy1.html").isFile() && new File(appDir(), "lazy2.html").isFile(), 10000));
        assertEquals(2, page.backend.requests("file").size());
    }

    @Test
    public void resetRestoresTheBundledAppAndReopensTheWebView() throws Exception {
        page.open();
        // A stored value lets the test check afterwards that reset empties the app's shared
        // preferences.
        page.send("setValue", null, "{\"key\":\"color\",\"value\":\"blue\"}");
        page.send("reset", null, null);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.app.getString(StringRes.reset_menuitem), shadowOf(question).getTitle());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitFor(() -> true, 0);
        assertTrue(Device.startNext() instanceof ResetActivity);
        // After reset, the app folder holds exactly the three bundled files; a TreeSet makes the
        // comparison ignore listing order.
        assertEquals(Set.of("index.html", "info.xml", "internal.js"), new TreeSet<>(Arrays.asList(appDir().list())));
        assertTrue(page.app.getSharedPreferences("AppdialogApplication", 0).getAll().isEmpty());
        Intent reopened = shadowOf(page.app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(Device.waitFor(() -> page.web.geckoSession.pageText.contains("<title>Appdialog</title>"), 10000));
    }

    @Test
    public void closeWindowEndsTheWebViewAndCloseEndsTheApp() throws Exception {
        page.open();
        // closeWindow finishes the activity while the application still keeps its reference. Only
        // close clears that reference and the activity list.
        page.send("closeWindow", null, null);
        assertTrue(page.web.isFinishing());
        assertEquals(page.web, page.app.webViewActivity);
        page.send("close", null, null);
        assertNull(page.app.webViewActivity);
        assertNull(page.app.activities);
    }
}
