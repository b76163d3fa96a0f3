/*
 * A single Runnable type that runs one of about thirty unrelated jobs, chosen by the kind byte and
 * carried out on target, which is cast to a different type in each branch. Most branches act once
 * and return. Some keep themselves alive: case 1 reposts this same instance for the next animation
 * frame, case 4 reposts itself every 2000 ms, case 6 loops with timed waits, and case 0 blocks
 * until interrupted. Case 27 drains a shared TaskQueue through drainQueue, and case 25 and the
 * default branch reach their real work through a Wrapper. Shared state lives in the target
 * objects, and cases 6, 10, 19 and 27 guard it with the target's own monitors.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.ReferenceQueue;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.WeakHashMap;

import org.webrtc.Logging;

/**
 * Target is cast without any check, so a kind paired with the wrong target type fails with
 * ClassCastException only when run() executes, not at construction.
 */
public final class TaskDispatcher implements Runnable {

    /**
     * Selects the branch of run(); 0 to 28 have their own cases and every other value falls to the
     * default branch.
     */
    public final byte kind;
    public final Object target;

    /**
     * Always produces kind 16 with owner as target; config is not stored.
     */
    public TaskDispatcher(org.mozilla.gecko.f owner, TaskConfig config) {
        this.kind = 16;
        this.target = owner;
    }

    /**
     * The caller must pair kind with the target type that branch casts to.
     */
    public TaskDispatcher(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    // Runs queued tasks one after another until the queue is empty.
    private void drainQueue() {
        // Records whether any task left the thread interrupted, so the flag can be restored once
        // in the finally block.
        boolean interrupted = false;
        // False only on the first pass, which claims the queue; later passes just poll.
        boolean running = false;
        try {
            while (true) {
                TaskQueue taskQueue = (TaskQueue) target;
                Runnable task;
                synchronized (taskQueue.queue) {
                    if (!running) {
                        // state 4 means another worker is already draining the queue
                        if (taskQueue.state == 4) {
                            return;
                        }
                        // Counts claims of the queue, not tasks, so one drain of ten tasks adds 1.
                        taskQueue.runCount += 1L;
                        taskQueue.state = 4;
                        running = true;
                    }
                    // The empty check and the switch to state 1 share one hold of the queue
                    // monitor, so other code locking the same queue never sees state 4 with an
                    // empty queue and no drainer left.
                    task = (Runnable) taskQueue.queue.poll();
                    if (task == null) {
                        // State 1 releases the claim so a later drain can start.
                        taskQueue.state = 1;
                        return;
                    }
                }
                // Clears the flag before each task so one task's interrupt does not leak into the
                // next; |= keeps it for the final restore.
                interrupted |= Thread.interrupted();
                try {
                    task.run();
                } catch (RuntimeException e) {
                    LogUtil.error("SequentialExecutor", "Exception while executing runnable " + task, e);
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        // Used only by case 20 as its loop index.
        int index = 0;

        switch (kind) {
            case 0: {
                ClassRegistry registry = (ClassRegistry) target;
                // Blocks on the reference queue and cleans up each stale reference until an
                // interrupt, which is re-flagged and ends the loop.
                while (true) {
                    try {
                        // Blocks until a reference is enqueued; the cast assumes everything on
                        // this queue is a StaleReference.
                        Object reference = ((ReferenceQueue) registry.queue).remove();
                        StaleReference staleReference = (StaleReference) reference;
                        registry.cleanUp(staleReference);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }

            case 1: {
                AutoScroller scroller = (AutoScroller) target;
                PopupListView listView = scroller.listView;
                ScrollerState state = scroller.scrollerState;
                // When not animating, nothing is reposted, which ends the frame loop.
                if (scroller.animating) {
                    // A reset restarts timing at the current time; stopTime -1 means no stop has
                    // been requested yet.
                    if (scroller.needsReset) {
                        scroller.needsReset = false;
                        long now = AnimationUtils.currentAnimationTimeMillis();
                        state.startTime = now;
                        state.stopTime = -1L;
                        state.lastTime = now;
                        state.stopValue = 0.5F;
                    }
                    // Stops after the ramp-down has run out, e.g. stopTime 1000 and
                    // rampDownDuration 500 stop at any time past 1500, or as soon as
                    // shouldAnimate() is false.
                    if (state.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > state.stopTime + state.rampDownDuration
                            || !scroller.shouldAnimate()) {
                        scroller.animating = false;
                    } else {
                        // Sends one ACTION_CANCEL (action 3) event so the list view abandons any
                        // touch gesture in progress; the flag makes this happen once.
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false;
                            long uptime = SystemClock.uptimeMillis();
                            MotionEvent motionEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0F, 0.0F, 0);
                            listView.onTouchEvent(motionEvent);
                            motionEvent.recycle();
                        }
                        // A lastTime of 0 means timing never started, so no delta can be computed.
                        if (state.lastTime != 0L) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float interpolation = state.interpolate(now);
                            float elapsed = now - state.lastTime;
                            state.lastTime = now;
                            // 4x(1-x) is 0 at both ends and peaks at 1 when x is 0.5; e.g. x 0.25
                            // gives 0.75, and with 16 ms elapsed and velocity 2, dy is 24.
                            float factor = -4.0F * interpolation * interpolation + 4.0F * interpolation;
                            // The int cast truncates, so very small deltas scroll by 0.
                            int dy = (int) (elapsed * factor * state.velocity);
                            scroller.scrollTarget.scrollListBy(dy);
                            WeakHashMap weakHashMap = ViewTags.tags;
                            // Reposting the same instance keeps the loop going until a later frame
                            // meets the stop condition.
                            listView.postOnAnimation(this);
                        } else {
                            ImplementationSwitch.throwRuntime("Cannot compute scroll delta before calling start()");
                        }
                    }
                }
                return;
            }

            case 2: {
                SheetTask task = (SheetTask) target;
                // Cleared first so the task can be posted again from what runs below.
                task.posted = false;
                BottomSheetBehavior behavior = (BottomSheetBehavior) task.behavior;
                DisposableInterface dragHelper = behavior.P0;
                // When P0 is missing or continueSettling() returns false, N is called with the
                // target state, but only if O0 is 2; otherwise settle is repeated.
                if (dragHelper == null || !dragHelper.continueSettling()) {
                    if (behavior.O0 == 2) {
                        behavior.N(task.targetState);
                    }
                } else {
                    task.settle(task.targetState);
                }
                return;
            }

            case 3: {
                Updater updater = (Updater) target;
                updater.apply(updater.firstArg, updater.secondArg, updater.thirdArg, updater.fourthArg,
                        updater.fifthArg, updater.sixthArg, updater.seventhArg, updater.eighthArg);
                return;
            }

            case 4: {
                // Frames over a 2000 ms window scaled to per second, e.g. 61 frames gives 30.5,
                // rounded to 31.
                Logging.b(2, "CameraStatistics", "Camera fps: " + Math.round((((FpsCounter) target).frameCount * 1000.0F) / 2000.0F) + ".");
                FpsCounter counter = (FpsCounter) target;
                if (counter.frameCount == 0) {
                    // Counts consecutive empty windows; the first gives 2000, which is below 4000,
                    // so logging freezes only on the second, and that return skips the repost,
                    // ending the loop.
                    counter.freezeCount++;
                    if (counter.freezeCount * 2000 >= 4000) {
                        Logging.b(4, "CameraStatistics", "Camera freezed.");
                        CameraOwner frozenOwner = (CameraOwner) ((FpsCounter) target).owner;
                        boolean active = frozenOwner.active;
                        return;
                    }
                } else {
                    // Any frame breaks the streak.
                    counter.freezeCount = 0;
                }
                // Starts a fresh window before reposting this instance on the owner's handler.
                counter.frameCount = 0;
                CameraOwner owner = (CameraOwner) counter.owner;
                owner.handler.postDelayed(this, 2000L);
                return;
            }

            case 5:
                ((Carousel) target).r0.setProgress(0.0F);
                throw null;

            case 6:
                while (true) {
                    SampleQueue queue = (SampleQueue) target;
                    long now = System.nanoTime();
                    long waitNanos;
                    QueuedSample oldest = null;
                    boolean evict = false;
                    synchronized (queue) {
                        int busyCount = 0;
                        int idleCount = 0;
                        // Starts at Long.MIN_VALUE so the first idle sample always becomes the
                        // oldest.
                        long longestIdle = Long.MIN_VALUE;
                        for (QueuedSample sample : (ArrayDeque<QueuedSample>) queue.samples) {
                            // A sample with time left counts as busy; the rest are idle, and the
                            // one idle longest (now minus timestamp) is remembered.
                            if (queue.timeLeft(sample, now) > 0) {
                                busyCount++;
                            } else {
                                idleCount++;
                                long idle = now - sample.timestamp;
                                if (idle > longestIdle) {
                                    longestIdle = idle;
                                    oldest = sample;
                                }
                            }
                        }

                        waitNanos = queue.maxWaitNanos;
                        // Evicts when the longest idle time reaches maxWaitNanos or idle samples
                        // exceed maxCount; e.g. maxWait 5 s with longest idle 3 s and no excess
                        // waits 2 s instead.
                        if (longestIdle >= waitNanos || idleCount > queue.maxCount) {
                            queue.samples.remove(oldest);
                            evict = true;
                        } else if (idleCount > 0) {
                            waitNanos = waitNanos - longestIdle;
                        } else if (busyCount > 0) {
                        } else {
                            // Nothing left: scheduled is cleared and -1 ends the loop.
                            queue.scheduled = false;
                            waitNanos = -1L;
                        }
                    }

                    if (evict) {
                        // The payload is released outside the queue lock, and a wait of 0 makes
                        // the loop rescan at once.
                        IoUtils.release(oldest.payload);
                        waitNanos = 0L;
                    }
                    if (waitNanos == -1L) {
                        return;
                    }
                    if (waitNanos > 0L) {
                        // Object.wait takes milliseconds plus nanoseconds, e.g. 2,500,000,123 ns
                        // becomes 2500 ms and 123 ns.
                        long millis = waitNanos / 1000000L;
                        long nanos = waitNanos - 1000000L * millis;
                        SampleQueue lock = (SampleQueue) target;
                        synchronized (lock) {
                            try {
                                ((SampleQueue) target).wait(millis, (int) nanos);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                }

            case 7: {
                DismissTask task = (DismissTask) target;
                task.listener.onDismiss(task.view);
                return;
            }

            case 8: {
                androidx.drawerlayout.widget.a dragCallback = (androidx.drawerlayout.widget.a) target;
                DrawerLayout drawer = dragCallback.d;
                int edgeSize = dragCallback.b.o;
                byte gravity = dragCallback.a;

                // Any gravity other than Gravity.LEFT takes the right-hand path.
                boolean isLeft = gravity == Gravity.LEFT;

                int left;
                View drawerView;
                if (isLeft) {
                    drawerView = drawer.e(Gravity.LEFT);
                    // E.g. width 300 and edgeSize 20 give left -280, so the view's target position
                    // keeps 20 pixels on screen.
                    left = (drawerView != null ? -drawerView.getWidth() : 0) + edgeSize;
                } else {
                    drawerView = drawer.e(Gravity.RIGHT);
                    // E.g. width 1080 and edgeSize 20 give 1060.
                    left = drawer.getWidth() - edgeSize;
                }

                if (drawerView != null) {
                    boolean needsSettle;
                    if (isLeft) {
                        // Settling is needed only when the view sits further off screen than the
                        // target position.
                        needsSettle = drawerView.getLeft() < left;
                    } else {
                        needsSettle = drawerView.getLeft() > left;
                    }

                    if (needsSettle) {
                        // Moves only when g returns 0: t gets the target left and the current top,
                        // layoutParams.c is set, and the drawer redraws.
                        if (drawer.g(drawerView) == 0) {
                            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) drawerView.getLayoutParams();
                            dragCallback.b.t(drawerView, left, drawerView.getTop());
                            layoutParams.c = true;
                            drawer.invalidate();
                            View otherDrawer;
                            if (isLeft) {
                                otherDrawer = drawer.e(Gravity.RIGHT);
                            } else {
                                otherDrawer = drawer.e(Gravity.LEFT);
                            }
                            // For a left move this passes the Gravity.RIGHT view to c, and the
                            // reverse.
                            if (otherDrawer != null) {
                                drawer.c(otherDrawer, true);
                            }
                            // s0 is set after dispatching, so while it stays true later runs skip
                            // the cancel.
                            if (!drawer.s0) {
                                long uptime = SystemClock.uptimeMillis();
                                // One ACTION_CANCEL event is shared by all children and recycled
                                // afterwards.
                                MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0F, 0.0F, 0);
                                int childCount = drawer.getChildCount();
                                for (int i = 0; i < childCount; i++) {
                                    View child = drawer.getChildAt(i);
                                    child.dispatchTouchEvent(cancelEvent);
                                }
                                cancelEvent.recycle();
                                drawer.s0 = true;
                            }
                        }
                    }
                }
                return;
            }

            case 9: {
                PopupListView listView = (PopupListView) target;
                // Clears pendingView before the drawable state refresh.
                listView.pendingView = null;
                listView.drawableStateChanged();
                return;
            }

            case 10: {
                RendererState renderer = (RendererState) target;
                // Formats with one decimal place.
                NumberFormat format = new DecimalFormat("#.0");
                long now = System.nanoTime();
                synchronized (renderer.statisticsLock) {
                    long elapsed = now - renderer.statisticsStartTime;
                    // Logs only for a positive window, and only when renderPeriod is not
                    // Long.MAX_VALUE or frames arrived.
                    if (elapsed > 0L) {
                        if (renderer.renderPeriod != Long.MAX_VALUE || renderer.framesReceived != 0) {
                            float renderFps = 0.0F / ((float) elapsed);
                            // Nanoseconds to milliseconds, e.g. 2,000,000,000 becomes 2000.
                            long elapsedMs = elapsed / 1000000L;

                            int framesReceived = renderer.framesReceived;
                            String fpsText = format.format(renderFps);
                            int counter = RendererState.sharedCounter;
                            String message = "Duration: " + elapsedMs + " ms. Frames received: " + framesReceived
                                    + ". Dropped: 0. Rendered: 0. Render fps: " + fpsText
                                    + ". Average render time: NA. Average swapBuffer time: NA.";

                            Logging.b(2, "EglRenderer", renderer.logPrefix + message);
                            // Java monitors are reentrant, so taking statisticsLock again here
                            // does not block; the window restarts at now with zero frames.
                            synchronized (renderer.statisticsLock) {
                                renderer.statisticsStartTime = now;
                                renderer.framesReceived = 0;
                            }
                        }
                    }
                }
                RendererState lockOwner = (RendererState) target;
                synchronized (lockOwner.handlerLock) {
                }
                return;
            }

            case 11: {
                Fader fader = (Fader) target;
                ValueAnimator valueAnimator = fader.animator;
                byte state = fader.state;
                // State 1 cancels the running animation first, state 2 fades straight away, and
                // any other state is left alone.
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    valueAnimator.cancel();
                }
                // State 3 is set before the fade starts; the animator runs from its current value
                // to 0 over 500 ms, which assumes it animates Float values.
                fader.state = 3;
                Float current = (Float) valueAnimator.getAnimatedValue();
                valueAnimator.setFloatValues(current, 0.0F);
                valueAnimator.setDuration(500L);
                valueAnimator.start();
                return;
            }

            case 12: {
                Host host = (Host) target;
                // Flushes only when something is pending.
                if (host.pending != null) {
                    host.flush();
                }
                return;
            }

            case 13: {
                Notifier notifier = (Notifier) target;
                notifier.notifyChanged(true);
                return;
            }

            case 14:
                ((PendingFuture) target).cancel(true);
                return;

            case 15: {
                LicenseSession session = (LicenseSession) target;
                String tag = session.tag;
                ClassRegistry pending = session.pendingRequest;
                // A pending request is turned into a key request; otherwise queued session
                // creations are processed.
                if (pending != null) {
                    MediaDrm.KeyRequest keyRequest;
                    try {
                        // lets the compiler accept the catch below
                        if (false) {
                            throw (NotProvisionedException) null;
                        }
                        keyRequest = session.requestKey((ByteBuffer) pending.first, (byte[]) pending.queue, (String) pending.third);
                    } catch (NotProvisionedException ex) {
                        Log.e(tag, "Cannot get key request after provisioning!");
                        session.pendingRequest = null;
                        return;
                    }

                    // The session ID comes from the buffer's backing array, read before
                    // pendingRequest is cleared; array() throws for buffers without an accessible
                    // array.
                    ByteBuffer byteBuffer = (ByteBuffer) session.pendingRequest.first;
                    byte[] sessionId = byteBuffer.array();
                    session.pendingRequest = null;
                    if (keyRequest == null) {
                        Log.e(tag, "null key request when requesting license");
                    } else {
                        int requestType = keyRequest.getRequestType();
                        byte[] data = keyRequest.getData();
                        TaskResult callback = session.callback;
                        // With no callback, the key request is dropped without a log.
                        if (callback != null) {
                            callback.onSessionMessage(sessionId, requestType, data);
                            return;
                        }
                    }
                } else {
                    try {
                        // Polls until empty; an exception stops processing, leaving the remaining
                        // entries queued, and is only logged.
                        while (!session.pendingCreates.isEmpty()) {
                            PendingCreate create = (PendingCreate) session.pendingCreates.poll();
                            if (create != null) {
                                session.createSession(create.requestId, create.initData, create.mimeType, create.options);
                            } else {
                                return;
                            }
                        }
                    } catch (Exception ex) {
                        Log.e(tag, "Got exception during processPendingCreateSessionData ...", ex);
                    }
                }

                return;
            }

            case 16: {
                Iterator iterator = ((org.mozilla.gecko.f) target).b.iterator();
                // Returns when b is empty; otherwise throws the exception built from its iterator.
                if (iterator.hasNext()) {
                    throw ExceptionFactory.createException(iterator);
                }
                return;
            }

            case 17: {
                ClassRegistry holder = (ClassRegistry) target;
                CancelTask cancelTask = (CancelTask) holder.third;
                // getAndSet(null) lets only one caller see the old value, so the callback is
                // removed at most once, even across repeated runs.
                if (cancelTask.reference.getAndSet(null) != null) {
                    ((Handler) holder.first).removeCallbacks(cancelTask);
                }
                return;
            }

            case 18: {
                CombinedFuture future = (CombinedFuture) target;
                // Clears both references held by the future.
                future.values = null;
                future.futures = null;
                return;
            }

            case 19: {
                ValueHolder holder = (ValueHolder) target;
                Object value;
                synchronized (holder.lock) {
                    // Taking the value and putting SENTINEL in its place happen under one lock, so
                    // the value is handed out once; a second run before a new value dispatches
                    // SENTINEL.
                    value = holder.value;
                    holder.value = ValueHolder.SENTINEL;
                }

                // Dispatch runs outside the lock.
                holder.dispatch(value);
                return;
            }

            case 20: {
                Item[] items = ((BundleHolder) target).items;
                int count = items.length;
                while (index < count) {
                    Item item = items[index];
                    // Each item is cancelled; only items with a host are also detached with their
                    // token and have host and pending cleared.
                    item.cancel(true);
                    ItemHost host = item.host;
                    if (host != null) {
                        host.detach(item.token);
                        item.host = null;
                        item.pending = null;
                    }
                    index++;
                }
                return;
            }

            case 21: {
                ConnectionHolder holder = (ConnectionHolder) target;
                Connection connection = (Connection) holder.connection;
                // Checked again after the emit, so a connection closed during it starts no retry.
                if (connection.closed) {
                    return;
                }
                Connection.LOG.fine("attempting reconnect");
                connection.emit("reconnect_attempt", connection.options.timeout);
                if (connection.closed) {
                    return;
                }

                // The Retrier gets this same instance.
                Retrier retrier = new Retrier(this, false);
                Dispatcher.execute(new CallbackTask2(connection, retrier, (byte) 14, false));
                return;
            }

            case 22: {
                ViewGroup viewGroup = (ViewGroup) target;
                viewGroup.setNestedScrollingEnabled(true);
                return;
            }

            case 23: {
                MotionLayout motionLayout = (MotionLayout) target;
                motionLayout.t1.a();
                return;
            }

            case 24: {
                Gate gate = (Gate) target;
                gate.drained = true;
                gate.signal("drain");
                return;
            }

            case 25: {
                // Delegates to the wrapped dispatcher, whose own kind decides what runs.
                TaskDispatcher dispatcher = (TaskDispatcher) ((Wrapper) target).dispatcher;
                dispatcher.run();
                return;
            }

            case 26: {
                Subscriber subscriber = (Subscriber) target;
                subscriber.bus.unsubscribe(subscriber);
                return;
            }

            case 27:
                try {
                    drainQueue();
                    return;
                } catch (Error error) {
                    synchronized (((TaskQueue) target).queue) {
                        ((TaskQueue) target).state = 1;
                    }

                    throw error;
                }

            case 28: {
                PingTask pingTask = (PingTask) target;
                EngineSocket socket = pingTask.socket;

                // Closes with a ping timeout unless readyState is already 4.
                if (socket.readyState != 4) {
                    socket.closeWithError("ping timeout", null);
                }
                return;
            }

            default: {
                UpgradeTask upgrade = (UpgradeTask) ((Wrapper) target).dispatcher;
                boolean done = upgrade.done[0];

                // Skips when already marked done or when readyState is 4.
                if (done || 4 == upgrade.socket.readyState) return;

                EngineSocket.LOG.fine("changing transport and sending upgrade packet");
                // Order matters: the hook runs before the transport switch, and transports[0] is
                // sent the upgrade packet and emitted before it is cleared.
                upgrade.beforeUpgrade[0].run();
                upgrade.socket.setTransport(upgrade.transports[0]);
                Packet[] packets = new Packet[]{new Packet("upgrade", null)};
                Transport transport = upgrade.transports[0];
                Dispatcher.execute(new SendTask(transport, packets, (byte) 5));
                upgrade.socket.emit("upgrade", upgrade.transports[0]);
                upgrade.transports[0] = null;
                EngineSocket socket = upgrade.socket;
                // Clears upgrading before flush.
                socket.upgrading = false;
                socket.flush();
                return;
            }
        }
    }
}
