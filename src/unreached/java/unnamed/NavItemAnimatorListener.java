/*
 * On each animation frame, passes the animator's current value, with a fixed target value, to the
 * navigation bar item view's d method.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.navigation.NavigationBarItemView;

public final class NavItemAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final NavigationBarItemView itemView;
    public final float targetValue;

    public NavItemAnimatorListener(NavigationBarItemView itemView, float targetValue) {
        this.itemView = itemView;
        this.targetValue = targetValue;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast throws.
        this.itemView.d(((Float) valueAnimator.getAnimatedValue()).floatValue(), this.targetValue);
    }
}
