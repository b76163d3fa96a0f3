// Stand-in for GeckoView's org.mozilla.geckoview.GeckoRuntimeSettings (GeckoView is not served here).
package org.mozilla.geckoview;

/**
 * Holds the runtime flags the app sets through chained setters, and the builder fills in only
 * content blocking.
 */
public class GeckoRuntimeSettings {
    ContentBlocking.Settings contentBlocking;
    boolean javaScriptEnabled = true;
    boolean remoteDebuggingEnabled;

    GeckoRuntimeSettings() {
    }

    public GeckoRuntimeSettings setJavaScriptEnabled(boolean flag) {
        this.javaScriptEnabled = flag;
        return this;
    }

    public GeckoRuntimeSettings setRemoteDebuggingEnabled(boolean enabled) {
        this.remoteDebuggingEnabled = enabled;
        return this;
    }

    public boolean getRemoteDebuggingEnabled() {
        return remoteDebuggingEnabled;
    }

    public static final class Builder {
        private final GeckoRuntimeSettings settings = new GeckoRuntimeSettings();

        public Builder contentBlocking(ContentBlocking.Settings settings) {
            this.settings.contentBlocking = settings;
            return this;
        }

        public GeckoRuntimeSettings build() {
            return settings;
        }
    }
}
