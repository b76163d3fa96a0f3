/*
 * When run, builds a URL from the application's local web server base, the file's name and an
 * optional query, and loads it in the activity's GeckoSession.
 */
package unnamed;

import com.synoza.appdialog.WebViewActivity;

import org.mozilla.geckoview.GeckoSession;

import java.io.File;

/** Loads a page of the web app folder, with its query, from the local web server. */
public final class PageRunnable implements Runnable {
    public final WebViewActivity activity;
    public final File file;
    public final String query;

    public PageRunnable(WebViewActivity activity, File file, String query) {
        this.activity = activity;
        this.file = file;
        this.query = query;
    }

    @Override
    public final void run() {
        // Only getName() is used, so the file's folders are dropped: index.html with query "a=1"
        // gives baseUrl() + "index.html?a=1", a null query adds no "?", and an empty query leaves
        // a trailing "?".
        String uri = this.activity.application.webServer.baseUrl() + this.file.getName() + (this.query != null ? "?" + this.query : "");
        this.activity.geckoSession.load(new GeckoSession.Loader().uri(uri));
    }
}
