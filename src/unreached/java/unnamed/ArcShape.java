/*
 * Multiplies the corner size by the inset factor, passes the result with 180 and 90 to addArc,
 * then draws a line to a point whose x is that result and whose y is 0.
 */
package unnamed;

public abstract class ArcShape {
  public void drawArc(
      PathBuilder shapePath,
      float strokeInsetHalf,
      float transformedCornerSize) {
    // For example, a corner size of 8 and a factor of 0.5 give 4, which the arc and the line end
    // both use.
    float adjustedCornerSize = transformedCornerSize * strokeInsetHalf;
    shapePath.addArc(0, adjustedCornerSize, 180, 90);
    // sin(0) is 0, so the line ends at (adjustedCornerSize, 0).
    shapePath.lineTo(
            adjustedCornerSize,
            (float)(adjustedCornerSize * Math.sin(Math.toRadians(0))));
  }
}
