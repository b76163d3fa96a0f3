/*
 * Checks the wake-up sync. Returning to the activity triggers an update check only when the last
 * sync is older than the wakeuprefresh interval. leaveAndReturn moves the activity through pause
 * and stop, sets lastSync to a UTC timestamp the given number of minutes in the past, and then
 * restarts and resumes the activity.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Backend;
import stub.Device;

@RunWith(RobolectricTestRunner.class)
public class WakeUpTest {
    @Rule
    public final Page page = new Page();

    private void leaveAndReturn(long minutesAway) {
        page.controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The timestamp uses the yyyyMMddHHmmss form in UTC. For minutesAway 6, it lies 360000 ms
        // before the current time.
        page.app.setLastSync(format.format(new Date(System.currentTimeMillis() - minutesAway * 60000)));
        page.controller.restart().resume();
        Device.waitFor(() -> true, 0);
    }

    @Test
    public void returningAfterTheWakeUpIntervalChecksForAnUpdate() throws Exception {
        page.info("<wakeuprefresh>5</wakeuprefresh>");
        page.open();
        page.backend.clearRequests();
        // One minute is under the 5-minute interval, so no request is made. Six minutes is over
        // it, so a single wakeup sync follows.
        leaveAndReturn(1);
        assertTrue(page.backend.requests().isEmpty());

        leaveAndReturn(6);
        assertTrue(Device.waitFor(() -> page.backend.requests(null).size() == 1, 10000));
        Backend.Request check = page.backend.requests(null).get(0);
        // The check is told apart from an ordinary sync by its sync_mode parameter.
        assertEquals("wakeup", check.param("sync_mode"));
        assertEquals("if (window.showWakeUpNotification) {showWakeUpNotification();}", page.script("showWakeUp"));
        assertTrue(Device.waitFor(() -> page.app.currentState == 0, 10000));
    }
}
