/*
 * Tests the FCM token exchange with the backend: a new token reported to the listener service is
 * shared, the page can read the push state and ask for the token, and the settings dialog's switch
 * turns push delivery on and off at the backend. Requests are read back from page.backend by
 * endpoint name, here "fcm".
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.synoza.appdialog.fcm.AppFcmListenerService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;
import stub.Device;
import stub.FcmTokenRegistrar;
import unnamed.IdRes;
import unnamed.StringRes;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    @Rule
    public final Page page = new Page();

    @Test
    public void aNewTokenIsSharedWithTheBackend() {
        // The service is built and created directly, without opening the app, and given a token
        // the way FCM reports a new one.
        Robolectric.buildService(AppFcmListenerService.class).create().get().onNewToken("token-2");
        assertEquals("token-2", page.backend.fcmToken());
        // The first "fcm" request must be a share carrying the device uuid.
        Backend.Request share = page.backend.requests("fcm").get(0);
        assertEquals("share", share.param("method"));
        assertEquals("test-uuid-1", share.param("uuid"));
    }

    @Test
    public void thePageReadsThePushStateAndSendsTheToken() throws Exception {
        page.open();
        // The backend status is set before the page asks, so "N" comes back in the answer checked
        // at the end.
        page.backend.setFcmStatus("N");
        page.send("getPushState", "gotPushState", null);
        // With a null callback no answer is expected; the token upload runs asynchronously, so the
        // backend is polled until it holds the registrar's token.
        page.send("requestToken", null, null);
        assertTrue(Device.waitFor(() -> FcmTokenRegistrar.TOKEN.equals(page.backend.fcmToken()), 5000));
        // The first "fcm" request is the state check, made before the token was sent.
        assertEquals("check", page.backend.requests("fcm").get(0).param("method"));
        assertEquals("gotPushState(JSON.stringify({\"pushState\":\"N\"}))", page.lastScript());
    }

    @Test
    public void theSettingsSwitchTurnsPushMessagesOffAndOnAtTheBackend() throws Exception {
        page.open();
        page.bridge().gcmsetting();
        // gcmsetting opens a dialog, and the switch is found in it by id.
        Switch push = ShadowDialog.getLatestDialog().findViewById(IdRes.gcm_msg_on);

        // Each toggle must reach the backend at once and confirm with its own toast.
        push.setChecked(false);
        assertEquals(Boolean.FALSE, page.backend.fcmActive());
        assertEquals(page.web.getString(StringRes.gcm_message_deactive), ShadowToast.getTextOfLatestToast());
        push.setChecked(true);
        assertEquals(Boolean.TRUE, page.backend.fcmActive());
        assertEquals(page.web.getString(StringRes.gcm_message_active), ShadowToast.getTextOfLatestToast());
    }
}
