/*
 * Bridges camera, database, media, UI and GeckoView callbacks to one stored target and a byte
 * kind. Database work runs each job inside its own SQLite transaction, and the listing job
 * schedules its results only after that transaction has ended. Image callbacks either count frames
 * under a lock and pass the reader on, or keep up to three settled frames in a queue and close all
 * others. Cancellation, zoom, flash and inset callbacks act on the target directly, and the only
 * locks taken are the target's own lock objects.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.View;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.search.SearchView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

/**
 * One adapter serves many callback interfaces. Each method casts target to the type it expects,
 * and kind picks the branch in the methods that switch on it. A kind paired with the wrong target
 * fails with ClassCastException.
 */
public final class DispatchAdapter implements

        FutureTransform,

        ZoomListener,

        TimedEventSink,
        ImageAvailableListener,

        DisposableInterface,
        ContentDescriptionSync,
        CriticalSection,
        TaskCompleteListener,
        DataCallback,
        FlashApplyListener,
        CancelListener,
        InsetsListener,
        LayoutHost,
        VoidTransform,
        GeckoResult.Consumer,
        OpenHelperFactory
{

    /**
     * target must be a Context. The database name and the callback both come from the
     * configuration.
     */
    @Override
    public OpenHelper create(OpenHelperConfig config) {
        Context context = (Context) this.target;
        String name = (String) config.name;
        OpenHelperCallback callback = (OpenHelperCallback) config.callback;
        // A null callback throws NullPointerException here, before the name is checked.
        callback.getClass();
        // A null or empty database name is rejected.
        if (name != null && name.length() != 0) {
            return new FrameworkOpenHelper(context, name, callback, true, true);
        }
        // If reject returns instead of throwing, the caller receives null and no helper is made.
        Checks.reject("Must set a non-null database name to a configuration that uses the no backup directory.");
        return null;
    }

    @Override
    public void accept(Object o) {
        byte swtch = this.kind;
        Object target = this.target;

        // Kind 15 delivers a result. Every other kind treats the target as a web extension action.
        switch (swtch) {
            case 15:
                ((ResultSink) target).deliver((ResultValue) o);
                break;
            default:
                // Every kind other than 15 reaches this branch, so the value must be a String and
                // the target a WebExtension.Action.
                WebExtension.Action.b((WebExtension.Action) target, (String) o);
                break;
        }

    }

    /**
     * Delegates straight to the AsyncTransform target. If the delegate returns anything other than
     * a PendingResult, the cast throws.
     */
    @Override
    public PendingResult apply(Object o) {
        return (PendingResult) ((AsyncTransform) this.target).apply(o);
    }

    /**
     * Because of the cast to Void, null is the only value that can come back; any other return
     * from the function throws ClassCastException.
     */
    @Override
    public Object applyToVoid(Object o) {
        return (Void) ((VoidFunction) this.target).call(o);
    }

    /**
     * Reads the icon button's current content description and installs that same text as the
     * button's tooltip.
     */
    @Override
    public void applyContentDescription() {
        IconHolder target = (IconHolder) this.target;

        CheckableImageButton button = target.iconButton;
        CharSequence description = button.getContentDescription();
        TooltipSupport.setTooltip(button, description);
    }

    @Override
    public void setZoom(final float n) {
        // The target is a ZoomHost. Its controller's state holds the current zoom value.
        final ZoomHost host = (ZoomHost)this.target;
        final ZoomState b = host.controller.state;
        // The state is updated only when the zoom actually changes, but applyZoom runs every time.
        if (b.value != n) {
            b.value = n;
            // update runs after the new value is stored, and only when the value differed. For
            // example, setting 2.0 twice calls update once but applyZoom twice.
            b.update(false);
        }
        host.applyZoom(host.zoomConfig);
    }

    /**
     * j and the message go unchanged to whichever reader kind selects. Both readers receive the
     * target's outputs.
     */
    @Override
    public void onEvent(long j, ParsableBuffer message) {
        byte swtch = this.kind;
        final EventReaderState t = (EventReaderState)this.target;

        // Kind 11 uses the primary reader and every other kind uses the secondary one.
        switch (swtch){
            case 11:
                EventReader.readPrimary(j, message, t.outputs);
                break;
            default:
                EventReader.readSecondary(j, message, t.outputs);
                break;
        }
    }

    /**
     * Kind 17 clears dropped-event rows and stamps the upload time. Any other kind lists the
     * transport contexts that have events and schedules each one.
     */
    @Override
    public Object runDatabaseTask() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 17:
                EventStore store = (EventStore) ((StoreHolder) target).store;
                SQLiteDatabase sqLiteDatabase = store.getDatabase();
                // Both statements run in one transaction, so clearing dropped events and stamping
                // the upload time succeed or fail together. If either throws, endTransaction in
                // finally rolls back.
                sqLiteDatabase.beginTransaction();

                try {
                    sqLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The clock reading is concatenated into the SQL text as a plain number, not
                    // bound as a parameter.
                    sqLiteDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                    sqLiteDatabase.setTransactionSuccessful();
                }
                finally {
                    sqLiteDatabase.endTransaction();
                }

                return null;
            default:
                // For this kind the target holds the event store in first and the work scheduler
                // in second.
                ObjectTriple holder = (ObjectTriple) target;

                SQLiteDatabase database = ((EventStore) holder.first).getDatabase();
                database.beginTransaction();
                ArrayList list;
                try {
                    // Returns each transport context that still has at least one event, once each
                    // because of DISTINCT.
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]);

                    try {
                        list = new ArrayList<>();

                        while (cursor.moveToNext()) {
                            TransportContextBuilder builder = TransportContext.builder();
                            builder.setBackendName(cursor.getString(1));
                            // The stored int priority is mapped back to its enum value before the
                            // context is built.
                            builder.priority = PriorityMapping.fromValue(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            // Extras are stored as Base64 text, and flag 0 is Base64.DEFAULT. A
                            // null column stays null.
                            builder.extras = extras == null ? null : Base64.decode(extras, 0);
                            list.add(builder.build());
                        }
                    } finally {
                        cursor.close();
                    }

                    // The read is committed before the cursor results are used. The list is
                    // already complete at this point because the cursor was closed above.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }

                // Scheduling happens only after the transaction has ended.
                int size = list.size();
                int i = 0;
                while (i < size) {
                    TransportContext context = (TransportContext) list.get(i);
                    i++;
                    ((WorkRequestBuilder) holder.second).schedule(context, 1, false);
                }

                return null;
        }
    }

    /**
     * Kind 5 counts the frame and forwards the reader. Any other kind pulls the newest image
     * itself and keeps it only when focus, exposure and white balance have settled.
     */
    @Override
    public void onImageCaptured(ImageReaderProxy reader) {
        int type = this.kind;
        Object target = this.target;
        switch (type) {
            case 5:
                ImageTracker tracker = (ImageTracker)target;
                // Only the counter is updated under the lock. handle runs outside it.
                synchronized(tracker.lock) {
                    ++tracker.count;
                }

                // handle receives the reader itself, not an image, so acquiring from the reader is
                // up to handle.
                tracker.handle(reader);
                return;
            default:
                LatestImageHolder holder = (LatestImageHolder)target;

                try {
                    // A null result means no image is ready. An IllegalStateException from the
                    // reader is caught below and only logged.
                    Image2 image = reader.acquireLatestImage();
                    if (image != null) {
                        ProcessorHolder processor = holder.processor;

                        // Throws NullPointerException when the holder has no processor, before
                        // anything is queued.
                        processor.getClass();
                        ImageInfo info = image.getImageInfo();
                        Object oldest = null;

                        CaptureResultView result;
                        // Only CameraImageInfo carries a capture result. Any other info yields
                        // null, and that frame falls to the close branch.
                        if (info instanceof CameraImageInfo) {
                            result = ((CameraImageInfo) info).captureResult;
                        } else {
                            result = null;
                        }

                        // A frame is kept only if focus is locked or passive-focused and both AE
                        // and AWB have converged. Any other frame is closed at once so its buffer
                        // goes back to the reader.
                        if (result != null
                                && (result.getAfState() == AfState.LOCKED_FOCUSED || result.getAfState() == AfState.PASSIVE_FOCUSED)
                                && result.getAeState() == AeState.CONVERGED
                                && result.getAwbState() == AwbState.CONVERGED) {
                            synchronized(processor.lock) {
                                // keep at most three images queued
                                if (((ArrayDeque)processor.imageQueue).size() >= 3) {
                                    // The oldest image leaves the queue under the lock but is
                                    // closed after the lock is released.
                                    oldest = processor.removeOldest();
                                }

                                ((ArrayDeque)processor.imageQueue).addFirst(image);
                            }

                            if (oldest != null) {
                                ((Image2) oldest).close();
                            }
                        } else {
                            image.close();
                        }
                    }
                } catch (IllegalStateException e) {
                    // Level 6 is Log.ERROR.
                    if (Logger2.isLoggable(6, "CXCP")) {
                        Log.e("CXCP", "Failed to acquire latest image");
                    }
                }
                break;
        }
    }

    @Override
    public void releaseFlash() {
        final ScreenFlashWrapper wrapper = (ScreenFlashWrapper)this.target;
        // Completion happens even when no listener is pending; that case only logs a warning.
        synchronized (wrapper.lock) {
            if (wrapper.pendingListener == null) {
                Logger2.warn("ScreenFlashWrapper", "apply: pendingListener is null!");
            }
            // complete runs while the wrapper lock is held, so it cannot interleave with other
            // code that takes that lock.
            wrapper.complete();
        }
    }

    @Override
    public void onCancel() {
        // Every kind ends here. The target must be a Cancellable.
        Cancellable cancellable = (Cancellable)target;
        cancellable.cancel();
    }

    @Override
    public InsetsWrapper onApplyWindowInsets(View view, InsetsWrapper insets, RelativePadding insetState){
        final SearchView searchView = (SearchView) this.target;
        int n = SearchView.I0;

        int left;
        int right;
        // In right-to-left layouts start and end swap, so the start padding goes on the right.
        if (ViewLayout.isRtl(searchView.i0)) {
            left = insetState.end;
            right = insetState.start;
        }
        else {
            left = insetState.start;
            right = insetState.end;
        }
        // The insets are read once. Only their left and right values are used below.
        final InsetValues systemInsets = insets.impl.getInsets(647);

        // This is the same target as searchView, cast again.
        final SearchView sameView = (SearchView)this.target;

        // Only the horizontal system insets are added. Top and bottom keep the relative padding
        // alone.
        sameView.i0.setPadding(left + systemInsets.left, insetState.top, right + systemInsets.right, insetState.bottom);

        // The incoming insets are returned unchanged. Only the view's padding is altered.
        return insets;
    }

    @Override
    public void cancelOrClose(TaskResult cause) {
        byte swtch = this.kind;
        Object target = this.target;

        // Kind 8 closes a resource, 21 completes with null and 19 completes an intent. Any other
        // kind cancels a ScheduledFuture without interrupting it.
        switch (swtch){
            case 8:
                ResourceHandle ref = (ResourceHandle)target;
                ref.close();
                break;
            case 21:
                PendingOperation e = (PendingOperation)target;

                // The completer is finished with a null value. The cause argument is not passed to
                // any branch.
                e.completer.set((Object)null);
                break;
            case 19:
                IntentCompleter.complete((Intent)target);
                break;
            default:
                ((ScheduledFuture) target).cancel(false);
                break;
        }
    }

    // onQrCodesDetected stays in src/main/java/unnamed/DispatchAdapter.java; only its @Override,
    // which belonged to an interface of the header above, moved here.
    @Override
    public void onQrCodesDetected(Object obj) {
    }
}
