/*
 * Sets up each test's app and plays the page's side of the messaging port. before() boots the
 * device, starts the stub backend and puts the device online. open() then runs the splash screen
 * until it starts the web view, and drives that activity up to a loaded page. Tests send commands
 * with send() or deliver(), call the bridge directly through bridge(), and read replies with
 * script() or lastScript(), which search the scripts the app posts back. The other helpers push
 * FCM messages, read notifications and write bitmaps.
 */
package com.synoza.appdialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.synoza.appdialog.fcm.AppFcmListenerService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stub.Backend;
import stub.Device;
import unnamed.JsBridge;
import unnamed.MessagingDelegate;

/**
 * A rule that boots the device on Wi-Fi against a stub backend on a free port (stopped after the test);
 * open() starts the app from its splash screen up to the loaded index page, whose side of the port the test plays.
 */
public final class Page extends ExternalResource {
    public Backend backend;
    public AppdialogApplication app;
    public WebViewActivity web;
    /** Drives the web view's lifecycle, as the device does. */
    public ActivityController<WebViewActivity> controller;

    @Override
    protected void before() throws IOException {
        Device.boot();
        backend = Device.backend();
        Device.online();
        app = (AppdialogApplication) RuntimeEnvironment.getApplication();
    }

    @Override
    protected void after() {
        // Stops the stub backend after every test, whether it passed or failed.
        backend.stop();
    }

    public void open() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand out the intent the splash started; the splash
        // gets up to 20 seconds.
        assertTrue("web view started", Device.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 20000));
        // The splash is taken through its teardown before the web view is built, as when the
        // device moves on.
        splash.pause().stop().destroy();
        // Building with the splash's intent passes on whatever the splash put in it.
        controller = Robolectric.buildActivity(WebViewActivity.class, started[0]).setup();
        web = controller.get();
        // Ready means page text is present, the port is connected and app.currentState is 0, all
        // within ten seconds.
        assertTrue("page loaded", Device.waitFor(() -> web.geckoSession.pageText != null && web.messagingPort != null && app.currentState == 0, 10000));
    }

    /** The backend's archive gets an info.xml with the element added (before open()). */
    public void info(String element) {
        // Inserts the element just before the closing </info> tag, then rebuilds the archive so
        // the changed info.xml is served.
        backend.putArchiveFile("info.xml", backend.infoXml().replace("</info>", element + "</info>").getBytes(StandardCharsets.UTF_8));
        backend.rebuildArchive();
    }

    /** The page sends {"command", "callback", "params"}; params is a JSON object text or null. */
    public void send(String command, String callback, String params) {
        try {
            JSONObject message = new JSONObject().put("command", command);
            if (callback != null) {
                message.put("callback", callback);
            }
            // Null params become an empty object; text that is not valid JSON throws an
            // IllegalArgumentException wrapping the JSONException.
            deliver(message.put("params", new JSONObject(params == null ? "{}" : params)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void deliver(JSONObject message) {
        web.messagingPort.deliver(message);
        Device.waitFor(() -> true, 0);
    }

    /** The page sends the command; returns the activity the app starts for it. */
    public Activity opens(String command, String callback, String params) {
        send(command, callback, params);
        // Peeking leaves the intent queued for Device.startNext below.
        assertTrue(Device.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        return Device.startNext();
    }

    /** The device loses its network. */
    public void offline() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Empty network capabilities on the active network stand for a device without
        // connectivity.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    /** The app's own bridge, for its public calls that no command routes to. */
    public JsBridge bridge() {
        // The bridge is the dispatcher of the port delegate inside the message delegate registered
        // for "browser" on the session's extension controller.
        return ((MessagingDelegate) web.geckoSession.getWebExtensionController().getMessageDelegate(null, "browser")).portDelegate.dispatcher;
    }

    /** Waits for a script posted to the page that contains the text, and returns it (null when none came). */
    public String script(String part) {
        String[] found = new String[1];
        Device.waitFor(() -> {
            // Reads app.webViewActivity on every pass rather than web, so scripts posted to a
            // recreated activity, such as after setLang, are found too.
            WebViewActivity current = app.webViewActivity;
            if (current == null || current.messagingPort == null) {
                return false;
            }
            // Holding the list's lock keeps the loop from racing with scripts posted while it
            // runs; the first matching script wins.
            synchronized (current.messagingPort.posted) {
                for (JSONObject message : current.messagingPort.posted) {
                    if (message.optString("script").contains(part)) {
                        found[0] = message.optString("script");
                        return true;
                    }
                }
            }
            return false;
        }, 5000);
        return found[0];
    }

    /** What the app posted to the page last, once it posted anything. */
    public String lastScript() {
        assertTrue(Device.waitFor(() -> !web.messagingPort.posted.isEmpty(), 5000));
        // Returns the most recent script; the wait above makes sure the list is not empty.
        return web.messagingPort.posted.get(web.messagingPort.posted.size() - 1).optString("script");
    }

    /** FCM delivers a message with the given data (key, value, key, value, ...) to the app's service. */
    public void push(String... data) {
        Bundle bundle = new Bundle();
        // Data is read as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the missing value.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        // A fresh service instance is created for every push.
        Robolectric.buildService(AppFcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
    }

    public NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    /** The notifications shown. */
    public List<Notification> shown() {
        return shadowOf(notifications()).getAllNotifications();
    }

    static String title(Notification n) {
        // A missing title yields the text "null" rather than null.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    static File save(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 gives JPEG its best setting and is ignored by PNG; the stream is closed
            // before the file is returned.
            bitmap.compress(format, 100, out);
        }
        return file;
    }
}
