/*
 * Checks configuration parsing. loadConfig reads the bundled info.xml into appConfig and the sync
 * URL. AppLocalesStorage.parseDetail maps the elements of a sync answer onto AppSettings fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.synoza.appdialog.AppdialogApplication;

@RunWith(RobolectricTestRunner.class)
public class ConfigParsingTest {
    @Test
    public void bundledInfoXmlGivesTheServerUrlAndSettings() {
        AppdialogApplication app = (AppdialogApplication) RuntimeEnvironment.getApplication();
        // loadConfig must run before any appConfig field or getSyncUrl is read.
        app.loadConfig();
        assertEquals("employee", app.appConfig.appId);
        assertEquals("http://127.0.0.1:8088/app/app.php", app.getSyncUrl());
        assertEquals("JBFHX9CSUMMI2IFV", app.appConfig.otpSecret);
        // buildServerUrl must derive from appConfig the same URL that the application reports
        // through getSyncUrl.
        assertEquals("http://127.0.0.1:8088/app/app.php", UnzipOrMarkReadTask.buildServerUrl(app.appConfig));
    }

    @Test
    public void syncAnswerFillsTheSettings() throws Exception {
        AppSettings settings = new AppSettings((AppdialogApplication) RuntimeEnvironment.getApplication());
        String xml = "<response><type>full</type><size>1234</size><path>http://h/full.zip</path><sha1>ab</sha1>"
                + "<expandsize>5000</expandsize><landingpage>news.html</landingpage><force>Y</force></response>";
        // The type element fills both syncType and transferType. Size becomes a Long, path becomes
        // the download data, and expandsize stays a string.
        AppLocalesStorage.parseDetail(settings, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals("full", settings.syncType);
        assertEquals("full", settings.transferType);
        assertEquals(Long.valueOf(1234), settings.getDownloadSize());
        assertEquals("http://h/full.zip", settings.getData());
        assertEquals("5000", settings.expandSize);
        assertEquals("news.html", settings.startUrl);
        assertEquals("Y", settings.forceUpdate);
        // A well-formed answer leaves errorTrace null.
        assertNull(settings.errorTrace);
    }
}
