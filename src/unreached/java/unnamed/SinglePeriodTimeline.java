/*
 * A timeline holding one media item, with one window and one period, both marked as placeholders.
 * The index arguments are ignored, so every index yields the same data.
 */
package unnamed;

public final class SinglePeriodTimeline extends MediaTimeline {
    public final PlayableItem mediaItem;
    public SinglePeriodTimeline(PlayableItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public final TimelinePeriod getPeriod(
            int periodIndex, TimelinePeriod period, boolean setIds) {
        Integer newId;
        Object newUid;
        // With setIds the period gets id 0 and the default uid. Without it, both stay null.
        if (setIds) {
            newId = 0;
            newUid = PeriodUids.DEFAULT;
        } else {
            newId = null;
            newUid = null;
        }
        AdGroups adGroups = AdGroups.NONE;
        period.id = newId;
        period.uid = newUid;
        period.windowIndex = 0;
        // The duration takes the same fixed value as the window's time fields, and the position in
        // the window is zero.
        period.durationUs = -9223372036854775807L;
        period.positionInWindowUs = 0L;
        period.isPlaceholder = true;
        return period;
    }

    @Override
    public final TimelineWindow getWindow(
            int windowIndex, TimelineWindow window, long defaultPositionProjectionUs) {
        Object defaultUid = TimelineWindow.DEFAULT_UID;
        // The window is filled from the media item alone, with no manifest, no live configuration
        // and a zero default position.
        window.set(mediaItem, null,
                -9223372036854775807L, -9223372036854775807L, false, true, null,
                0L, -9223372036854775807L, 0L);
        window.isPlaceholder = true;
        return window;
    }
}
