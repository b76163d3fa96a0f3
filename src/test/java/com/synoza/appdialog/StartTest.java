package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends OnPage {
    @Test
    public void splashInstallsTheFullUpdateAndTheWebViewShowsIndex() {
        assertTrue(web.geckoSession.currentUri.endsWith("/index.html"));
        assertTrue(web.geckoSession.pageText.contains("Test page"));
        assertEquals(backend.version(), app.appConfig.lastSync);
        assertEquals(1, backend.requests(null).size());
    }
}
