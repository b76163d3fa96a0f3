/*
 * Layout group that sizes itself from its padding and its first child under Android measure-spec
 * modes. It measures single widgets through a measurer taken from its parent container.
 * measureContent records measuredWidth and measuredHeight and sets the group's size. measureWidget
 * fills the shared Measurement, runs the measurer, and copies the size and baseline back onto the
 * widget.
 */
package unnamed;

import android.view.View.MeasureSpec;

public abstract class MeasuringLayout extends WidgetGroup {
  public int paddingTop = 0;
  public int paddingBottom = 0;
  public int paddingLeft = 0;
  public int paddingRight = 0;
  public int paddingStart = 0;
  public int paddingEnd = 0;
  public boolean hasMeasuredChildren = false;
  public int measuredWidth = 0;
  public int measuredHeight = 0;
  public final Measurement measurement = new Measurement();
  public WidgetMeasurer widgetMeasurer = null;

  /**
   * Flags every non-null child up to childCount as dirty; null slots are skipped.
   */
  @Override
  public final void markChildrenDirty() {
    for (int i = 0; i < this.childCount; i++) {
      LayoutWidget child = this.children[i];
      if (child != null) {
        child.dirty = true;
      }
    }
  }

  /**
   * Only the first child adds to the desired size. EXACTLY takes the spec size, AT_MOST the
   * smaller of desired and spec, and UNSPECIFIED the desired size. For example, padding 16, child
   * 100, minWidth 0 and AT_MOST 80 give 80. An unrecognized mode leaves 0.
   */
  public void measureContent(int widthMode, int widthSize, int heightMode, int heightSize) {
    int paddingWidth = this.paddingStart + this.paddingEnd;
    int paddingHeight = this.paddingTop + this.paddingBottom;
    int variableWidth = 0;
    if (this.childCount > 0) {
      paddingWidth += this.children[0].getWidth();
      paddingHeight += this.children[0].getHeight();
    }

    int desiredWidth = Math.max(this.minWidth, paddingWidth);
    int desiredHeight = Math.max(this.minHeight, paddingHeight);

    switch (widthMode) {
      case MeasureSpec.EXACTLY:
        variableWidth = widthSize;
        break;
      case MeasureSpec.AT_MOST:
        variableWidth = Math.min(desiredWidth, widthSize);
        break;
      case MeasureSpec.UNSPECIFIED:
        variableWidth = desiredWidth;
        break;
    }

    int variableHeight = 0;
    switch (heightMode) {
      case MeasureSpec.EXACTLY:
        variableHeight = heightSize;
        break;
      case MeasureSpec.AT_MOST:
        variableHeight = Math.min(desiredHeight, heightSize);
        break;
      case MeasureSpec.UNSPECIFIED:
        variableHeight = desiredHeight;
        break;
    }

    this.measuredWidth = variableWidth;
    this.measuredHeight = variableHeight;
    this.setWidth(variableWidth);
    this.setHeight(variableHeight);
    this.hasMeasuredChildren = this.childCount > 0;
  }

  /**
   * The single Measurement instance is overwritten on each call, so its outputs hold only until
   * the next call.
   */
  public final void measureWidget(LayoutWidget widget, DimensionBehavior horizontalBehavior, int horizontalDimension, DimensionBehavior verticalBehavior, int verticalDimension) {
    // Takes the measurer from the parent container once; it stays null when the parent has none.
    WidgetMeasurer measurer = this.widgetMeasurer;
    // Runs at most once; it behaves as an if statement.
    while (measurer == null) {
      LayoutWidget parent = this.parent;
      if (parent == null) {
        break;
      }
      measurer = ((WidgetContainer) parent).measurer;
      this.widgetMeasurer = measurer;
      break;
    }

    Measurement measure = this.measurement;
    measure.horizontalBehavior = horizontalBehavior;
    measure.verticalBehavior = verticalBehavior;
    measure.horizontalDimension = horizontalDimension;
    measure.verticalDimension = verticalDimension;

    ((androidx.constraintlayout.widget.b) measurer).b(widget, measure);
    
    // The measurer's results are read back from the same Measurement it was handed.
    widget.setWidth(measure.measuredWidth);
    widget.setHeight(measure.measuredHeight);
    widget.hasBaseline = measure.measuredHasBaseline;
    widget.setBaselineDistance(measure.measuredBaseline);
  }
}
