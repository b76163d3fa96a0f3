/*
 * Usage listener holding a video usage counter; it ignores stats reports, and reset sets the
 * counter back to 0.
 */
package unnamed;

import android.util.Log;

public final class VideoUsageTracker implements UsageListener {
  public final IntCell videoUsage = Cells.intCell(0);

  @Override
  public final void onStats(VideoStats videoStats) {
  }

  @Override
  public final void reset() {
    videoUsage.value = 0;
    // The debug line is written only when level 3 is loggable.
    if (Logger2.isLoggable(3, "")) {
      Log.d("", "reset: videoUsage = 0");
    }
  }
}
