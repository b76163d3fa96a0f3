package com.synoza.appdialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stub.Backend;
import stub.Device;
import unnamed.JsBridge;
import unnamed.MessagingDelegate;

/**
 * A rule that boots the device on Wi-Fi against a stub backend on a free port (stopped after the test);
 * open() starts the app from its splash screen up to the loaded index page, whose side of the port it plays.
 */
final class LoadedPage extends ExternalResource {
    Backend backend;
    WebViewActivity activity;

    @Override
    protected void before() throws IOException {
        Device.boot();
        backend = Device.backend();
        Device.online();
    }

    @Override
    protected void after() {
        backend.stop();
    }

    void open() {
        AppdialogApplication app = (AppdialogApplication) RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertTrue("web view started", Device.waitFor(() -> Device.startNext() != null || app.webViewActivity != null, 20000));
        activity = app.webViewActivity;
        assertTrue("page loaded", Device.waitFor(() -> activity.geckoSession.pageText != null && activity.messagingPort != null, 10000));
    }

    /** The page sends a command to the app. */
    void send(String json) {
        try {
            activity.messagingPort.deliver(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Device.waitFor(() -> true, 0);
    }

    /** The app's own bridge, for its public calls that no command routes to. */
    JsBridge bridge() {
        return ((MessagingDelegate) activity.geckoSession.getWebExtensionController().getMessageDelegate(null, "browser")).portDelegate.dispatcher;
    }

    /** Runs the main looper until the app posts a script to the page that contains the text; returns it, or null. */
    String awaitScript(String text) {
        String[] found = new String[1];
        Device.waitFor(() -> {
            synchronized (activity.messagingPort.posted) {
                for (JSONObject message : activity.messagingPort.posted) {
                    if (message.optString("script").contains(text)) {
                        found[0] = message.optString("script");
                        return true;
                    }
                }
            }
            return false;
        }, 5000);
        return found[0];
    }

    /** The user answers the app's last permission request, which must have asked for the permission under the code. */
    void answerPermission(int requestCode, String permission, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue("asked for " + permission + " with code " + requestCode, request != null
                && request.requestCode == requestCode && request.requestedPermissions[0].equals(permission));
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(permission);
        }
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        Device.waitFor(() -> true, 0);
    }
}
