package com.synoza.appdialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.synoza.appdialog.fcm.AppFcmListenerService;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.Backend;
import stub.Device;

/**
 * What the notification tests share: each test's device boots on Wi-Fi with the app pointed at a fresh stub backend;
 * the app started up to its page, FCM delivering a push, the posted notifications.
 */
abstract class AppTest {
    Backend backend;

    @Before
    public void startBackend() throws Exception {
        Device.boot();
        backend = Device.backend();
        Device.online();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    static AppdialogApplication app() {
        return (AppdialogApplication) RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its splash screen (against the backend Device.backend() set up) up to the loaded page. */
    static WebViewActivity start() {
        AppdialogApplication app = app();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertTrue("web view started", Device.waitFor(() -> Device.startNext() != null || app.webViewActivity != null, 20000));
        WebViewActivity web = app.webViewActivity;
        assertTrue("page loaded", Device.waitFor(() -> web.geckoSession.pageText != null && web.messagingPort != null, 10000));
        return web;
    }

    /** No process of the app runs in the foreground. */
    static void toBackground() {
        shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(Collections.emptyList());
    }

    /** FCM delivers a message with the given data (key, value, key, value, ...) to the app's service. */
    static AppFcmListenerService push(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        AppFcmListenerService service = Robolectric.buildService(AppFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));
        return service;
    }

    static NotificationManager notifications() {
        return app().getSystemService(NotificationManager.class);
    }

    static List<Notification> posted() {
        return shadowOf(notifications()).getAllNotifications();
    }

    static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
