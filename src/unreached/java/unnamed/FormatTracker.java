/*
 * Pairs a Format with a Tracker, both fixed at construction.
 */
package unnamed;

public final class FormatTracker {
    public final Format format;
    public final Tracker tracker;
    
    public FormatTracker(Format format, Tracker tracker) {
        this.format = format;
        this.tracker = tracker;
    }
}
