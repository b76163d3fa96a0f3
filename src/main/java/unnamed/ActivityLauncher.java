/*
 * Wraps a registered result launcher so callers can start a picker request with one launch call.
 */
package unnamed;

import androidx.activity.result.ActivityResultLauncher;

public final class ActivityLauncher {
    public final ActivityResultLauncher<PickRequestBuilder> launcher;

    public ActivityLauncher(ActivityResultLauncher<PickRequestBuilder> launcher) {
        this.launcher = launcher;
    }

    public final void launch(PickRequestBuilder request) {
        this.launcher.launch(request);
    }
}
