/*
 * Completion listener that logs, under the Review tag, whether the task succeeded; the kind byte
 * does not change what it does.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Kind 7: notes the end of the in-app review flow; the page goes on by itself. */
public final class Tracker implements OnCompleteListener {
    public final byte kind;

    public Tracker(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        Log.d("Review", "Review flow finished, successful: " + task.isSuccessful());
    }
}
