/*
 * Runnable holding a kind number and a target object. When run, it casts the target to the type
 * that kind needs and performs one step. The steps include view actions, a texture listener
 * hand-off, close and drain events on a stream connection, a wake lock timeout release and an RPC
 * timeout. Others rethrow a failure on the main thread or wait on a future and log its failure.
 * Kinds chain: 9 dispatches an 8 that reaches the connection through it, and 16 posts a 15 to the
 * main thread when its wait fails.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.logging.Logger;

import org.webrtc.Logging;

/**
 * Runs one of many unrelated actions chosen by kind. The target's runtime type must match the kind
 * or the cast throws ClassCastException. Any kind not listed, including 18 and above or a negative
 * value, is treated as a StorageInfoRequest.
 */
public final class CallbackTask implements Runnable {

    /**
     * Always builds a kind-12 task. A null session fails here rather than later inside run().
     */
    public CallbackTask(ConnectionSession session) {
        this.kind = 12;
        Objects.requireNonNull(session);
        this.target = session;
    }

    public final void run() {
        switch (kind) {
            case 1:
                ((StaggeredGridLayoutManager) this.target).D0();
                break;
            case 2:
                TextureHelper helper = (TextureHelper) target;
                Logging.b(2, "SurfaceTextureHelper", "Setting listener to " + helper.pendingListener);
                // The pending listener is installed once and then cleared. A frame that arrived
                // while no listener was set is latched now, so hasPendingFrame does not stay set.
                helper.listener = helper.pendingListener;
                helper.pendingListener = null;
                if (helper.hasPendingFrame) {
                    synchronized (org.webrtc.b.a) {
                        helper.surfaceTexture.updateTexImage();
                    }
                    helper.hasPendingFrame = false;
                }
                break;
            case 3:
                // performClick is followed by jumpDrawablesToCurrentState, so the view shows its
                // new drawable state without a transition.
                View iconView = ((TextInputLayout) this.target).e0.i0;
                iconView.performClick();
                iconView.jumpDrawablesToCurrentState();
                break;
            case 4:
                ActionMenuView menuView;
                // Nothing happens when the toolbar has no menu view or the menu view has no
                // presenter.
                if ((menuView = ((Toolbar) this.target).s) != null) {
                    androidx.appcompat.widget.a presenter = menuView.v0;
                    if (presenter != null) {
                        presenter.n();
                    }
                    break;
                }
                break;
            case 5:
                ModeController controller = (ModeController) target;
                controller.applyMode(0);
                break;
            case 6:
                ViewPager viewPager = (ViewPager) target;
                viewPager.setScrollState(0);
                viewPager.i();
                break;
            case 7:
                // Kind 7 reaches the connection through a TaskResult. State 3 is set before the
                // close event, so listeners already see the new state.
                StreamConnection connection = (StreamConnection) ((TaskResult) target).value;
                Logger logger = StreamConnection.logger;
                connection.state = 3;
                connection.notifyEvent("close");
                break;
            case 8:
                // For kind 8 the target is the kind-9 task that posted it, and that task's target
                // is the connection.
                StreamConnection drainingConnection = (StreamConnection) ((CallbackTask) target).target;
                // draining is set before the drain event, so listeners already see it.
                drainingConnection.draining = true;
                drainingConnection.notifyEvent("drain");
                break;
            case 9:
                // Passes itself as target, so kind 8 reaches the connection through this.target.
                TaskDispatcher.dispatch(new CallbackTask(this, (byte) 8));
                break;
            case 11:
                StateHolder stateHolder = (StateHolder) target;
                com.google.android.gms.common.internal.a client = ((ClientHolder) stateHolder.source).client;
                client.c(client.getClass().getName().concat(" disconnecting because it was signed out."));
                break;
            case 12:
                // The session's listener receives outcome code 4 with no further data.
                ConnectionOutcome outcome = new ConnectionOutcome(4, null, null);
                ((ConnectionSession) target).resultListener.onResult(outcome);
                break;
            case 13:
                TimedWakeLock wakeLock = (TimedWakeLock) target;
                synchronized (wakeLock.lock) { // lock
                    // A single forced release may leave the lock held. In that case the count is
                    // pinned to 1 and released once more, so a timeout always ends fully released.
                    if (((TimedWakeLock) target).isHeld()) {
                        Log.e("WakeLock", ((TimedWakeLock) target).tag + " ** IS FORCE-RELEASED ON TIMEOUT **");
                        ((TimedWakeLock) target).forceRelease();
                        if (((TimedWakeLock) target).isHeld()) {
                            ((TimedWakeLock) target).heldCount = 1;
                            ((TimedWakeLock) target).release();
                        }
                    }
                }
                break;
            case 14:
                // The error is created first and offered to the source, which may already hold a
                // result.
                IOException ioException = new IOException("TIMEOUT");
                ResponseSource responseSource = (ResponseSource) target;
                // Logs only when this timeout actually set the error. A response that already
                // completed the source wins, and nothing is logged.
                if (responseSource.trySetError(ioException)) {
                    Log.w("Rpc", "No response");
                    break;
                }
                break;
            case 15:
                // Turns the checked failure into an unchecked one, so it is thrown on whichever
                // thread runs this task.
                throw new RuntimeException(((ExecutionException) this.target).getCause());
            case 16:
                PendingTask task = (PendingTask) target;
                try {
                    // Blocks the thread running this task until the task completes.
                    FutureUtils.await(task);
                    break;
                } catch (ExecutionException executionException) {
                    // Rethrow the failure on the main thread.
                    CallbackTask runnableBuilder = new CallbackTask(executionException, (byte) 15);
                    // Double-checked lazy creation: the handler is built once, under the lock,
                    // even when several tasks fail at once.
                    if (MainThread.handler == null) {
                        Object lock = MainThread.lock;
                        synchronized (lock) {
                            if (MainThread.handler == null) {
                                MainThread.handler = new Handler(Looper.getMainLooper());
                            }
                        }
                    }
                    // The kind-15 task runs later on the main looper, and the failure is thrown
                    // there.
                    MainThread.handler.post(runnableBuilder);
                    break;
                }
            case 17:
                FlagListenerRegistration registration = ((FlagListenerRegistration) target);
                try {
                    // Any Exception is caught here, so a failed registration never stops the
                    // thread.
                    FutureUtils.await(registration);
                } catch (Exception e) {
                    // A failed registration is only logged. Execution continues.
                    Log.i("PhFlagUpdateRegistry", "Failed to register flag update listener which may lead to stale flags.", e);
                }
                break;
            default:
                // Any unlisted kind, kind 10 included, casts its target to StorageInfoRequest
                // here.
                StorageInfoRequest request = ((StorageInfoRequest) target);
                try {
                    FutureUtils.await(request);
                } catch (Exception e) {
                    // Priority 3 is Log.DEBUG, so the failure is logged only when debug logging is
                    // enabled for this tag.
                    if (Log.isLoggable("StorageInfoHandler", 3)) {
                        Log.d("StorageInfoHandler", "Failed to get storage info from GMS", e);
                    }
                }
                break;
        }
    }
}
