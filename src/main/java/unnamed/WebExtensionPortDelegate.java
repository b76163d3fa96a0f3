/*
 * Receives messages from a GeckoView web extension port and hands each JSONObject to the bridge's
 * dispatcher; any other message is logged and dropped. When the port the activity holds
 * disconnects, the delegate clears that field so the activity stops holding a closed port.
 */
package unnamed;

import android.util.Log;

import com.synoza.appdialog.WebViewActivity;

import org.json.JSONObject;
import org.mozilla.geckoview.WebExtension;

public final class WebExtensionPortDelegate implements WebExtension.PortDelegate {
    public final WebViewActivity activity;
    public final JsBridge dispatcher;

    public WebExtensionPortDelegate(WebViewActivity webViewActivity, JsBridge jsBridge) {
        this.activity = webViewActivity;
        this.dispatcher = jsBridge;
    }

    @Override // org.mozilla.geckoview.WebExtension.PortDelegate
    public final void onDisconnect(WebExtension.Port port) {
        // Only the activity's own port is cleared; a disconnect of any other port leaves the field
        // untouched.
        if (port == this.activity.messagingPort) {
            this.activity.messagingPort = null;
        }
    }

    @Override // org.mozilla.geckoview.WebExtension.PortDelegate
    public final void onPortMessage(Object message, WebExtension.Port port) {
        Log.d("PortDelegate", "Received message from WebExtension: " + message);
        if (!(message instanceof JSONObject)) {
            Log.e(this.activity.logTag, "Not a JSON message: " + message.toString());
            return;
        }
        this.dispatcher.dispatch((JSONObject) message);
    }
}
