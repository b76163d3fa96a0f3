// Stand-in for GeckoView's org.mozilla.geckoview.WebExtensionController (GeckoView is not served here).
// The built-in extension is not run; ensureBuiltIn only hands back its id and location.
package org.mozilla.geckoview;

public class WebExtensionController {
    WebExtensionController() {
    }

    public GeckoResult<WebExtension> ensureBuiltIn(String uri, String id) {
        // The result is already complete, whereas GeckoView completes it only after installing the
        // extension.
        return GeckoResult.fromValue(new WebExtension(uri, id));
    }
}
