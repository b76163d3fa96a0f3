// Stand-in for GeckoView's org.mozilla.geckoview.WebExtension (GeckoView is not served here).
// No extension code runs. When a session loads a page and a message delegate is set through
// its SessionController, the session opens a Port as the page's content script would connect.
// The Port keeps what the app posts to the page (posted), and deliver() plays the page sending
// a message to the app.
package org.mozilla.geckoview;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class WebExtension {
    public final String id;
    public final String location;

    WebExtension(String location, String id) {
        this.location = location;
        this.id = id;
    }

    public interface MessageDelegate {
        default void onConnect(Port port) {
        }
    }

    public interface PortDelegate {
        default void onPortMessage(Object message, Port port) {
        }

        default void onDisconnect(Port port) {
        }
    }

    public static class Port {
        /** What the app posted to the page, oldest first. */
        public final List<JSONObject> posted = Collections.synchronizedList(new ArrayList<>());

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private volatile PortDelegate delegate;
        private volatile boolean connected = true;

        protected Port() {
        }

        public void postMessage(JSONObject message) {
            if (connected) {
                // Messages are only recorded here, whereas GeckoView forwards them to the
                // connected content script.
                posted.add(message);
            }
        }

        public void setDelegate(PortDelegate delegate) {
            this.delegate = delegate;
        }

        /** The page's side: sends a message to the app's PortDelegate on the main thread. */
        public void deliver(JSONObject message) {
            if (!connected) {
                return;
            }
            mainHandler.post(() -> {
                PortDelegate d = delegate;
                if (connected && d != null) {
                    d.onPortMessage(message, this);
                }
            });
        }

        /** The page went away. Call on the main thread. */
        void disconnectedByPage() {
            if (!connected) {
                return;
            }
            connected = false;
            PortDelegate d = delegate;
            if (d != null) {
                d.onDisconnect(this);
            }
        }
    }

    public static class SessionController {
        private final GeckoSession session;

        SessionController(GeckoSession session) {
            this.session = session;
        }

        public void setMessageDelegate(WebExtension extension, MessageDelegate delegate, String nativeApp) {
            // nativeApp is ignored and one delegate is kept per session, unlike GeckoView, which
            // keeps delegates by extension and native app.
            session.setMessageDelegate(extension, delegate);
        }

        public MessageDelegate getMessageDelegate(WebExtension extension, String nativeApp) {
            // Both arguments are ignored, so the session's single delegate comes back whichever
            // extension is asked for.
            return session.messageDelegate;
        }
    }
}
