/*
 * Stores a value range; reverseFraction gives 1 at startValue and 0 at endValue, and 0.5 at their
 * midpoint.
 */
package unnamed;

public abstract class FractionHolder {
  public float startValue;
  public float endValue;
  
  public static float reverseFraction(float fraction, float endValue, float startValue) {
    return 1.0F - (fraction - startValue) / (endValue - startValue);
  }
}
