/*
 * Plain Dialog whose content view is supplied by the caller; setup installs the view and looks up
 * its two buttons and its title by the given ids.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/** A dialog whose view brings its own title and two buttons. */
public final class SettingsDialog extends Dialog {
    public Button positiveButton;
    public Button negativeButton;
    public TextView titleView;

    public SettingsDialog(Context context) {
        super(context);
    }

    /**
     * Call before reading the button or title fields; they stay null until then, and also when an
     * id is missing from view.
     */
    public final void setup(int positiveId, int negativeId, int titleId, View view) {
        setContentView(view);
        this.positiveButton = view.findViewById(positiveId);
        this.negativeButton = view.findViewById(negativeId);
        this.titleView = view.findViewById(titleId);
    }
}
