/*
 * Pads a view by the current system bar and keyboard insets so that its content stays clear of
 * both.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.synoza.appdialog.WebViewActivity;

/** Kind 6: with edge-to-edge (SDK 35) the web view is padded clear of the system bars. */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final WebViewActivity activity;
    public final byte kind;

    public InsetsListener(WebViewActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The union of bars and IME takes the larger inset on each side, so the bottom padding
        // grows to the keyboard's height while it is shown and shrinks when it hides.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // Returning CONSUMED stops the insets from reaching child views, so they are not padded a
        // second time.
        return WindowInsetsCompat.CONSUMED;
    }
}
