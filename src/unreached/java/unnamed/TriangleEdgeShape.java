/*
 * Draws a triangular bump on an edge around center, ignoring length and interpolation, as two
 * lines through the apex at (center, offset).
 */
package unnamed;

public final class TriangleEdgeShape extends EdgeShape {
  public final float edgeLength;

  public TriangleEdgeShape(float edgeLength) {
    super((byte) 0);
    // Stored length is the given value less 0.001; for example, 10 becomes 9.999.
    this.edgeLength = edgeLength - 0.001f;
  }

  @Override
  public final void addCornerPath(float length, float center, float interpolation, EdgePath path) {
    double diagonal = this.edgeLength * Math.sqrt(2.0d);
    double halfDiagonal = diagonal / 2.0d;
    float halfWidth = (float) halfDiagonal;
    // Height equals halfWidth, so the sides meet at a right angle; edgeLength 10 gives about 7.07
    // for both and an offset of about −4.14.
    float height = (float) Math.sqrt(Math.pow(this.edgeLength, 2.0d) - Math.pow(halfWidth, 2.0d));
    float offset = (float) -(diagonal - this.edgeLength);
    path.reset(center - halfWidth, height + offset, 270.0f, 0.0f);
    path.lineTo(center, offset);
    path.lineTo(halfWidth + center, height + offset);
  }
}
