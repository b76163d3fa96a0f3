/*
 * Tests notifications the page schedules or shows. scheduleNotification stores one for a given
 * time; when exact alarms are allowed, the tests expect an AlarmManager alarm at the earliest
 * pending one, and otherwise WorkManager work tagged with the id. The tests also cover what
 * happens after a reboot, deleting, showing and removing a notification at once, and the
 * permission and exact-alarm queries. startApp opens the app before every test.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.Device;
import unnamed.StringRes;

@RunWith(RobolectricTestRunner.class)
public class ScheduledNotificationTest {
    @Rule
    public final Page page = new Page();

    @Before
    public void startApp() {
        page.open();
    }

    /** The page schedules a notification in the given number of seconds and returns its time. */
    private long schedule(String id, String title, int seconds) throws Exception {
        // The time is cut to whole seconds because the datetime format has none finer. For
        // example, now = 10 500 ms and seconds = 1 give (10 + 1) * 1000 = 11 000, exactly the time
        // the string encodes, so the return value can equal the alarm's trigger time.
        Date at = new Date((System.currentTimeMillis() / 1000 + seconds) * 1000);
        page.send("scheduleNotification", null, "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"body\":\"Room 2\","
                + "\"landingPage\":\"page.html\",\"frequency\":\"none\",\"datetime\":\"" + new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(at) + "\"}");
        return at.getTime();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(page.app.getSystemService(AlarmManager.class));
    }

    @Test
    public void aNotificationThePageScheduledFiresThroughTheAlarm() throws Exception {
        // Exact alarms must be allowed before scheduling for the alarm path to be taken.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        long at = schedule("a", "Meeting", 1);
        long later = schedule("b", "Lunch", 3600);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(at, alarm.triggerAtTime);
        // The real clock is allowed to pass the trigger time, so the notification is due when its
        // alarm fires.
        assertTrue(Device.waitFor(() -> System.currentTimeMillis() >= at, 3000));
        alarms().fireAlarm(alarm);

        assertTrue(Device.waitFor(() -> !page.shown().isEmpty(), 2000));
        assertEquals(1, page.shown().size());
        // After firing, the single alarm moves on to the next pending notification.
        assertEquals(later, alarms().peekNextScheduledAlarm().triggerAtTime);
        Notification n = page.shown().get(0);
        assertEquals("Meeting", Page.title(n));
        assertEquals("Room 2", Page.text(n));
        n.contentIntent.send();
        WebViewActivity opened = (WebViewActivity) Device.startNext();
        assertTrue(Device.waitFor(() -> String.valueOf(opened.geckoSession.currentUri).endsWith("/page.html"), 5000));
    }

    @Test
    public void afterARebootTheMissedNotificationIsShownAndTheNextOneGetsTheAlarm() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Locale.setDefault(new Locale("fa"));
        long missed = schedule("a", "Meeting", 1);
        long next = schedule("b", "Lunch", 3600);
        assertTrue(Device.waitFor(() -> System.currentTimeMillis() >= missed, 3000));
        // After the boot broadcast, the missed notification is shown with the missed_notification
        // string and ": " before its title.
        page.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertTrue(Device.waitFor(() -> !page.shown().isEmpty(), 2000));
        assertEquals(1, page.shown().size());
        assertEquals(page.web.getString(StringRes.missed_notification) + ": Meeting", Page.title(page.shown().get(0)));
        assertEquals(next, alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void withoutExactAlarmsWorkManagerShowsTheNotification() throws Exception {
        // Exact alarms are not allowed here, so the notification goes to WorkManager; idleFor
        // advances the main looper 3 s so the delayed work runs.
        long at = schedule("w", "Meeting", 2);
        assertTrue(Device.waitFor(() -> System.currentTimeMillis() >= at, 3000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Device.waitFor(() -> !page.shown().isEmpty(), 5000));
        assertEquals("Meeting", Page.title(page.shown().get(0)));
        assertEquals("Room 2", Page.text(page.shown().get(0)));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void deletingANotificationCancelsItsWorkOrMovesTheAlarmToTheNextOne() throws Exception {
        // "w" is scheduled before exact alarms are allowed and so goes to WorkManager; "a" and "b"
        // come after and use the alarm.
        schedule("w", "Meeting", 60);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        schedule("a", "Meeting", 60);
        long next = schedule("b", "Lunch", 3600);
        page.send("deleteNotification", null, "{\"id\":\"w\"}");
        page.send("deleteNotification", null, "{\"id\":\"a\"}");

        // Deleting "w" cancels its tagged work, and deleting "a" moves the alarm on to "b".
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(page.web).getWorkInfosByTag("w").get().get(0).getState());
        assertEquals(next, alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void thePageShowsAndRemovesANotification() throws Exception {
        // The numeric id becomes the notification id that removeNotification uses later; sticky
        // must set FLAG_ONGOING_EVENT, and channelId picks the channel.
        page.send("showNotification", null, "{\"id\":7,\"sticky\":true,\"title\":\"Upload\",\"text\":\"Running\","
                + "\"landingPage\":\"page.html\",\"timeoutMs\":0,\"channelId\":\"uploads\",\"channelName\":\"Uploads\"}");
        Notification n = shadowOf(page.notifications()).getNotification(7);
        assertEquals("Upload", Page.title(n));
        assertEquals("uploads", n.getChannelId());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        n.contentIntent.send();
        // This tap goes through SplashScreenActivity before WebViewActivity, unlike the push and
        // alarm notifications.
        assertTrue(Device.startNext() instanceof SplashScreenActivity);
        WebViewActivity opened = (WebViewActivity) Device.startNext();
        assertTrue(Device.waitFor(() -> String.valueOf(opened.geckoSession.currentUri).endsWith("/page.html"), 5000));
        page.send("removeNotification", null, "{\"id\":7}");
        assertTrue(page.shown().isEmpty());
    }

    @Test
    public void thePageAsksForTheNotificationPermission() throws Exception {
        page.send("checkNotificationPermission", "gotPermission", null);
        assertEquals("gotPermission(JSON.stringify({\"permission\":\"N\"}))", page.lastScript());
        page.send("requestNotificationPermission", "permissionAnswered", null);
        ShadowActivity.PermissionsRequest request = shadowOf(page.web).getLastRequestedPermission();
        // Request code 32 ties the result below to this request.
        assertEquals(32, request.requestCode);
        assertArrayEquals(AppdialogApplication.notificationPermissions, request.requestedPermissions);

        // The answer comes after the looper is idle, and it passes a quoted JSON string, not
        // JSON.stringify.
        page.web.onRequestPermissionsResult(32, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("permissionAnswered('{\"permission\":\"Y\"}')", page.lastScript());
        page.web.onRequestPermissionsResult(32, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("permissionAnswered('{\"permission\":\"N\"}')", page.lastScript());
    }

    @Test
    public void thePageAsksForExactAlarms() throws Exception {
        page.send("getIsAbleExactAlarms", "gotExact", null);
        assertEquals("gotExact(JSON.stringify({\"isAbleExactAlarms\":\"N\"}))", page.lastScript());
        page.send("requestExactAlarmPermission", null, null);
        // Asking for exact alarms opens the system settings screen for them; the query is read
        // again on each call, so it turns to Y once they are allowed.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(page.web.getApplication()).getNextStartedActivity().getAction());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        page.send("getIsAbleExactAlarms", "gotExact", null);
        assertEquals("gotExact(JSON.stringify({\"isAbleExactAlarms\":\"Y\"}))", page.lastScript());
    }
}
