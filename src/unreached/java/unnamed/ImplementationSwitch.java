/*
 * Routes many unrelated callbacks through one object: each interface method either ignores kind or
 * switches on it to pick a cast and a target. Static helpers throw one specific exception each, so
 * a caller can end a branch with a single call. then turns a completed task's Bundle into an id
 * string or an IOException, get probes hardware bitmap copies on API 34, and score and accepts
 * filter decoders and tag frames. Any kind a method does not list takes that method's default
 * branch and its cast.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.mozilla.gecko.util.GeckoBundle;
import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoViewPrintDocumentAdapter;
import org.mozilla.geckoview.IPProtectionController;
import org.mozilla.geckoview.WebResponse;

/**
 * One class serves many callback interfaces. kind, fixed at construction, selects the behaviour in
 * methods shared by several roles. The OwnerScope constructor always uses kind 11.
 */
public final class ImplementationSwitch implements GeckoResult.OnValueMapper, GeckoResult.OnValueListener, GeckoResult.Consumer, CodecScorer,
        SharedCallback, ValueMapper, GeckoResult.OnExceptionMapper, CornerTransform, ObjectConsumer, ValueSupplier, ResultContinuation, Id3FrameFilter {
    /**
     * Final, so an instance keeps one behaviour for its whole life. The values switched on below
     * are 0 to 6, 13, 16, 18, 21 and 28.
     */
    public final byte kind;

    public ImplementationSwitch(OwnerScope scope) {
        this.kind = 11;
    }

    /**
     * The byte is stored as given, with no range check, so any value the switches do not list
     * selects their default branches.
     */
    public ImplementationSwitch(byte b) {
        this.kind = b;
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwIOException(String message) {
        // The IOException goes through sneakyThrow, so this method declares no checked exception
        // even though one escapes.
        throw sneakyThrow(new IOException(message));
    }

    public static void throwIllegalState(String message, Object value) {
        // The value is appended straight after the message, so "bad: " and 5 give the message
        // "bad: 5".
        throw new IllegalStateException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIllegalStateCaused(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    public static void throwWrapped(Throwable cause) {
        throw new RuntimeException(cause);
    }

    public static void throwCodedError() {
        throw new CodedError((byte) 7);
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    // Skips picture frames: "PIC" for major version 2, "APIC" otherwise.
    @Override
    public boolean accepts(int i, int i2, int i3, int i4, int i5) {
        // Arguments are the frame id's character codes. Version 2 ids have three characters, so i5
        // is ignored there.
        if (i == 2) {
            // Example: i 2 with 80, 73, 67 returns false and the frame is skipped. Any other three
            // codes return true.
            return (i2 == 80 && i3 == 73 && i4 == 67) ? false : true;
        }
        // Example: i 3 with 65, 80, 73, 67 returns false. Changing any one of the four codes
        // returns true.
        return (i2 == 65 && i3 == 80 && i4 == 73 && i5 == 67) ? false : true;
    }

    @Override
    public void accept(Object obj) {
        // Kinds 5 and 6 log a MemoryController failure. Every other kind treats the value as an
        // ExecutorService and shuts it down.
        switch (this.kind) {
            case 5:
                Log.e("GeckoThread", "Unable to register the MemoryController", (Throwable) obj);
                break;
            case 6:
                Log.e("GeckoThread", "Unable to unregister the MemoryController", (Throwable) obj);
                break;
            default:
                // The cast throws ClassCastException if this kind is handed something other than
                // an ExecutorService.
                ExecutorService executorService = (ExecutorService) obj;
                executorService.shutdown();
                break;
        }
    }

    @Override
    public Object apply_2(Object obj) {
        // Kind 13 loads the source before mapping its items. Kind 21 yields null, kind 28 the
        // first value, and every other kind the second.
        switch (this.kind) {
            case 13:
                ConfigSource source = (ConfigSource) obj;
                source.ensureLoaded();
                // ensureLoaded must run before source.state.items is read. The mapped items are
                // then wrapped as the result.
                return ResultLists.wrap(Transforms.map(source.state.items, new TransformFunction((byte) 9)));
            case 21:
                return null;
            case 28:
                return ((CarouselStrategyHelper) obj).first;
            default:
                // Kinds other than 13, 21 and 28 all land here, so their argument must be a
                // CarouselStrategyHelper.
                return ((CarouselStrategyHelper) obj).second;
        }
    }

    @Override
    public CornerDimension transform(CornerDimension corner) {
        // Relative corners become clamped corners with the same fraction; all other corner sizes
        // pass through unchanged.
        if (corner instanceof RelativeCorner) {
            RelativeCorner relative = (RelativeCorner) corner;
            return new ClampedCorner(relative.fraction);
        }
        return corner;
    }

    @Override
    public Object then(TaskState task) {
        try {
            Object result;
            // Task fields are read under the task's lock, and the task must already be complete.
            synchronized (task.lock) {
                // checkState throws before the canceled flag is read, so an incomplete task never
                // reaches the cancellation branch.
                Checks.checkState("Task is not yet complete", task.complete);
                if (task.canceled) {
                    throw new CancellationException("Task is already canceled.");
                }
                // isInstance is false for a null exception, so a task that succeeded skips this
                // branch.
                boolean isIoException = IOException.class.isInstance(task.exception);
                Exception exception = task.exception;
                // IOExceptions propagate as they are. Other failures are wrapped in TaskFailure,
                // and a canceled task throws CancellationException.
                if (isIoException) {
                    throw IOException.class.cast(exception);
                }
                if (exception != null) {
                    throw new TaskFailure(exception);
                }
                result = task.result;
            }
            // An exception thrown inside the try, including the IOExceptions from
            // throwIOException, reaches the catch below and is rethrown through sneakyThrow.
            Bundle bundle = (Bundle) result;
            if (bundle != null) {
                // Keys are checked in order: registration_id, then unregistered, then error. RST
                // maps to INSTANCE_ID_RESET and other error text becomes the message. No bundle,
                // or none of these keys, gives SERVICE_NOT_AVAILABLE.
                String registrationId = bundle.getString("registration_id");
                if (registrationId != null) {
                    return registrationId;
                }
                String unregistered = bundle.getString("unregistered");
                if (unregistered != null) {
                    return unregistered;
                }
                String error = bundle.getString("error");
                // "RST".equals(error) is false for a null error, so a Bundle with no error key
                // falls to the unexpected-response branch.
                if (!"RST".equals(error)) {
                    if (error != null) {
                        // throwIOException never returns; the return only ends the branch.
                        throwIOException(error);
                        return null;
                    }
                    // The new Throwable only attaches a stack trace to the warning; it is never
                    // thrown.
                    Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                    throwIOException("SERVICE_NOT_AVAILABLE");
                    return null;
                }
                throwIOException("INSTANCE_ID_RESET");
                return null;
            }
            throwIOException("SERVICE_NOT_AVAILABLE");
            return null;
        } catch (Throwable thrown) {
            // Passing every Throwable through sneakyThrow lets checked exceptions leave a method
            // whose signature declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Prefers the platform's software codecs.
    @Override
    public int score(Object obj) {
        // A null name throws NullPointerException on the startsWith call below.
        String str = ((DecoderInfo) obj).name;
        // Score 1 for names starting with OMX.google or c2.android, and 0 otherwise.
        return (str.startsWith("OMX.google") || str.startsWith("c2.android")) ? 1 : 0;
    }

    @Override
    public Object get() {
        boolean needsWorkaround = false;
        // Only API 34 is probed. If copying a 1x1 ALPHA_8 bitmap to HARDWARE config yields null,
        // the workaround is needed. Both bitmaps are recycled, and other versions report false.
        if (Build.VERSION.SDK_INT == 34) {
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            // A null copy is the failure the probe looks for. The source bitmap is recycled either
            // way.
            Bitmap bitmapCopy = bitmapCreateBitmap.copy(Bitmap.Config.HARDWARE, false);
            bitmapCreateBitmap.recycle();
            needsWorkaround = bitmapCopy == null;
            // Priority 2 is Log.VERBOSE, so the result is logged only when verbose logging is
            // enabled for this tag.
            if (Log.isLoggable("GainmapWorkaroundCalc", 2)) {
                Log.v("GainmapWorkaroundCalc", "calculateNeedsGainmapDecodeWorkaround=" + needsWorkaround);
            }
            if (bitmapCopy != null) {
                bitmapCopy.recycle();
            }
        }
        // Boxed because get returns Object. Every API level other than 34 returns FALSE without
        // creating a bitmap.
        return Boolean.valueOf(needsWorkaround);
    }

    @Override
    public Throwable onException(Throwable throwable) {
        // Ignores kind: every instance maps exceptions the same way.
        return IPProtectionController.a(throwable);
    }

    @Override
    public Object onValue_2(Object obj) throws JSONException {
        // Any kind not listed falls to the last case, so a new kind needs its own case here.
        switch (kind) {
            case 0:
                return GeckoRuntime.h((AllowOrDeny) obj);
            case 1:
                return GeckoSession.b((String) obj);
            case 3:
                return GeckoSession.l((String) obj);
            case 4:
                return GeckoSession.a((String) obj);
            case 16:
                return IPProtectionController.c((GeckoBundle) obj);
            case 18:
                return IPProtectionController.b((GeckoBundle) obj);
            default:
                return IPProtectionController.d((GeckoBundle) obj);
        }
    }

    @Override
    public GeckoResult onValue(Object obj) {
        // Kind 2 maps a WebResponse; every other kind treats the value as a File.
        if (kind != 2) {
            return GeckoViewPrintDocumentAdapter.d((File) obj);
        }
        return GeckoSession.m((WebResponse) obj);
    }
}
