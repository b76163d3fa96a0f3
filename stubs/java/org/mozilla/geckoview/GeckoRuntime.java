// Stand-in for GeckoView's org.mozilla.geckoview.GeckoRuntime (GeckoView is not served here).
// Holds the settings and the web extension controller; shutdown() closes the sessions opened on it,
// and no session opens on it after that.
package org.mozilla.geckoview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class GeckoRuntime {
    private final GeckoRuntimeSettings settings;
    private final WebExtensionController webExtensionController = new WebExtensionController();
    private final List<GeckoSession> openSessions = new ArrayList<>();
    private volatile boolean shutDown;

    private GeckoRuntime(GeckoRuntimeSettings settings) {
        this.settings = settings;
    }

    /**
     * The context is ignored and no engine starts, unlike GeckoView.
     */
    public static GeckoRuntime create(Context context, GeckoRuntimeSettings settings) {
        return new GeckoRuntime(settings);
    }

    public GeckoRuntimeSettings getSettings() {
        return settings;
    }

    public WebExtensionController getWebExtensionController() {
        return webExtensionController;
    }

    public void shutdown() {
        shutDown = true;
        List<GeckoSession> sessions;
        synchronized (openSessions) {
            sessions = new ArrayList<>(openSessions);
        }
        for (GeckoSession session : sessions) {
            session.close();
        }
    }

    boolean isShutDown() {
        return shutDown;
    }

    void sessionOpened(GeckoSession session) {
        synchronized (openSessions) {
            openSessions.add(session);
        }
    }

    void sessionClosed(GeckoSession session) {
        synchronized (openSessions) {
            openSessions.remove(session);
        }
    }
}
