/*
 * Posts a task to the main thread's queue; it runs later, even when the caller is already on that
 * thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs a task on the main thread. */
public final class MainHandler {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
