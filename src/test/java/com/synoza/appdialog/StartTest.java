/*
 * Robolectric tests that open the app through the shared Page rule and check the first start
 * against the local backend. The full update is installed, the web view shows the index page, and
 * exactly one GET sync request is recorded. A second test checks that a failing sync status
 * surfaces from sendHttpRequest as an IOException rather than as an empty answer.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Device;
import unnamed.ProcessingHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Page page = new Page();

    @Test
    public void splashInstallsTheFullUpdateAndTheWebViewShowsIndex() {
        page.open();
        assertTrue(page.web.geckoSession.currentUri.endsWith("/index.html"));
        assertTrue(page.web.geckoSession.pageText.contains("Test page"));
        assertEquals(page.backend.version(), page.app.appConfig.lastSync);
        assertEquals(1, page.backend.requests(null).size());
        assertEquals("GET", page.backend.requests(null).get(0).method());
        assertFalse(WebViewActivity.geckoRuntime.getSettings().getRemoteDebuggingEnabled());

        // Recreating the activity, as on a configuration change, must bring back both the loaded
        // page text and the messaging port within 10 seconds.
        WebViewActivity turned = page.controller.recreate().get();
        assertTrue(Device.waitFor(() -> turned.geckoSession.pageText != null && turned.messagingPort != null, 10000));
    }

    @Test
    public void aCheckTheBackendFailsIsAnErrorAndNotAnEmptyAnswer() {
        page.backend.setSyncStatus(500);
        assertThrows(IOException.class, () -> new ProcessingHelper((byte) 0).sendHttpRequest(page.backend.syncUrl(), "GET", new HashMap<>()));
    }
}
