/*
 * Completion listener for the FCM token request. On success the token string is stored in the
 * application's pendingScript field. On failure the exception is logged under the application's
 * TAG and nothing is stored.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.synoza.appdialog.AppdialogApplication;

/** Keeps the FCM token the app got at start for the backend calls that send it. */
public final class TokenListener implements OnCompleteListener<String> {
    public final AppdialogApplication application;

    public TokenListener(AppdialogApplication application) {
        this.application = application;
    }

    @Override
    public final void onComplete(Task<String> task) {
        if (task.isSuccessful()) {
            // getResult is read only after isSuccessful, since on a failed task it throws instead
            // of returning.
            this.application.pendingScript = task.getResult();
        } else {
            Log.w(this.application.TAG, "Fetching the FCM token failed", task.getException());
        }
    }
}
