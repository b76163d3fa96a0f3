/*
 * Static wrappers around Android window-insets platform calls: changing system bar appearance
 * flags, building inset animations and their bounds, and setting insets on a WindowInsets builder.
 * Each method except noOp forwards its arguments unchanged to one platform call.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsCompatHelper {

    public static void clearSystemBarsAppearance(WindowInsetsController windowInsetsController, int mask) {
        // Appearance 0 with mask clears exactly the bits in mask and leaves others alone.
        windowInsetsController.setSystemBarsAppearance(0, mask);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    /**
     * typeMask selects the inset types the animation covers, and durationMillis is its length in
     * milliseconds.
     */
    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    /**
     * Has no body and no effect.
     */
    public static void noOp() {
    }

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        // typeMask may combine several inset types, and every type in it gets the same insets.
        builder.setInsets(typeMask, insets);
    }

    public static void setLightStatusBars(WindowInsetsController windowInsetsController, int appearance) {
        // Only the light-status-bars bit is written: pass that flag to set it or 0 to clear it,
        // and other appearance bits stay as they are.
        windowInsetsController.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setLightNavigationBars(WindowInsetsController windowInsetsController, int appearance) {
        // Same as the status-bar variant, but only the light-navigation-bars bit is written.
        windowInsetsController.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
