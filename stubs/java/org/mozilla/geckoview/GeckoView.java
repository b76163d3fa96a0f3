// Stand-in for GeckoView's org.mozilla.geckoview.GeckoView (GeckoView is not served here).
// A plain FrameLayout that holds the session shown in it; it draws nothing.
package org.mozilla.geckoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GeckoView extends FrameLayout {
    private GeckoSession session;

    public GeckoView(Context context) {
        super(context);
    }

    public GeckoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the session; GeckoView also attaches the session's display here so its content
     * is drawn.
     */
    public void setSession(GeckoSession session) {
        this.session = session;
    }
}
