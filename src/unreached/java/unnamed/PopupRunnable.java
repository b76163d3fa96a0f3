/*
 * Runnable that acts on a ListPopupWindow's drop-down, choosing the action by a mode byte. Mode 0
 * hides the list selection and requests a layout. Any other value re-shows the popup when the list
 * has more items than child views and the child count is within the expansion limit.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

public final class PopupRunnable implements Runnable {
    public final byte mode;
    public final ListPopupWindow window;

    public PopupRunnable(final ListPopupWindow window, final byte mode) {
        this.mode = mode;
        this.window = window;
    }

    @Override
    public final void run() {
        final ListPopupWindow window = this.window;
        switch (this.mode) {
        case 0: {
            // Hide the list selection of the drop-down.
            final PopupListView list = window.mDropDownList;
            // A null drop-down list is skipped.
            if (list != null) {
                list.setListSelectionHidden(true);
                list.requestLayout();
            }
            return;
        }
        default: {
            // Re-show the popup once the list holds more items than are shown.
            final View view = window.mDropDownList;
            if (view != null && view.isAttachedToWindow()
                    && window.mDropDownList.getCount() > window.mDropDownList.getChildCount()
                    && window.mDropDownList.getChildCount() <= window.mListItemExpandMaximum) {
                // The popup is re-shown in a mode that does not interact with the soft keyboard.
                window.mPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                window.show();
            }
            return;
        }
        }
    }
}
