/*
 * Builds and maintains the background, foreground and checked-icon drawables of a
 * MaterialCardView. The constructor reads the corner radius from styled attributes and creates the
 * card and ripple shape backgrounds. It then applies one shape model to all of them through
 * setShapeAppearance. updateForeground uses the lazily built checked layer for clickable cards and
 * the plain ripple background otherwise. createInsetForeground wraps drawables in insets derived
 * from the card's maximum elevation and, when corner overlap is prevented, from getMaxCornerInset.
 * setCheckedIconVisible either starts an animator over checkedProgress or sets the icon's alpha
 * directly.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.focus.FocusRingDrawable;

public final class CardViewHelper {
  /**
   * Used by setCheckedIcon when it is given null; it exists only on API 28 and below, so on newer
   * versions a null icon leaves checkedIcon null.
   */
  public static final ColorDrawable transparentColorDrawable = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? new ColorDrawable() : null;
  public final Rect contentBounds = new Rect();
  public final TimeInterpolator checkedInterpolator;
  public final int checkedDurationOut;
  public final ShapeBackgroundDrawable cardBackground;
  public final int checkedDurationIn;
  public final ShapeBackgroundDrawable rippleBackground;
  public final MaterialCardView cardView;
  /**
   * Visibility of the checked icon from 0 to 1; a new animation starts from this value, so a
   * toggle reversed mid-animation resumes from where it was.
   */
  public float checkedProgress;
  public Drawable checkedIcon;
  public ValueAnimator checkAnimator;
  public int checkedIconSize;
  public int checkedIconMargin;
  public ColorStateList checkedIconTint;
  public int checkedIconGravity;
  public boolean checkable;
  public RippleDrawable rippleDrawable;
  public ShapeBackgroundDrawable rippleShape;
  public LayerDrawable checkedLayer;
  public ColorStateList rippleColor;
  public ColorStateList strokeColor;
  public float cornerRadius;
  public int checkedIconRight;
  public ShapeModel shapeAppearanceModel;
  
  /**
   * Returns the largest inset needed by any corner of any corner set, taking cornerInset of each
   * corner's arc type and the background's corner size. Bottom sizes come from cornerRadii (index
   * 1 bottom-right, 2 bottom-left) when present; otherwise they are resolved from the shape model
   * against the current bounds. Null sets are skipped, and with none the result is 0.
   */
  public final float getMaxCornerInset() {
    float maxInset = 0.0F;
    for (CornerSet edgeType : this.shapeAppearanceModel.getCornerSets()) {
      if (edgeType != null) {
        float topMargin = Math.max(
            cornerInset(edgeType.topLeft, this.cardBackground.getTopLeftCornerSize()),
            cornerInset(edgeType.topRight, this.cardBackground.getTopRightCornerSize()));
        float bottomMargin = Math.max(topMargin,
                cornerInset(edgeType.bottomRight, this.cardBackground.cornerRadii != null ? this.cardBackground.cornerRadii[1] : this.cardBackground.state.shapeModel.snapshot().bottomRightCornerSize.resolve(this.cardBackground.getBoundsRect())));
        maxInset = Math.max(maxInset,
                        Math.max(bottomMargin,
                                cornerInset(edgeType.bottomLeft, this.cardBackground.cornerRadii != null ? this.cardBackground.cornerRadii[2] : this.cardBackground.state.shapeModel.snapshot().bottomLeftCornerSize.resolve(this.cardBackground.getBoundsRect()))));
      }
    }
    return maxInset;
  }

  public final void updateBackground() {
    if (!this.backgroundSet) {
      this.cardView.setBackgroundInternal(createInsetForeground(this.cardBackground));
    }
    this.cardView.setForeground(createInsetForeground(this.foregroundDrawable));
  }

  /**
   * Gives how far a corner's curve pulls the content edge inward. A rounded arc yields 0.2929 ×
   * radius (16 gives about 4.69), a cut arc half the size (16 gives 8), and any other or null arc
   * 0.
   */
  public static float cornerInset(ArcShape arcShape, float cornerRadius) {
    if (arcShape instanceof RoundedArc) {
      // 1 - cos(45°): how far a rounded corner's arc lies inside its bounds.
      return (float) (0.2928932188134524 * cornerRadius);
    } else if (arcShape instanceof CutArc) {
      return cornerRadius / 2.0f;
    }
    return 0.0F;
  }

  /**
   * Creates the ripple and the checked layer once and caches them, so later calls return the same
   * LayerDrawable. The checked icon sits at index 2, where setCheckedIcon swaps it by id and
   * updateCheckedLayerInsets positions it.
   */
  public final LayerDrawable createCheckedLayer() {
    if (this.rippleDrawable == null) {
      this.rippleShape = new ShapeBackgroundDrawable(this.shapeAppearanceModel);
      this.rippleDrawable = new RippleDrawable(this.rippleColor, null, this.rippleShape);
    }
    if (this.checkedLayer == null) {
      RippleDrawable rippleDrawable = this.rippleDrawable;
      Drawable rippleBackgroundCopy = this.rippleBackground;
      Drawable checkedIcon = this.checkedIcon;
      // Array order is drawing order: the ripple at the bottom, then the ripple background, then
      // the checked icon on top.
      LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{rippleDrawable, rippleBackgroundCopy, checkedIcon});
      FocusRingDrawable.f(this.cardView.getContext(), layerDrawable, this.rippleShape);
      layerDrawable.setId(2, ViewIds.mtrl_card_checked_layer_id);
      this.checkedLayer = layerDrawable;
    }
    return this.checkedLayer;
  }

  /**
   * With compat padding, vertical insets are ceil(maxElevation × 1.5 + corner inset) and
   * horizontal ones ceil(maxElevation + corner inset); for example, elevation 4 with no overlap
   * gives 6 and 4. Without compat padding, all four insets are 0.
   */
  public final CardInsetDrawable createInsetForeground(Drawable drawable) {
    int halfHorizontalPadding = 0;
    int halfVerticalPadding = 0;
    if (this.cardView.getUseCompatPadding()) {
      halfVerticalPadding = (int) Math.ceil(this.cardView.getMaxCardElevation() * 1.5F + (this.isCornerOverlapEnabled() ? this.getMaxCornerInset() : 0.0F));
      halfHorizontalPadding = (int) Math.ceil(this.cardView.getMaxCardElevation() + (this.isCornerOverlapEnabled() ? this.getMaxCornerInset() : 0.0F));
    }
    return new CardInsetDrawable(drawable, halfHorizontalPadding, halfVerticalPadding, halfHorizontalPadding, halfVerticalPadding);
  }

  /**
   * Places the checked icon inside a card of the given size; does nothing before
   * createCheckedLayer has run. The END and BOTTOM gravity bits decide which side gets the margin
   * and which gets size − margin − icon size − padding. For example, width 200, margin 8, icon 24,
   * no compat padding and END give a left inset of 168 and a right inset of 8.
   */
  public final void updateCheckedLayerInsets(int newWidth, int newHeight) {
    if (this.checkedLayer != null) {
      int paddingHorizontal = 0;
      int paddingVertical = 0;
      if (this.cardView.getUseCompatPadding()) {
        paddingHorizontal = (int)Math.ceil(2.0F * (this.cardView.getMaxCardElevation() * 1.5F + (this.isCornerOverlapEnabled() ? this.getMaxCornerInset() : 0.0F)));
        paddingVertical = (int)Math.ceil(2.0F * (this.cardView.getMaxCardElevation() + (this.isCornerOverlapEnabled() ? this.getMaxCornerInset() : 0.0F)));
      }
      int gravity = this.checkedIconGravity;
      int horizontalOffset = (gravity & Gravity.END) == Gravity.END ? newWidth - this.checkedIconMargin - this.checkedIconSize - paddingVertical : this.checkedIconMargin;
      int verticalOffset = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? this.checkedIconMargin : newHeight - this.checkedIconMargin - this.checkedIconSize - paddingHorizontal;
      int rightOffset = (gravity & Gravity.END) == Gravity.END ? this.checkedIconMargin : newWidth - this.checkedIconMargin - this.checkedIconSize - paddingVertical;
      int bottomOffset = (gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? newHeight - this.checkedIconMargin - this.checkedIconSize - paddingHorizontal : this.checkedIconMargin;
      // Direction 1 is right-to-left; swapping the left and right insets mirrors the icon so that
      // END stays on the trailing side.
      if (this.cardView.getLayoutDirection() == 1) {
        int swappedOffset = rightOffset;
        rightOffset = horizontalOffset;
        horizontalOffset = swappedOffset;
      }
      this.checkedLayer.setLayerInset(2, horizontalOffset, bottomOffset, rightOffset, verticalOffset);
    }
  }

  /**
   * When animating, cancels any running animator and animates checkedProgress toward 1 or 0,
   * scaling the duration by the distance left. For example, hiding from progress 0.25 with
   * checkedDurationOut 300 takes 75 ms. Otherwise it sets alpha to 255 or 0 and snaps the
   * progress. It does nothing while there is no icon.
   */
  public final void setCheckedIconVisible(boolean visible, boolean animate) {
    Drawable checkedIcon = this.checkedIcon;
    if (checkedIcon != null) {
      if (animate) {
        float remainingFraction = visible ? 1.0F - this.checkedProgress : this.checkedProgress;
        float endValue = visible ? 1.0F : 0.0F;
        if (this.checkAnimator != null) {
          // Cancelling first keeps two animators from driving the same progress at once.
          this.checkAnimator.cancel();
          this.checkAnimator = null;
        }
        this.checkAnimator = ValueAnimator.ofFloat(this.checkedProgress, endValue);
        this.checkAnimator.addUpdateListener(new AnimatorUpdateHandler(this, (byte) 4));
        this.checkAnimator.setInterpolator(this.checkedInterpolator);
        this.checkAnimator.setDuration((long) ((visible ? this.checkedDurationIn : this.checkedDurationOut) * remainingFraction));
        this.checkAnimator.start();
        return;
      }
      checkedIcon.setAlpha(visible ? 0xFF : 0);
      this.checkedProgress = visible ? 1.0F : 0.0F;
    }
  }

  /**
   * mutate() keeps the tint from changing other users of the same resource. The visibility is then
   * set from the card's state without animation. An existing checked layer receives the new icon
   * through its layer id.
   */
  public final void setCheckedIcon(Drawable drawable) {
    if (drawable != null) {
      this.checkedIcon = drawable.mutate();
      this.checkedIcon.setTintList(this.checkedIconTint);
      this.setCheckedIconVisible(this.cardView.k0, false);
    } else {
      this.checkedIcon = transparentColorDrawable;
    }
    LayerDrawable checkedLayer = this.checkedLayer;
    if (checkedLayer != null) {
      checkedLayer.setDrawableByLayerId(ViewIds.mtrl_card_checked_layer_id, this.checkedIcon);
    }
  }

  /**
   * Stores the model for getMaxCornerInset and for later ripple creation, and applies it to both
   * backgrounds and to the ripple mask once that exists. clipFallback is set whenever the shape is
   * not a plain round rectangle.
   */
  public final void setShapeAppearance(ShapeModel shapeAppearanceModel) {
    this.shapeAppearanceModel = shapeAppearanceModel;
    this.cardBackground.setShapeAppearanceModel(shapeAppearanceModel);
    this.cardBackground.clipFallback = !this.cardBackground.isRoundRect();
    this.rippleBackground.setShapeAppearanceModel(shapeAppearanceModel);
    ShapeBackgroundDrawable rippleShape = this.rippleShape;
    if (rippleShape != null) {
      rippleShape.setShapeAppearanceModel(shapeAppearanceModel);
    }
  }

  /**
   * True only when the card prevents corner overlap, uses compat padding and has a round-rectangle
   * background; the inset methods then add the corner inset.
   */
  public final boolean isCornerOverlapEnabled() {
    return this.cardView.getPreventCornerOverlap() && this.cardBackground.isRoundRect() && this.cardView.getUseCompatPadding();
  }

  /**
   * An explicit cardCornerRadius overrides all four corner sizes of the background's shape model;
   * otherwise cornerRadius stays −1. rippleBackground must exist before setShapeAppearance, which
   * configures it. Durations fall back to 300 and the interpolator to linear.
   */
  public CardViewHelper(MaterialCardView materialCardView, AttributeSet attrs, int defStyleAttr) {
    this.cornerRadius = -1;
    this.backgroundSet = false;
    this.checkedProgress = 0.0F;
    this.cardView = materialCardView;
    int currentStyle = MaterialCardView.q0;
    Context context = this.cardView.getContext();
    TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableIds.CardView, defStyleAttr, StyleIds.CardView);
    this.cardBackground = new ShapeBackgroundDrawable(this.cardView.getContext(), attrs, defStyleAttr, currentStyle);
    this.cardBackground.applyContext(this.cardView.getContext());
    this.cardBackground.refresh();
    ShapeModelBuilder shapeBuilder = this.cardBackground.getShapeModel().toBuilder();
    if (styledAttrs.hasValue(StyleableIds.CardView_cardCornerRadius)) {
      this.cornerRadius = styledAttrs.getDimension(StyleableIds.CardView_cardCornerRadius, 0.0F);
      shapeBuilder.setAllCornerSizes(this.cornerRadius);
    }
    this.rippleBackground = new ShapeBackgroundDrawable();
    this.setShapeAppearance(shapeBuilder.build());
    Context cardContext = this.cardView.getContext();
    this.checkedInterpolator = InterpolatorResolver.resolve(cardContext, AttrIds.motionEasingLinearInterpolator, Interpolators.linear);
    this.checkedDurationIn = DurationResolver.resolve(this.cardView.getContext(), AttrIds.motionDurationShort2, 300);
    this.checkedDurationOut = DurationResolver.resolve(this.cardView.getContext(), AttrIds.motionDurationShort1, 300);
    // Recycled only after every attribute read is done.
    styledAttrs.recycle();
  }

  /**
   * When true, updateBackground leaves the card's background untouched and only replaces the
   * foreground.
   */
  public boolean backgroundSet;
  public Drawable foregroundDrawable;

  /**
   * The card counts as clickable if it is clickable itself. Otherwise, the walk climbs through
   * ancestors while the current view duplicates its parent's state, stops at the first non-View
   * parent, and returns that last view's clickability.
   */
  public final boolean isClickableCard() {
    View currentView = this.cardView;
    if (currentView.isClickable()) {
      return true;
    }
    while (currentView.isDuplicateParentStateEnabled() && currentView.getParent() instanceof View) {
      currentView = (View) currentView.getParent();
    }
    return currentView.isClickable();
  }

  /**
   * Acts only when the chosen drawable changes. An existing InsetDrawable foreground keeps its
   * insets and receives the new inner drawable; otherwise a fresh inset wrapper is set.
   */
  public final void updateForeground() {
    Drawable newForeground = this.isClickableCard() ? this.createCheckedLayer() : this.rippleBackground;
    Drawable oldForeground = this.foregroundDrawable;
    this.foregroundDrawable = newForeground;
    if (oldForeground != newForeground) {
      if (this.cardView.getForeground() instanceof InsetDrawable) {
        ((InsetDrawable) this.cardView.getForeground()).setDrawable(newForeground);
      } else {
        this.cardView.setForeground(this.createInsetForeground(newForeground));
      }
    }
  }

  /**
   * Adds the corner inset minus the shadow's corner allowance to every side of contentBounds. For
   * example, a corner inset of 4.69 and a card radius of 8 with compat padding give (int)(4.69 −
   * 2.34) = 2.
   */
  public final void updateCardPadding() {
    float cornerCutAmount = 0.0F;
    float extraPadding = 0.0F;
    if ((this.cardView.getPreventCornerOverlap() && !this.cardBackground.isRoundRect()) || this.isCornerOverlapEnabled()) {
      cornerCutAmount = this.getMaxCornerInset();
    }
    if (this.cardView.getPreventCornerOverlap() && this.cardView.getUseCompatPadding()) {
      extraPadding = (float) (0.2928932188134524 * this.cardView.getCardViewRadius());
    }
    int adjustedPadding = (int) (cornerCutAmount - extraPadding);
    this.cardView.d(
            this.contentBounds.left + adjustedPadding,
            this.contentBounds.top + adjustedPadding,
            this.contentBounds.right + adjustedPadding,
            this.contentBounds.bottom + adjustedPadding);
  }
}
