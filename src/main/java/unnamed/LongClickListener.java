/*
 * Swallows long presses on a view so that Android's default long-press handling never runs.
 */
package unnamed;

import android.view.View;

import com.synoza.appdialog.WebViewActivity;

/** Long presses on the web view are consumed, so no context action starts. */
public final class LongClickListener implements View.OnLongClickListener {
    public final WebViewActivity activity;

    public LongClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true marks the event as consumed, so no further handling follows.
        return true;
    }
}
