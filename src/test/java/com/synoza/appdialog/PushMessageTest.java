/*
 * Tests how an incoming push is handled depending on whether the app runs in the foreground, using
 * the Page rule to open the app, deliver pushes given as key-value pairs and read the posted
 * notifications. In the background a push becomes a notification whose tap opens its landing page
 * and repeats the message in a dialog. In the foreground it shows a toast, runs its script or
 * loads a page in the open web view, and posts no notification. The last test covers notification
 * payloads held back by a flag and messages sent to a topic.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.provider.Settings;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Device;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own Page rule.
     */
    @Rule
    public final Page page = new Page();

    /** No process of the app runs in the foreground. */
    private void toBackground() {
        // With the shadow's running-process list empty, the following pushes in these tests take
        // the background path.
        shadowOf(page.app.getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());
    }

    @Test
    public void inTheBackgroundAPushIsANotificationThatOpensItsLandingPage() throws Exception {
        page.open();
        toBackground();
        // The "sound" value "default" is checked below against the system default notification
        // sound.
        page.push("title", "Shift", "message", "Starts at 8", "landingPage", "page.html", "sound", "default");

        Notification n = page.shown().get(0);
        assertEquals("Shift", Page.title(n));
        assertEquals("Starts at 8", Page.text(n));
        // The sound is read from the channel the notification was posted to, not from the
        // notification itself.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, page.notifications().getNotificationChannel(n.getChannelId()).getSound());
        n.contentIntent.send();
        // The cast fails if the tap starts anything other than WebViewActivity.
        WebViewActivity opened = (WebViewActivity) Device.startNext();
        // The URI changes only once loading is done, so the check is polled for up to 5000 ms.
        assertTrue(Device.waitFor(() -> String.valueOf(opened.geckoSession.currentUri).endsWith("/page.html"), 5000));
        assertEquals("Starts at 8", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // A second push must post its own notification at index 1 rather than replace the first.
        page.push("title", "Chat", "message", "Hi", "conversation", "team");
        assertEquals("Chat", Page.title(page.shown().get(1)));
    }

    @Test
    public void inTheForegroundThePushActsInTheWebView() throws Exception {
        page.open();
        page.push("title", "Shift", "message", "Starts at 8", "alert", "toast", "script", "refresh()");
        // The toast appears asynchronously; its text is the title and the message joined by a
        // newline.
        assertTrue(Device.waitFor(() -> ShadowToast.shownToastCount() > 0, 2000));
        assertEquals("Shift\nStarts at 8", ShadowToast.getTextOfLatestToast());
        assertEquals("refresh()", page.lastScript());

        // With no title, "landingPageFG" loads the page in the web view that is already open.
        page.push("message", "See the plan", "landingPageFG", "page.html");
        assertTrue(Device.waitFor(() -> String.valueOf(page.web.geckoSession.currentUri).endsWith("/page.html"), 5000));
        assertEquals("See the plan", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // None of the foreground pushes posted a notification.
        assertTrue(page.shown().isEmpty());
    }

    @Test
    public void aNotificationPayloadIsHeldBackWhenSuppressedOrSentToATopic() {
        // The app is never opened in this test; "suppressNotification" keeps this notification
        // payload from being shown.
        page.push("gcm.n.e", "1", "gcm.n.title", "News", "gcm.n.body", "Read it", "suppressNotification", "true");
        assertTrue(page.shown().isEmpty());
        page.push("gcm.n.e", "1", "gcm.n.title", "News", "gcm.n.body", "Read it");
        assertEquals("News", Page.title(page.shown().get(0)));

        toBackground();
        // The count stays at 1, so a message from a topic adds no notification even in the
        // background.
        page.push("from", "/topics/employee", "title", "To all", "message", "Hello");
        assertEquals(1, page.shown().size());
    }
}
