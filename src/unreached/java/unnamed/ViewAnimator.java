/*
 * Drives a view's property animator through a weak reference, so holding this object does not keep
 * the view alive. Each method fetches the view and does nothing once it has been collected.
 * Otherwise it sets alpha, translation, duration or a listener on view.animate(), or cancels the
 * running animation.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewAnimator {
    public final WeakReference viewRef;

    public ViewAnimator(View view) {
        this.viewRef = new WeakReference(view);
    }

    public final void setAlpha(float alpha) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().alpha(alpha);
        }
    }

    public final void cancelAnimation() {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }

    public final void setDuration(long duration) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
    }

    public final void setListener(ViewAnimationListener listener) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            if (listener != null) {
                // A non-null listener is wrapped together with the view, while null clears any
                // listener set earlier.
                view.animate().setListener(new KindedAnimatorListener(listener, view, (byte) 5));
            } else {
                view.animate().setListener(null);
            }
        }
    }

    public final void setTranslationY(float translationY) {
        View view = (View) this.viewRef.get();
        if (view != null) {
            view.animate().translationY(translationY);
        }
    }
}
