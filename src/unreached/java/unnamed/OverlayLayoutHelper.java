/*
 * Base for placing an overlay child vertically. Subclasses supply the start and end positions and
 * the child layout, while the default methods build inset bounds, move a view so its top plus an
 * offset meets a target, and trim or round rectangles against a region; the offset getters return
 * zero.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

public abstract class OverlayLayoutHelper {
    public abstract int getStartPosition();

    public abstract int getEndPosition();

    public abstract void layoutChild(View child, int zeroWidthHeightSpec, int zeroWidthHeightSpec1);

    public int getOffsetAdjustment() {
        return 0;
    }

    public RectF createBounds(float height,
                              float width,
                              float inset,
                              float extra) {
        // With height 100, width 50 and inset 10 the result is (0, 10, 50, 90); extra is not used.
        return new RectF(0.0F, inset, width, height - inset);
    }

    public void positionView(View view,
                             Rect rect,
                             float offset,
                             float target) {
        // The move is truncated toward zero: with target 30, top 10 and offset 5, the view moves
        // down by 15.
        view.offsetTopAndBottom((int) (target - (rect.top + offset)));
    }

    public void adjustOverlapping(RectF bounds,
                                  RectF source,
                                  RectF target) {
        if (source.top < target.top && source.bottom > target.top) {
            float shift = target.top - source.top;
            bounds.top += shift;
            target.top += shift;
        }

        if (source.bottom > target.bottom && source.top < target.bottom) {
            float shift = source.bottom - target.bottom;
            // Both bottoms are clamped to their tops so neither rectangle ends up with a negative
            // height.
            bounds.bottom = Math.max(bounds.bottom - shift, bounds.top);
            source.bottom = Math.max(source.bottom - shift, source.top);
        }
    }

    public int getLeadingOffset() {
        return 0;
    }

    public int getTrailingOffset() {
        return 0;
    }

    public void roundToGrid(RectF bounds,
                            RectF anchor,
                            RectF region) {
        if (anchor.bottom <= region.top) {
            bounds.bottom = (float) Math.floor(bounds.bottom) - 1.0F;
            bounds.top = Math.min(bounds.top, bounds.bottom);
        }

        if (anchor.top >= region.bottom) {
            bounds.top = (float) Math.ceil(bounds.top) + 1.0F;
            bounds.bottom = Math.max(bounds.top, bounds.bottom);
        }

    }

    public final boolean clampEnabled;

    public OverlayLayoutHelper(int clampEnabled) {
        this.clampEnabled = clampEnabled != 0;
    }
}
