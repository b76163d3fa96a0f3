/*
 * Immutable snapshot of a profile bundle's key, settings, mode, size hints and level bounds,
 * copied field by field when constructed.
 */
package unnamed;

public final class SessionOptions {
    public final Integer heightHint;
    public final Long key;
    public final Integer maxLevel;
    public final Integer minLevel;
    public final ProfileState mode;
    public final ProfileConfig settings;
    public final Integer widthHint;

    public SessionOptions(final ProfileBundle profileBundle) {
        // Each value is cast from the bundle; a value of the wrong type throws ClassCastException
        // here, while nulls pass through unchanged.
        this.key = (Long)profileBundle.key;
        this.settings = (ProfileConfig)profileBundle.settings;
        this.mode = (ProfileState)profileBundle.mode;
        this.widthHint = (Integer)profileBundle.widthHint;
        this.heightHint = (Integer)profileBundle.heightHint;
        this.minLevel = (Integer)profileBundle.minLevel;
        this.maxLevel = (Integer)profileBundle.maxLevel;
    }
}
