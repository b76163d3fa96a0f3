/*
 * Abstract contract for a contextual action mode. Subclasses supply the title, subtitle, custom
 * view, menu and inflater, plus finish and invalidate. The base class only holds the titleOptional
 * flag and a tag, while isTitleOptional and setTitleOptional are left for subclasses to back.
 */
package unnamed;

import android.view.MenuInflater;
import android.view.View;

public abstract class ActionModeBase {
    public boolean titleOptional;
    /**
     * A free slot for caller data. This class never reads it.
     */
    public Object tag;
    public ActionModeBase() {
    }

    public abstract void finish();

    public abstract View getCustomView();

    public abstract MenuHandler getMenu();

    public abstract MenuInflater getMenuInflater();

    public abstract CharSequence getTitle();

    public abstract CharSequence getSubtitle();

    public abstract void invalidate();

    public abstract boolean isTitleOptional();

    public abstract void setCustomView(View view);

    public abstract void setSubtitle(int resId);

    public abstract void setTitle(CharSequence title);

    public abstract void setTitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setTitleOptional(boolean optional);
}
