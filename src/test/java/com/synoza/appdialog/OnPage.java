package com.synoza.appdialog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.Backend;
import stub.Device;

/** Starts the app from its splash screen against a stub backend up to its loaded index page; the test plays the page. */
@RunWith(RobolectricTestRunner.class)
public abstract class OnPage {
    @Rule
    public final LoadedPage page = new LoadedPage();
    protected Backend backend;
    protected AppdialogApplication app;
    protected WebViewActivity web;

    @Before
    public void startApp() {
        page.open();
        backend = page.backend;
        app = (AppdialogApplication) RuntimeEnvironment.getApplication();
        web = page.activity;
    }

    /** The page sends the command; returns the activity the app starts for it. */
    protected Activity open(String command) throws JSONException {
        web.messagingPort.deliver(new JSONObject(command));
        assertTrue(Device.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        return Device.startNext();
    }

    /** What the app posted to the page last, once it posted anything. */
    protected String posted() {
        assertTrue(Device.waitFor(() -> !web.messagingPort.posted.isEmpty(), 5000));
        return web.messagingPort.posted.get(web.messagingPort.posted.size() - 1).optString("script");
    }

    protected static File save(Bitmap bitmap, File file, Bitmap.CompressFormat format) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }
}
