package com.synoza.appdialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.geckoview.WebExtension;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import stub.Backend;
import stub.Device;
import unnamed.JsBridge;
import unnamed.WebExtensionPortDelegate;

/** The app started from its splash screen against a stub backend up to the loaded index page; the test plays the page. */
public final class Page {
    public final Backend backend;
    public final AppdialogApplication app;
    public final WebViewActivity web;
    /** Drives the web view's lifecycle, as the device does. */
    public final ActivityController<WebViewActivity> controller;

    private Page(Backend backend, AppdialogApplication app, ActivityController<WebViewActivity> controller) {
        this.backend = backend;
        this.app = app;
        this.controller = controller;
        this.web = controller.get();
    }

    public static Page open() throws IOException {
        return open(backend -> { });
    }

    /** Like open(), with the backend set up by the test before the app starts. */
    public static Page open(Consumer<Backend> setup) throws IOException {
        Device.boot();
        Backend backend = Device.backend();
        setup.accept(backend);
        Device.online();
        AppdialogApplication app = (AppdialogApplication) RuntimeEnvironment.getApplication();
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent[] started = new Intent[1];
        assertTrue("web view started", Device.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 20000));
        splash.pause().stop().destroy();
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, started[0]).setup();
        WebViewActivity web = controller.get();
        assertTrue("page loaded", Device.waitFor(() -> web.messagingPort != null && app.currentState == 0, 10000));
        return new Page(backend, app, controller);
    }

    /** The page sends {"command", "callback", "params"}; params is a JSON object text or null. */
    public void send(String command, String callback, String params) {
        try {
            JSONObject message = new JSONObject().put("command", command);
            if (callback != null) {
                message.put("callback", callback);
            }
            deliver(message.put("params", new JSONObject(params == null ? "{}" : params)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void deliver(JSONObject message) {
        web.messagingPort.deliver(message);
        Device.waitFor(() -> true, 0);
    }

    /** The device loses its network. */
    public void offline() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
    }

    /** The bridge the web view's port hands the page's messages to. */
    public JsBridge bridge() throws ReflectiveOperationException {
        Field delegate = WebExtension.Port.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        return ((WebExtensionPortDelegate) delegate.get(web.messagingPort)).dispatcher;
    }

    /** Waits for a script posted to the page that contains the text, and returns it (null when none came). */
    public String script(String part) {
        String[] found = new String[1];
        Device.waitFor(() -> {
            WebViewActivity current = app.webViewActivity;
            if (current == null || current.messagingPort == null) {
                return false;
            }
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
}
