package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Device;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends AppTest {
    @Test
    public void inTheBackgroundAPushIsANotificationThatOpensItsLandingPage() throws Exception {
        start();
        toBackground();
        push("title", "Shift", "message", "Starts at 8", "landingPage", "page.html", "sound", "default");

        Notification n = posted().get(0);
        assertEquals("Shift", title(n));
        assertEquals("Starts at 8", text(n));
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, notifications().getNotificationChannel(n.getChannelId()).getSound());
        n.contentIntent.send();
        WebViewActivity opened = (WebViewActivity) Device.startNext();
        assertTrue(Device.waitFor(() -> String.valueOf(opened.geckoSession.currentUri).endsWith("/page.html"), 5000));
        assertEquals("Starts at 8", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void inTheForegroundThePushActsInTheWebView() throws Exception {
        WebViewActivity web = start();
        push("title", "Shift", "message", "Starts at 8", "alert", "toast", "script", "refresh()");
        assertTrue(Device.waitFor(() -> ShadowToast.shownToastCount() > 0, 2000));
        assertEquals("Shift\nStarts at 8", ShadowToast.getTextOfLatestToast());
        JSONObject last = web.messagingPort.posted.get(web.messagingPort.posted.size() - 1);
        assertEquals("refresh()", last.getString("script"));

        push("message", "See the plan", "landingPageFG", "page.html");
        assertTrue(Device.waitFor(() -> String.valueOf(web.geckoSession.currentUri).endsWith("/page.html"), 5000));
        assertEquals("See the plan", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(posted().isEmpty());
    }

    @Test
    public void aNotificationPayloadIsHeldBackWhenSuppressedOrSentToATopic() {
        push("gcm.n.e", "1", "gcm.n.title", "News", "gcm.n.body", "Read it", "suppressNotification", "true");
        assertTrue(posted().isEmpty());
        push("gcm.n.e", "1", "gcm.n.title", "News", "gcm.n.body", "Read it");
        assertEquals("News", title(posted().get(0)));

        toBackground();
        push("from", "/topics/employee", "title", "To all", "message", "Hello");
        assertEquals(1, posted().size());
    }
}
