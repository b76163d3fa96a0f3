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
        WebViewActivity webViewActivity = this.activity;
        // Clears the field only for the same port, so a late disconnect of an older port cannot
        // drop a newer one.
        if (port == webViewActivity.messagingPort) {
            webViewActivity.messagingPort = null;
        }
    }

    @Override // org.mozilla.geckoview.WebExtension.PortDelegate
    public final void onPortMessage(Object obj, WebExtension.Port port) {
        Log.d("PortDelegate", "Received message from WebExtension: " + obj);
        // Only JSONObject messages reach the dispatcher; anything else is logged and dropped.
        if (!(obj instanceof JSONObject)) {
            String str = this.activity.logTag;
            String obj2 = obj.toString();
            Log.e(str, "Not a JSON message: " + obj2);
            return;
        }
        this.dispatcher.dispatch((JSONObject) obj);
    }
}
