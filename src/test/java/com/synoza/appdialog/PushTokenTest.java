package com.synoza.appdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.synoza.appdialog.fcm.AppFcmListenerService;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.WebExtension;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;
import stub.Device;
import stub.FcmTokenRegistrar;
import unnamed.IdRes;
import unnamed.JsBridge;
import unnamed.StringRes;
import unnamed.WebExtensionPortDelegate;

@RunWith(RobolectricTestRunner.class)
public class PushTokenTest extends AppTest {
    @Test
    public void aNewTokenIsSharedWithTheBackend() {
        Robolectric.buildService(AppFcmListenerService.class).create().get().onNewToken("token-2");
        assertEquals("token-2", backend.fcmToken());
        Backend.Request share = backend.requests("fcm").get(0);
        assertEquals("share", share.param("method"));
        assertEquals("test-uuid-1", share.param("uuid"));
    }

    @Test
    public void thePageReadsThePushStateAndSendsTheToken() throws Exception {
        WebViewActivity web = start();
        backend.setFcmStatus("N");
        web.messagingPort.deliver(new JSONObject("{\"command\":\"getPushState\",\"callback\":\"gotPushState\"}"));
        web.messagingPort.deliver(new JSONObject("{\"command\":\"requestToken\"}"));
        assertTrue(Device.waitFor(() -> FcmTokenRegistrar.TOKEN.equals(backend.fcmToken()), 5000));
        assertEquals("check", backend.requests("fcm").get(0).param("method"));
        JSONObject last = web.messagingPort.posted.get(web.messagingPort.posted.size() - 1);
        assertEquals("gotPushState(JSON.stringify({\"pushState\":\"N\"}))", last.getString("script"));
    }

    @Test
    public void theSettingsSwitchTurnsPushMessagesOffAndOnAtTheBackend() throws Exception {
        WebViewActivity web = start();
        Field delegate = WebExtension.Port.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        JsBridge bridge = ((WebExtensionPortDelegate) delegate.get(web.messagingPort)).dispatcher;
        bridge.gcmsetting();
        Switch push = ShadowDialog.getLatestDialog().findViewById(IdRes.gcm_msg_on);

        push.setChecked(false);
        assertEquals(Boolean.FALSE, backend.fcmActive());
        assertEquals(web.getString(StringRes.gcm_message_deactive), ShadowToast.getTextOfLatestToast());
        push.setChecked(true);
        assertEquals(Boolean.TRUE, backend.fcmActive());
        assertEquals(web.getString(StringRes.gcm_message_active), ShadowToast.getTextOfLatestToast());
    }
}
