/*
 * Accepts connections from a Gecko web extension: each new port is stored on the activity and
 * given the shared port delegate, which handles that port's messages.
 */
package unnamed;

import com.synoza.appdialog.WebViewActivity;

import org.mozilla.geckoview.WebExtension;

/** When the messaging extension's content script connects, its port talks to the bridge. */
public final class MessagingDelegate implements WebExtension.MessageDelegate {
    public final WebViewActivity activity;
    public final WebExtensionPortDelegate portDelegate;

    public MessagingDelegate(WebViewActivity activity, WebExtensionPortDelegate portDelegate) {
        this.activity = activity;
        this.portDelegate = portDelegate;
    }

    @Override
    public final void onConnect(WebExtension.Port port) {
        // Each connect replaces the stored port, so the activity always talks to the latest one.
        this.activity.messagingPort = port;
        port.setDelegate(this.portDelegate);
    }
}
