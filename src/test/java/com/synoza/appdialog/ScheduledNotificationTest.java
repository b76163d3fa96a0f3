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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.Device;
import unnamed.StringRes;

@RunWith(RobolectricTestRunner.class)
public class ScheduledNotificationTest extends AppTest {
    private WebViewActivity web;

    @Before
    public void startApp() {
        web = start();
    }

    /** The page schedules a notification in the given number of seconds and returns its time. */
    private long schedule(String id, String title, int seconds) throws Exception {
        Date at = new Date((System.currentTimeMillis() / 1000 + seconds) * 1000);
        page("{\"command\":\"scheduleNotification\",\"params\":{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"body\":\"Room 2\","
                + "\"landingPage\":\"page.html\",\"frequency\":\"none\",\"datetime\":\"" + new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(at) + "\"}}");
        return at.getTime();
    }

    private void page(String command) throws Exception {
        web.messagingPort.deliver(new JSONObject(command));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastScript() throws Exception {
        return web.messagingPort.posted.get(web.messagingPort.posted.size() - 1).getString("script");
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf(app().getSystemService(AlarmManager.class));
    }

    @Test
    public void aNotificationThePageScheduledFiresThroughTheAlarm() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        long at = schedule("a", "Meeting", 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(at, alarm.triggerAtTime);
        assertTrue(Device.waitFor(() -> System.currentTimeMillis() >= at, 3000));
        alarms().fireAlarm(alarm);

        assertTrue(Device.waitFor(() -> !posted().isEmpty(), 2000));
        Notification n = posted().get(0);
        assertEquals("Meeting", title(n));
        assertEquals("Room 2", text(n));
        n.contentIntent.send();
        WebViewActivity opened = (WebViewActivity) Device.startNext();
        assertTrue(Device.waitFor(() -> String.valueOf(opened.geckoSession.currentUri).endsWith("/page.html"), 5000));
    }

    @Test
    public void afterARebootTheMissedNotificationIsShownAndTheNextOneGetsTheAlarm() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        long missed = schedule("a", "Meeting", 1);
        long next = schedule("b", "Lunch", 3600);
        assertTrue(Device.waitFor(() -> System.currentTimeMillis() >= missed, 3000));
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertTrue(Device.waitFor(() -> !posted().isEmpty(), 2000));
        assertEquals(1, posted().size());
        assertEquals(web.getString(StringRes.missed_notification) + ": Meeting", title(posted().get(0)));
        assertEquals(next, alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void withoutExactAlarmsWorkManagerShowsTheNotification() throws Exception {
        long at = schedule("w", "Meeting", 2);
        assertTrue(Device.waitFor(() -> System.currentTimeMillis() >= at, 3000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Device.waitFor(() -> !posted().isEmpty(), 5000));
        assertEquals("Meeting", title(posted().get(0)));
        assertEquals("Room 2", text(posted().get(0)));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void deletingANotificationCancelsItsWorkOrMovesTheAlarmToTheNextOne() throws Exception {
        schedule("w", "Meeting", 60);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        schedule("a", "Meeting", 60);
        long next = schedule("b", "Lunch", 3600);
        page("{\"command\":\"deleteNotification\",\"params\":{\"id\":\"w\"}}");
        page("{\"command\":\"deleteNotification\",\"params\":{\"id\":\"a\"}}");

        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(web).getWorkInfosByTag("w").get().get(0).getState());
        assertEquals(next, alarms().peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void thePageShowsAndRemovesANotification() throws Exception {
        page("{\"command\":\"showNotification\",\"params\":{\"id\":7,\"sticky\":true,\"title\":\"Upload\",\"text\":\"Running\","
                + "\"landingPage\":\"page.html\",\"timeoutMs\":0,\"channelId\":\"uploads\",\"channelName\":\"Uploads\"}}");
        Notification n = shadowOf(notifications()).getNotification(7);
        assertEquals("Upload", title(n));
        assertEquals("uploads", n.getChannelId());
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        page("{\"command\":\"removeNotification\",\"params\":{\"id\":7}}");
        assertTrue(posted().isEmpty());
    }

    @Test
    public void thePageAsksForTheNotificationPermission() throws Exception {
        page("{\"command\":\"checkNotificationPermission\",\"callback\":\"gotPermission\"}");
        assertEquals("gotPermission(JSON.stringify({\"permission\":\"N\"}))", lastScript());
        page("{\"command\":\"requestNotificationPermission\",\"callback\":\"permissionAnswered\"}");
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        assertEquals(32, request.requestCode);
        assertArrayEquals(AppdialogApplication.notificationPermissions, request.requestedPermissions);

        web.onRequestPermissionsResult(32, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("permissionAnswered('{\"permission\":\"Y\"}')", lastScript());
        web.onRequestPermissionsResult(32, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("permissionAnswered('{\"permission\":\"N\"}')", lastScript());
    }

    @Test
    public void thePageAsksForExactAlarms() throws Exception {
        page("{\"command\":\"getIsAbleExactAlarms\",\"callback\":\"gotExact\"}");
        assertEquals("gotExact(JSON.stringify({\"isAbleExactAlarms\":\"N\"}))", lastScript());
        page("{\"command\":\"requestExactAlarmPermission\"}");
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(web.getApplication()).getNextStartedActivity().getAction());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        page("{\"command\":\"getIsAbleExactAlarms\",\"callback\":\"gotExact\"}");
        assertEquals("gotExact(JSON.stringify({\"isAbleExactAlarms\":\"Y\"}))", lastScript());
    }
}
