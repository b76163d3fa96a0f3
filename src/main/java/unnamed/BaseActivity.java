/*
 * Base activity that registers result launchers and gives access to the action bar when one
 * exists.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;

/** The app's activities with activity results and an action bar that can be hidden. */
public class BaseActivity extends ComponentActivity {
    /**
     * registerForActivityResult must be called before the activity reaches STARTED, so call this
     * during creation.
     */
    public final ActivityLauncher registerResultLauncher(ActivityResultCallback<Object> callback, ActivityResultContract<PickRequestBuilder, Object> contract) {
        return new ActivityLauncher(registerForActivityResult(contract, callback));
    }

    public final SupportActionBar getSupportActionBar() {
        // The action bar is fetched twice. A theme without one gives null, and the caller must
        // check for it.
        return getActionBar() != null ? new SupportActionBar(getActionBar()) : null;
    }
}
