/*
 * Tests the page's query commands over the message bridge. Each page.send names a command, a
 * callback and optional JSON params, and the answer comes back as a script calling the callback
 * with JSON.stringify of a one-key object; page.script finds a posted script by the given text.
 * The tests also cover offline answers, an empty callback, stored values, scripts held until
 * onload, loadPage, the back key and the crash log.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;
import stub.Device;

@RunWith(RobolectricTestRunner.class)
public class QueriesTest {
    @Rule
    public final Page page = new Page();

    @Test
    public void queriesAnswerTheCallbackWithTheAppsValues() throws Exception {
        page.open();
        page.send("isOnline", "a", null);
        // The app's own package name must be reported as installed.
        page.send("isAppInstalled", "b", "{\"packageName\":\"com.synoza.appdialog\"}");
        page.send("getUuid", "c", null);
        page.send("getUser", "d", null);
        page.send("getContainerVersion", "e", null);
        page.send("getAppState", "f", null);
        page.send("getSyncFolderSize", "g", null);
        page.send("getFilesList", "h", null);
        // getHTML takes an absolute URL on the app's local web server and answers with the content
        // of that page file.
        page.send("getHTML", "i", "{\"page\":\"" + page.app.webServer.baseUrl() + "page.html\"}");
        page.send("getLastSyncDate", "j", null);
        page.send("getOTP", "k", null);
        assertEquals("a(JSON.stringify({\"isOnline\":\"Y\"}))", page.script("a("));
        assertEquals("b(JSON.stringify({\"isAppInstalled\":\"Y\"}))", page.script("b("));
        assertEquals("c(JSON.stringify({\"uuid\":\"test-uuid-1\"}))", page.script("c("));
        assertEquals("d(JSON.stringify({\"user\":\"Tester\"}))", page.script("d("));
        assertEquals("e(JSON.stringify({\"containerVersion\":\"9.5\"}))", page.script("e("));
        assertEquals("f(JSON.stringify({\"appState\":\"fresh\"}))", page.script("f("));
        assertEquals("g(JSON.stringify({\"syncFolderSize\":\"0\"}))", page.script("g("));
        // filesList is a JSON array serialized into a string inside the answer, so its quotes are
        // escaped once more.
        assertEquals("h(JSON.stringify({\"filesList\":\"[\\\"file_demo.html\\\"]\"}))", page.script("h("));
        String html = new String(Files.readAllBytes(page.backend.pagesDir().resolve("page.html")), StandardCharsets.UTF_8);
        // JSONObject.put escapes the HTML the same way the answer must, so the expected text needs
        // no hand escaping.
        assertEquals("i(JSON.stringify(" + new JSONObject().put("value", html) + "))", page.script("i("));
        // lastSyncDate must be whatever the app stored under "lastSync" in its preferences.
        String lastSync = page.app.getSharedPreferences("AppdialogApplication", 0).getString("lastSync", null);
        assertEquals("j(JSON.stringify({\"lastSyncDate\":\"" + lastSync + "\"}))", page.script("j("));
        // The regex strips "k(JSON.stringify(" and the closing "))" to leave the JSON object,
        // whose OTP is parsed as an int.
        int otp = Integer.parseInt(new JSONObject(page.script("k(").replaceAll("^k\\(JSON.stringify\\((.*)\\)\\)$", "$1")).getString("OTP"));
        long now = System.currentTimeMillis();
        // The code may be computed in one 30 s step and checked in the next, for example at 29.9 s
        // and 30.1 s, so the code of the step before is accepted as well.
        assertTrue(otp == Backend.totp(Backend.OTP_SECRET, now) || otp == Backend.totp(Backend.OTP_SECRET, now - 30000));

        // Neither command has a callback; setCurrentPage sets currentPagePath, and crashlog writes
        // to crash.log a header built from the type and then the message.
        page.send("setCurrentPage", null, "{\"page\":\"page.html\"}");
        page.send("crashlog", null, "{\"type\":\"Script\",\"message\":\"x is undefined\"}");
        assertEquals("page.html", page.web.currentPagePath);
        String log = new String(Files.readAllBytes(new File(page.app.getFilesDir(), "crash.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("Script failure:\nx is undefined"));
    }

    @Test
    public void offlineAndUnknownAppAndEmptyCallback() throws Exception {
        page.open();
        // Offline, isOnline answers N and the app state is "offline"; an unknown package answers N
        // whether online or not.
        page.offline();
        page.send("isOnline", "a", null);
        page.send("getAppState", "b", null);
        page.send("isAppInstalled", "c", "{\"packageName\":\"org.example.none\"}");
        // An empty callback name gets no answer, which is why exactly three scripts are posted.
        page.send("getUuid", "", null);
        assertEquals("a(JSON.stringify({\"isOnline\":\"N\"}))", page.script("a("));
        assertEquals("b(JSON.stringify({\"appState\":\"offline\"}))", page.script("b("));
        assertEquals("c(JSON.stringify({\"isAppInstalled\":\"N\"}))", page.script("c("));
        assertEquals(3, page.web.messagingPort.posted.size());
    }

    @Test
    public void valuesAreKeptUntilCleared() throws Exception {
        page.open();
        page.send("setValue", null, "{\"key\":\"color\",\"value\":\"blue\"}");
        page.send("getValue", "a", "{\"key\":\"color\"}");
        // clearAllValues calls its callback with no argument, and a cleared key then reads as an
        // empty string, not null.
        page.send("clearAllValues", "cleared", null);
        page.send("getValue", "b", "{\"key\":\"color\"}");
        assertEquals("a(JSON.stringify({\"value\":\"blue\"}))", page.script("a("));
        assertEquals("cleared()", page.script("cleared("));
        assertEquals("b(JSON.stringify({\"value\":\"\"}))", page.script("b("));
    }

    @Test
    public void onloadFlushesTheScriptsQueuedBeforeThePageWasReady() throws Exception {
        // The sync answer gets an extra script element that open runs into before the page is
        // ready.
        page.backend.setSyncAnswer(page.backend.fullUpdateXml().replace("</response>", "<script>welcome()</script></response>"));
        page.open();
        // The script is held back while the page is not ready.
        assertTrue(page.web.messagingPort.posted.isEmpty());
        // onload sends the held script and marks the page ready.
        page.send("onload", null, null);
        assertEquals("welcome()", page.script("welcome"));
        assertTrue(page.web.pageReady);
    }

    @Test
    public void loadPageShowsTheLocalPageWithItsQuery() throws Exception {
        page.open();
        page.send("loadPage", null, "{\"url\":\"page.html?x=1\"}");
        // Unlike a scanned code, loadPage keeps the query on the loaded URI.
        assertTrue(Device.waitFor(() -> page.web.geckoSession.currentUri.endsWith("/page.html?x=1"), 10000));
        assertTrue(page.web.geckoSession.pageText.contains("<h1>Page</h1>"));
    }

    @Test
    public void backKeyAsksThePageTypeAndGoesBackOrLeaves() throws Exception {
        page.open();
        // The back key does not go back by itself; it posts a script with a callback that asks the
        // page for its type.
        page.web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("{\"script\":\"getCurrentPageType()\",\"callback\":\"gotCurrentPageType\"}", page.web.messagingPort.posted.get(0).toString());
        // A "detail" page gets a script that calls the page's navigateBack or falls back to
        // history.go(-1).
        page.deliver(new JSONObject("{\"callback\":\"gotCurrentPageType\",\"value\":\"detail\"}"));
        assertEquals("if (typeof navigateBack === 'function') {navigateBack();} else {window.history.go(-1);}", page.script("navigateBack"));
        // A plain back press at this point leaves the activity running.
        page.web.onBackPressed();
        assertFalse(page.web.isFinishing());

        // The first "index" answer only shows the exit toast; the second finishes the activity and
        // clears app.webViewActivity.
        page.deliver(new JSONObject("{\"callback\":\"gotCurrentPageType\",\"value\":\"index\"}"));
        assertEquals(page.app.getString(unnamed.StringRes.back_exit), ShadowToast.getTextOfLatestToast());
        page.deliver(new JSONObject("{\"callback\":\"gotCurrentPageType\",\"value\":\"index\"}"));
        assertTrue(page.web.isFinishing());
        assertNull(page.app.webViewActivity);
    }
}
