package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Backend;
import stub.Device;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        Device.boot();
        backend = Device.backend();
        Device.online();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void splashInstallsTheFullUpdateAndTheWebViewShowsIndex() {
        AppdialogApplication app = (AppdialogApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertTrue("web view started", Device.waitFor(() -> Device.startNext() != null || app.webViewActivity != null, 20000));
        WebViewActivity web = app.webViewActivity;
        assertTrue("page loaded", Device.waitFor(() -> web.geckoSession.pageText != null && web.messagingPort != null, 10000));
        assertTrue(web.geckoSession.currentUri.endsWith("/index.html"));
        assertTrue(web.geckoSession.pageText.contains("Test page"));
        assertEquals(backend.version(), app.appConfig.lastSync);
        assertEquals(1, backend.requests(null).size());
    }
}
