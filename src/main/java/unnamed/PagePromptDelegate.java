/*
 * Serves as the GeckoSession prompt delegate without overriding any callback, so GeckoView's
 * defaults answer page prompts; it keeps the owning activity and a mutable promptFlags value.
 */
package unnamed;

import com.synoza.appdialog.WebViewActivity;

import org.mozilla.geckoview.GeckoSession;

/** The page's prompts use GeckoView's defaults. */
public final class PagePromptDelegate implements GeckoSession.PromptDelegate {
    public final WebViewActivity activity;
    public int promptFlags;

    public PagePromptDelegate(WebViewActivity activity) {
        this.activity = activity;
    }
}
