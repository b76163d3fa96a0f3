// Stand-in for GeckoView's org.mozilla.geckoview.GeckoSessionSettings (GeckoView is not served here).
// The user agent override is sent as the User-Agent header when the session fetches a page.
package org.mozilla.geckoview;

public final class GeckoSessionSettings {
    volatile boolean allowJavascript = true;
    volatile String userAgentOverride;

    public void setAllowJavascript(boolean value) {
        this.allowJavascript = value;
    }

    public void setUserAgentOverride(String value) {
        this.userAgentOverride = value;
    }
}
