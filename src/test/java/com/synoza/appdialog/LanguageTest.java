/*
 * Checks that a language picks the matching index_<lang>.html start page, the default locale and
 * the os_lang parameter of server calls. The language can come from the page's setLang command or
 * from a lang element in the downloaded info.xml.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Device;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Rule
    public final Page page = new Page();

    @Test
    public void setLangShowsTheWebViewAgainInTheNewLanguage() throws Exception {
        page.open();
        page.send("setLang", null, "{\"lang\":\"de\"}");
        // setLang replaces the web view activity, so this waits for a new one that already has its
        // messaging port.
        assertTrue(Device.waitFor(() -> page.app.webViewActivity != page.web && page.app.webViewActivity.messagingPort != null, 10000));
        WebViewActivity shown = page.app.webViewActivity;
        assertNotSame(page.web, shown);
        assertTrue(shown.geckoSession.currentUri.endsWith("/index_de.html"));
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", page.app.currentLanguage);
    }

    @Test
    public void infoXmlLangSelectsTheLanguageOfTheStartPageAndRequests() throws Exception {
        page.info("<lang>de</lang>");
        page.open();
        assertTrue(page.web.geckoSession.currentUri.endsWith("/index_de.html"));
        // params holds a JSON object as an escaped string, not as a nested object.
        page.send("callServer", "done", "{\"params\":\"{\\\"action\\\":\\\"echo\\\"}\"}");
        assertTrue(Device.waitFor(() -> page.backend.requests("servercall").size() == 1, 10000));
        assertEquals("de", page.backend.requests("servercall").get(0).param("os_lang"));
    }
}
