/*
 * Registers as the GeckoSession content delegate without overriding any callback, so GeckoView's
 * default behaviour handles content events; it only keeps the owning activity.
 */
package unnamed;

import com.synoza.appdialog.WebViewActivity;

import org.mozilla.geckoview.GeckoSession;

/** The page's content events use GeckoView's defaults. */
public final class PageContentDelegate implements GeckoSession.ContentDelegate {
    public final WebViewActivity activity;

    public PageContentDelegate(WebViewActivity activity) {
        this.activity = activity;
    }
}
