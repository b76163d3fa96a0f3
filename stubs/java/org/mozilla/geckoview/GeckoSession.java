// Stand-in for GeckoView's org.mozilla.geckoview.GeckoSession (GeckoView is not served here).
// Loading a page really fetches it over HTTP(S) on a background thread and reports on the main
// thread: NavigationDelegate.onLoadRequest first (DENY stops the load), then either
// onLoadError, or the page is recorded in currentUri/status/pageText and, when a message
// delegate is set for the built-in extension, a new WebExtension.Port is handed to its
// onConnect (the previous port is disconnected). Nothing is rendered and no script runs.
// A newer load, or close(), drops the result of a load still under way.
package org.mozilla.geckoview;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class GeckoSession {
    /** The last page loaded, its HTTP status and its text (set on the main thread). */
    public volatile String currentUri;
    public volatile int status;
    public volatile String pageText;

    private final GeckoSessionSettings settings = new GeckoSessionSettings();
    private final WebExtension.SessionController webExtensionController =
            new WebExtension.SessionController(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger navigation = new AtomicInteger();
    private final List<String> history = new ArrayList<>();

    private volatile PromptDelegate promptDelegate;
    private volatile ContentDelegate contentDelegate;
    private volatile NavigationDelegate navigationDelegate;
    volatile WebExtension.MessageDelegate messageDelegate;

    private GeckoRuntime runtime;
    private boolean open;
    private String pendingUri;
    // Touched on the main thread only.
    private boolean pageShown;
    private WebExtension.Port port;

    public GeckoSession() {
    }

    public interface PromptDelegate {
    }

    public interface ContentDelegate {
    }

    public interface NavigationDelegate {
        int TARGET_WINDOW_CURRENT = 1;

        default GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request) {
            return null;
        }

        default GeckoResult<String> onLoadError(GeckoSession session, String uri, WebRequestError error) {
            return null;
        }

        class LoadRequest {
            public final String uri;
            public final int target;

            protected LoadRequest(String uri, int target) {
                this.uri = uri;
                this.target = target;
            }
        }
    }

    public static class Loader {
        String uri;

        public Loader uri(String uri) {
            this.uri = uri;
            return this;
        }

        public Loader uri(Uri uri) {
            this.uri = uri.toString();
            return this;
        }
    }

    public GeckoSessionSettings getSettings() {
        return settings;
    }

    public WebExtension.SessionController getWebExtensionController() {
        return webExtensionController;
    }

    public void setPromptDelegate(PromptDelegate delegate) {
        this.promptDelegate = delegate;
    }

    public void setContentDelegate(ContentDelegate delegate) {
        this.contentDelegate = delegate;
    }

    public void setNavigationDelegate(NavigationDelegate delegate) {
        this.navigationDelegate = delegate;
    }

    public void open(GeckoRuntime runtime) {
        String uri;
        synchronized (this) {
            if (open) {
                throw new IllegalStateException("Session is open");
            }
            if (runtime != null && runtime.isShutDown()) {
                throw new IllegalStateException("Runtime is shut down");
            }
            open = true;
            this.runtime = runtime;
            uri = pendingUri;
            pendingUri = null;
        }
        if (runtime != null) {
            runtime.sessionOpened(this);
        }
        if (uri != null) {
            startLoad(uri, false);
        }
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public void close() {
        GeckoRuntime owner;
        synchronized (this) {
            if (!open) {
                return;
            }
            open = false;
            owner = runtime;
            runtime = null;
            pendingUri = null;
            history.clear();
        }
        navigation.incrementAndGet();
        if (owner != null) {
            owner.sessionClosed(this);
        }
        mainHandler.post(() -> {
            pageShown = false;
            dropPort();
        });
    }

    public void load(Loader loader) {
        loadUri(loader.uri);
    }

    public void loadUri(String uri) {
        synchronized (this) {
            if (!open) {
                pendingUri = uri;
                return;
            }
        }
        startLoad(uri, false);
    }

    public void goBack() {
        String previous;
        synchronized (this) {
            if (!open || history.size() < 2) {
                return;
            }
            previous = history.get(history.size() - 2);
        }
        startLoad(previous, true);
    }

    void setMessageDelegate(WebExtension extension, WebExtension.MessageDelegate delegate) {
        this.messageDelegate = delegate;
        if (delegate == null) {
            return;
        }
        // Like GeckoView's pending connections: a page already shown connects once a delegate is set.
        mainHandler.post(() -> {
            if (messageDelegate == delegate && pageShown && port == null && isOpen()) {
                port = new WebExtension.Port();
                delegate.onConnect(port);
            }
        });
    }

    private void startLoad(String uri, boolean back) {
        int id = navigation.incrementAndGet();
        mainHandler.post(() -> askDelegate(uri, back, id));
    }

    private boolean current(int id) {
        return id == navigation.get() && isOpen();
    }

    // Main thread.
    private void askDelegate(String uri, boolean back, int id) {
        if (!current(id)) {
            return;
        }
        NavigationDelegate delegate = navigationDelegate;
        GeckoResult<AllowOrDeny> decision = delegate == null ? null
                : delegate.onLoadRequest(this,
                        new NavigationDelegate.LoadRequest(uri, NavigationDelegate.TARGET_WINDOW_CURRENT));
        if (decision == null) {
            fetchInBackground(uri, back, id);
            return;
        }
        decision.accept(value -> {
            if (value != AllowOrDeny.DENY) {
                fetchInBackground(uri, back, id);
            }
        }, exception -> {
        });
    }

    private void fetchInBackground(String uri, boolean back, int id) {
        String userAgent = settings.userAgentOverride;
        Thread thread = new Thread(() -> {
            Fetched fetched = fetch(uri, userAgent);
            mainHandler.post(() -> report(uri, back, id, fetched));
        }, "GeckoSession-load");
        thread.setDaemon(true);
        thread.start();
    }

    // Main thread.
    private void report(String uri, boolean back, int id, Fetched fetched) {
        if (!current(id)) {
            return;
        }
        if (fetched.error != null) {
            NavigationDelegate delegate = navigationDelegate;
            if (delegate != null) {
                // GeckoView loads the error page whose URI the returned result carries. Here that
                // result is dropped, so nothing loads after an error and currentUri, status and
                // pageText keep the previous page.
                delegate.onLoadError(this, uri, fetched.error);
            }
            return;
        }
        currentUri = uri;
        status = fetched.status;
        pageText = fetched.text;
        synchronized (this) {
            if (back && history.size() >= 2) {
                history.remove(history.size() - 1);
            } else if (history.isEmpty() || !history.get(history.size() - 1).equals(uri)) {
                history.add(uri);
            }
        }
        pageShown = true;
        dropPort();
        // GeckoView connects a port only when the extension's script in the page connects. Here
        // every page shown connects, since no script runs.
        WebExtension.MessageDelegate delegate = messageDelegate;
        if (delegate != null) {
            port = new WebExtension.Port();
            delegate.onConnect(port);
        }
    }

    // Main thread.
    private void dropPort() {
        WebExtension.Port old = port;
        port = null;
        if (old != null) {
            old.disconnectedByPage();
        }
    }

    private static final class Fetched {
        int status;
        String text;
        WebRequestError error;
    }

    private static Fetched failed(int code, int category) {
        Fetched fetched = new Fetched();
        fetched.error = new WebRequestError(code, category);
        return fetched;
    }

    // Background thread.
    private static Fetched fetch(String uri, String userAgent) {
        int colon = uri == null ? -1 : uri.indexOf(':');
        String scheme = colon > 0 ? uri.substring(0, colon).toLowerCase(Locale.ROOT) : "";
        // Only http and https load here. data:, about: and file: URIs, which GeckoView loads, fail
        // as unknown protocols, and a URI with no scheme fails as malformed.
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return failed(colon > 0 ? WebRequestError.ERROR_UNKNOWN_PROTOCOL : WebRequestError.ERROR_MALFORMED_URI,
                    WebRequestError.ERROR_CATEGORY_URI);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            // HttpURLConnection follows a redirect only within one protocol, so an http-to-https
            // redirect ends here as a 3xx page with its own body, where GeckoView would follow it.
            // After a followed redirect, currentUri still holds the URI asked for.
            int code = connection.getResponseCode();
            // GeckoView shows a server's error page like any other and reports no load error for
            // an HTTP status. Here every status from 400 on is a load error, and 404 becomes
            // file-not-found.
            if (code >= 400) {
                return failed(code == 404 ? WebRequestError.ERROR_FILE_NOT_FOUND : WebRequestError.ERROR_UNKNOWN,
                        code == 404 ? WebRequestError.ERROR_CATEGORY_URI : WebRequestError.ERROR_CATEGORY_UNKNOWN);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            Fetched fetched = new Fetched();
            fetched.status = code;
            fetched.text = new String(body.toByteArray(), charsetOf(connection.getContentType()));
            return fetched;
        } catch (MalformedURLException | IllegalArgumentException e) {
            return failed(WebRequestError.ERROR_MALFORMED_URI, WebRequestError.ERROR_CATEGORY_URI);
        } catch (UnknownHostException e) {
            return failed(WebRequestError.ERROR_UNKNOWN_HOST, WebRequestError.ERROR_CATEGORY_URI);
        } catch (ConnectException e) {
            return failed(WebRequestError.ERROR_CONNECTION_REFUSED, WebRequestError.ERROR_CATEGORY_NETWORK);
        } catch (SocketTimeoutException e) {
            return failed(WebRequestError.ERROR_NET_TIMEOUT, WebRequestError.ERROR_CATEGORY_NETWORK);
        } catch (IOException e) {
            return failed(WebRequestError.ERROR_NET_INTERRUPT, WebRequestError.ERROR_CATEGORY_NETWORK);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Only the Content-Type header counts, not a meta charset in the page as in GeckoView. For
     * example, text/html; charset="ISO-8859-1" gives ISO-8859-1, while an unknown name or none
     * gives UTF-8.
     */
    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException e) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
