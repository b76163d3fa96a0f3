/*
 * Tests server calls made from the page. message builds the bridge message with callback "done",
 * error callback "failed()" and the action JSON as a string under "params"; call delivers it, and
 * waitForCall waits until the backend has the given number of "servercall" requests and the app's
 * callServerTask is cleared. The tests cover nonce and OTP, external, overlapping and queued
 * calls, what an answer can make the app do, failures, an offered update, a multipart upload and a
 * task run without the app.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;
import stub.Device;
import unnamed.MessageTarget;
import unnamed.ServerCallTask;
import unnamed.StringRes;

@RunWith(RobolectricTestRunner.class)
public class ServerCallTest {
    @Rule
    public final Page page = new Page();

    /** The page's server call; its params string is the backend's JSON: the action and its values. */
    private static JSONObject message(String command, String inner, String outer) throws Exception {
        // A null outer object becomes "{}"; the inner JSON is put as a string, so the backend gets
        // it verbatim.
        JSONObject params = new JSONObject(outer == null ? "{}" : outer).put("params", inner);
        return new JSONObject().put("command", command).put("callback", "done").put("callbackError", "failed()").put("params", params);
    }

    private void call(String command, String action, String outer) throws Exception {
        // An action that starts with "{" is taken as the full inner JSON; otherwise "echo" becomes
        // {"action":"echo"}.
        page.deliver(message(command, action.startsWith("{") ? action : "{\"action\":\"" + action + "\"}", outer));
    }

    /** The page sends both before the app gets to run. */
    private void callTwice(String first, String second) throws Exception {
        // Only the second message goes through page.deliver, so the first is still pending when
        // the second arrives.
        page.web.messagingPort.deliver(message(first, "{\"action\":\"echo\"}", null));
        page.deliver(message(second, "{\"action\":\"echo\"}", null));
    }

    private Backend.Request waitForCall(int count) {
        // Both conditions are needed: the count shows the request was sent, and a cleared
        // callServerTask shows its answer was handled; count is 1-based.
        assertTrue(Device.waitFor(() -> page.backend.requests("servercall").size() == count && page.app.callServerTask == null, 10000));
        return page.backend.requests("servercall").get(count - 1);
    }

    @Test
    public void callServerSendsTheParamsWithANonceAndAnswersTheCallback() throws Exception {
        page.open();
        List<String> issued = page.backend.issuedNonces();
        call("callServer", "echo", null);
        Backend.Request request = waitForCall(1);
        assertEquals("{\"action\":\"echo\"}", request.param("params"));
        assertEquals("test-uuid-1", request.param("uuid"));
        // The call uses the third-from-last nonce issued before it, for example n3 of n1 to n5,
        // and afterwards the app keeps the last three issued, joined by ";".
        assertEquals(issued.get(issued.size() - 3), request.param("nonce"));
        assertTrue(request.otpValid());
        assertEquals("done('{\"ok\":true,\"echo\":{\"action\":\"echo\"}}')", page.script("done("));
        List<String> fresh = page.backend.issuedNonces();
        assertEquals(String.join(";", fresh.subList(fresh.size() - 3, fresh.size())), page.app.getNonces());

        page.send("getLastNonce", "last", null);
        assertEquals("last(JSON.stringify({\"lastNonce\":\"" + request.param("nonce") + "\"}))", page.script("last("));
    }

    @Test
    public void externalAndQueuedCallsAndAPendingOne() throws Exception {
        page.open();
        call("callServerExternal", "echo", "{\"url\":\"https://partner.example/api\"}");
        Backend.Request external = waitForCall(1);
        // An external call carries neither a nonce nor an OTP.
        assertNull(external.param("nonce"));
        assertNull(external.otpValid());

        callTwice("callServer", "callServer");
        // Two overlapping plain calls: the second is refused with this toast, so only one more
        // request reaches the backend.
        assertEquals("Another request is still pending. Please wait until finished.", ShadowToast.getTextOfLatestToast());
        waitForCall(2);
        // The reset leaves the check at 583 seeing only toasts from the queued pair.
        ShadowToast.reset();
        // A queued call waits for the pending one instead of being refused, so both reach the
        // backend.
        callTwice("callServer", "callServerQueued");
        assertTrue(Device.waitFor(() -> page.backend.requests("servercall").size() == 4, 10000));
        assertFalse(ShadowToast.showedToast("Another request is still pending. Please wait until finished."));
    }

    @Test
    public void answerCookiesShowTheMessageAndRunTheScriptAndARedirectLoadsThePage() throws Exception {
        page.open();
        call("callServer", "{\"action\":\"message\",\"text\":\"Saved\"}", null);
        waitForCall(1);
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // A "message" answer shows its text in an alert with the js_title_message title.
        assertEquals(page.app.getString(StringRes.js_title_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        call("callServer", "{\"action\":\"script\",\"script\":\"refresh()\"}", null);
        waitForCall(2);
        assertEquals("refresh()", page.script("refresh("));

        call("callServer", "redirect", null);
        waitForCall(3);
        assertTrue(Device.waitFor(() -> page.web.geckoSession.currentUri.endsWith("/page.html"), 10000));
        // The redirect stores query parameter a=1 as "cli_a"; storeQueryParams returns the path
        // without the query and overwrites the stored value with 2.
        assertEquals("1", page.app.getSharedPreferences("AppdialogApplication", 0).getString("cli_a", null));
        assertEquals("page.html", page.app.storeQueryParams("page.html?new&a=2"));
        assertEquals("2", page.app.getSharedPreferences("AppdialogApplication", 0).getString("cli_a", null));

        page.backend.putServerCallAnswer("name", 200, "application/json", "{\"name\":\"Anna's \\\"plan\\\"\"}");
        call("callServer", "name", null);
        waitForCall(4);
        // The argument is single-quoted, so the apostrophe becomes \' and each existing backslash
        // is doubled.
        assertEquals("done('{\"name\":\"Anna\\'s \\\\\"plan\\\\\"\"}')", page.script("Anna"));
    }

    @Test
    public void failedCallsRunTheErrorCallback() throws Exception {
        page.open();
        call("callServer", "notfound", null);
        waitForCall(1);
        call("callServer", "fail", null);
        waitForCall(2);
        assertTrue(Device.waitFor(() -> page.web.messagingPort.posted.size() == 2, 5000));
        // Both the "notfound" and the "fail" answers run the error callback.
        assertEquals("failed()", page.web.messagingPort.posted.get(0).getString("script"));
        assertEquals("failed()", page.web.messagingPort.posted.get(1).getString("script"));
        assertEquals(page.app.getString(StringRes.versioncheck_error), ShadowToast.getTextOfLatestToast());

        // An XML answer of type nop also runs the error callback, with the minor_error toast, yet
        // the app state stays "fresh".
        page.backend.putServerCallAnswer("nop", 200, "text/xml", "<response><type>nop</type></response>");
        call("callServer", "nop", null);
        waitForCall(3);
        assertEquals("failed()", page.web.messagingPort.posted.get(2).getString("script"));
        assertEquals(page.app.getString(StringRes.minor_error), ShadowToast.getTextOfLatestToast());
        page.send("getAppState", "state", null);
        assertEquals("state(JSON.stringify({\"appState\":\"fresh\"}))", page.script("state("));

        page.offline();
        call("callServer", "echo", null);
        // Offline, the call never reaches the backend, so the count stays at 3.
        assertEquals(3, page.backend.requests("servercall").size());
    }

    @Test
    public void anAnswerOfferingAnUpdateInstallsIt() throws Exception {
        page.open();
        page.backend.setVersion("20270101000000");
        call("callServer", "update", null);
        waitForCall(1);
        // The newer backend version must lead to two requests for /app/full.zip in all, and the
        // app must be back in state 0 with lastSync set to that version.
        assertTrue(Device.waitFor(() -> page.backend.requests().stream().filter(r -> r.path().equals("/app/full.zip")).count() == 2
                && page.app.currentState == 0, 10000));
        assertEquals("20270101000000", page.app.appConfig.lastSync);
    }

    @Test
    public void callServerMultipartSendsTheFileFirst() throws Exception {
        page.open();
        // The file must already be in the upload folder; the outer params list it by name.
        Files.write(new File((File) page.app.folders.uploadDir, "note.txt").toPath(), "hello upload".getBytes(StandardCharsets.UTF_8));
        call("callServerMultipart", "echo", "{\"files\":[\"note.txt\"]}");
        Backend.Request request = waitForCall(1);
        // The file comes as the first part, ahead of the params.
        Backend.Part file = request.parts().get(0);
        assertEquals("note.txt", file.filename());
        assertEquals("hello upload", file.text());
        assertEquals("{\"action\":\"echo\"}", request.param("params"));
        assertTrue(request.otpValid());
        assertEquals("done('{\"ok\":true,\"echo\":{\"action\":\"echo\"}}')", page.script("done("));
    }

    @Test
    public void aMultipartCallRunWithoutTheAppEndsInItsError() {
        // The app is never opened here; the task is built by hand with a handler and a file path,
        // and its run must end by leaving message 99 queued on that handler.
        ServerCallTask call = new ServerCallTask();
        call.handler = new MessageTarget(page.app, (byte) 2);
        call.filePaths = new String[]{"note.txt"};
        call.run();
        assertTrue(call.handler.hasMessages(99));
    }
}
