/*
 * Mutable holder for one GeckoView reference, null until something assigns it.
 */
package unnamed;

import org.mozilla.geckoview.GeckoView;

public final class GeckoViewHolder {
    public GeckoView view;
}
