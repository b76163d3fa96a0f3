/*
 * Decides, for each load request from a GeckoView session, whether the embedded view loads it or
 * hands it to another app, and logs load errors. Requests starting with tel:, sms: or mailto:
 * launch a dial or send intent. Other URIs are split into local and external. External ones are
 * opened with ACTION_VIEW and denied in the view. Local ones are loaded, except that a URI naming
 * a file that does not exist is denied with a toast.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.synoza.appdialog.WebViewActivity;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebRequestError;

public final class GeckoNavigationDelegate implements GeckoSession.NavigationDelegate {
    public final WebViewActivity activity;
    public GeckoNavigationDelegate(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, GeckoSession.NavigationDelegate.LoadRequest request) {
        WebViewActivity webViewActivity = activity;
        // The dial and SMS intents do not deny the request, so control falls through to the final
        // ALLOW.
        if (request != null && request.uri != null && request.uri.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(request.uri));
            webViewActivity.thisActivity.startActivity(intent);
        } else if (request != null && request.uri != null && request.uri.startsWith("sms:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(request.uri));
            webViewActivity.thisActivity.startActivity(intent);
        } else if (request == null || request.uri == null ||
                !request.uri.startsWith("mailto:")) {
            if (request == null || request.uri == null ||
                    !request.uri.contains("://") || request.uri.startsWith("file://") ||
                    request.uri.startsWith("http://127.0.0.1") ||
                    request.uri.contains("load_internal=true")) {
                if (request != null && request.uri != null &&
                        request.uri.contains("file_")) {
                    try {
                        URL url = new URL(request.uri);
                        File file = null;
                        try {
                            // toURI rejects characters that URI syntax forbids, and in that case
                            // the raw URL path is used to locate the file instead.
                            file = new File(url.toURI());
                        } catch (URISyntaxException e) {
                            file = new File(url.getPath());
                        }
                        // A missing file stops the load here. An existing file falls through to
                        // ALLOW.
                        if (!file.exists()) {
                            webViewActivity.showToast(Toast.LENGTH_SHORT,
                                    webViewActivity.getResources().getString(StringRes.file_not_found));
                            return GeckoResult.fromValue(AllowOrDeny.DENY);
                        }
                    } catch (Exception exception) {
                        // an unparsable URL is let through
                    }
                } else if (request != null && request.uri != null &&
                        request.uri.startsWith("file://") &&
                        request.uri.contains(".html")) {
                    try {
                        URL url = new URL(request.uri);
                        File file = null;
                        try {
                            file = new File(url.toURI());
                        } catch (URISyntaxException e) {
                            file = new File(url.getPath());
                        }
                        if (!file.exists()) {
                            webViewActivity.showToast(Toast.LENGTH_SHORT,
                                    webViewActivity.getResources().getString(StringRes.page_not_found));
                            return GeckoResult.fromValue(AllowOrDeny.DENY);
                        }
                    } catch (Exception exception) {
                        // an unparsable URL is let through
                    }
                } else if (request.target == 2) {
                    // For a target of 2, the URI is loaded into this same session, and the request
                    // is then still allowed.
                    session.loadUri(request.uri);
                }
            } else {
                // Starting the intent before returning DENY keeps the view from also loading the
                // page that the other app now shows.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(request.uri));
                webViewActivity.thisActivity.startActivity(intent);
                return GeckoResult.fromValue(AllowOrDeny.DENY);
            }
        } else {
            // A mailto URI goes to a send-to intent and, like tel and sms, still ends in ALLOW.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse(request.uri));
            webViewActivity.thisActivity.startActivity(intent);
        }
        return GeckoResult.fromValue(AllowOrDeny.ALLOW);
    }

    @Override
    public final GeckoResult<String> onLoadError(GeckoSession session, String uri, WebRequestError error) {
        // Only the URI, the error category and the error code are written to the log. Returning
        // null supplies no error page URI of its own.
        StringBuilder message = new StringBuilder().append("LOAD ERROR uri=" + uri).append(" category=").append(error.category);
        message.append(" code=").append(error.code);
        message.append(" message=");
        Log.e("GV", message.toString());
        return null;
    }
}
