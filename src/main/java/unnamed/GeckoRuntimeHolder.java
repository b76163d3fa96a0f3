/*
 * Keeps one Gecko runtime in a static field that every caller shares.
 */
package unnamed;

import org.mozilla.geckoview.GeckoRuntime;

/** The one Gecko runtime of the process. */
public final class GeckoRuntimeHolder {
    /**
     * Null until some code assigns it, and not final, so a later assignment replaces it for every
     * reader.
     */
    public static GeckoRuntime runtime;
}
