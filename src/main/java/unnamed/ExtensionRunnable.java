/*
 * Posted once the messaging extension is installed. It ties the extension to the activity's Gecko
 * session and view, then starts loading.
 */
package unnamed;

import com.synoza.appdialog.WebViewActivity;

import org.mozilla.geckoview.WebExtension;

/**
 * Runs once the messaging extension is installed: the session takes its messages, opens, is
 * shown in the view, and loads the landing or start page.
 */
public final class ExtensionRunnable implements Runnable {
    public final WebViewActivity activity;
    public final WebExtension extension;
    public final MessagingDelegate delegate;

    public ExtensionRunnable(WebViewActivity activity, WebExtension extension, MessagingDelegate delegate) {
        this.activity = activity;
        this.extension = extension;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        WebViewActivity activity = this.activity;
        // A missing view means there is nothing to show a session in, so the run stops before
        // touching the session.
        if (activity.geckoView == null) {
            return;
        }
        // The delegate is set before the session opens and loads, so messages from the first page
        // are not lost.
        activity.geckoSession.getWebExtensionController().setMessageDelegate(this.extension, this.delegate, "browser");
        // Opening a session that is already open throws, so open is skipped when the session is
        // reused.
        if (!activity.geckoSession.isOpen()) {
            activity.geckoSession.open(WebViewActivity.geckoRuntime);
        }
        activity.geckoView.setSession(activity.geckoSession);
        // handleIntent runs last, after the view has its session, so the page loads into a visible
        // view.
        activity.handleIntent();
    }
}
