package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Device;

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
        assertFalse(WebViewActivity.geckoRuntime.getSettings().getRemoteDebuggingEnabled());

        WebViewActivity turned = page.controller.recreate().get();
        assertTrue(Device.waitFor(() -> turned.geckoSession.pageText != null && turned.messagingPort != null, 10000));
    }
}
