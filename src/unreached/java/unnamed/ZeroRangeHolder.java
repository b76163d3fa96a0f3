/*
 * Holds one shared, immutable Range from 0 to 0.
 */
package unnamed;

import android.util.Range;

public abstract class ZeroRangeHolder {
    public static final Range ZERO_RANGE;
    static {
        ZERO_RANGE = new Range(
                0,
                0);
    }

}
