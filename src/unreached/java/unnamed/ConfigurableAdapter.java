/*
 * Bundles many small interface implementations into one final class whose only state is the
 * immutable byte kind set by each constructor; of the shown methods, only apply reads it. apply
 * passes byte arrays through unchanged for kind 5, and otherwise turns a captured image and its
 * processing request into an ImagePacket whose size, crop and transform account for EXIF rotation.
 * The static helpers decide whether a camera error may be retried within a time budget. accept
 * obtains a Location through one of three service calls, chosen by the features the client
 * advertises, and completes a TaskCompletionSource. The remaining methods give fixed answers,
 * adapt streams and media data sources, or check an install by trying load before find.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Location;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.util.Log;
import android.util.Size;
import android.view.MenuItem;

import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;

import com.google.android.material.navigation.NavigationBarView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;

public final class ConfigurableAdapter implements BitmapSink, StreamSource, ResultTransformer, MetadataProvider, ValueMapper, RequestCallback, ClassResolver, FormatSupport, MenuCallback, ScrollListener, SubtitleParserFactory, StreamFactory, ExecutorProvider, MediaSource, ParcelCodec {
    /**
     * Shared instances for the kinds used elsewhere; since kind never changes, they can be reused
     * freely.
     */
    public static final ConfigurableAdapter KIND_1 = new ConfigurableAdapter((byte) 1);
    public static final ConfigurableAdapter KIND_2 = new ConfigurableAdapter((byte) 2);
    public static final ConfigurableAdapter KIND_3 = new ConfigurableAdapter((byte) 3);
    public static final ConfigurableAdapter KIND_4 = new ConfigurableAdapter((byte) 4);
    public static final ConfigurableAdapter KIND_5 = new ConfigurableAdapter((byte) 5);
    public static final ConfigurableAdapter KIND_24 = new ConfigurableAdapter((byte) 24);
    /**
     * Selects the branch taken in apply: 5 takes the pass-through branch and every other value
     * takes the image branch.
     */
    public final byte kind;

    /**
     * The argument is ignored; only the kind value 15 is kept.
     */
    public ConfigurableAdapter(NavigationBarView navigationBarView) {
        this.kind = (byte) 15;
    }

    /**
     * True only when the caller enables it, the platform level is at least Q but below TIRAMISU,
     * and the error code is 1, 2 or 6. Any other code or level gives false.
     */
    public static boolean isResumeModeActive(int errorCode, boolean z) {
        return z && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && (errorCode == 1 || errorCode == 2 || errorCode == 6);
    }

    /**
     * First picks a time budget and refuses once elapsed exceeds it, then decides by error code,
     * mostly by whether the attempt count i2 is still at most 1. Example: with errorCode 0 and i2
     * 2 the result is false, while errorCode 2 is always retried inside the budget.
     */
    public static boolean shouldRetry(int errorCode, int i2, long elapsed, boolean z, boolean z2, TimeoutConfig kind) {
        long budget;
        if (isResumeModeActive(errorCode, z2)) {
            Log.d("CXCP", "shouldRetry: Active resume mode is activated");
            // The fixed ceiling is used when no config is given or compare ranks the ceiling below
            // the configured value; otherwise the configured value applies. Resume mode gets a
            // larger ceiling than the normal path.
            if (kind == null || TimeoutConfig.compare(1800000000000L, kind.value) == -1) {
                budget = 1800000000000L;
            } else {
                budget = kind.value;
            }
        } else {
            if (kind == null || TimeoutConfig.compare(10000000000L, kind.value) == -1) {
                budget = 10000000000L;
            } else {
                budget = kind.value;
            }
        }
        // Budget exceeded: no retry whatever the error code, so this check must stay ahead of the
        // code switch.
        if (TimeoutConfig.compare(elapsed, budget) > 0) {
            return false;
        }
        if (errorCode == 0) {
            return i2 <= 1;
        } else if (errorCode == 1) {
            // From Q on this code is retried on any attempt; older platforms allow only i2 <= 1.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || i2 <= 1;
        } else if (errorCode == 2) {
            return true;
        } else {
            if (errorCode != 3) {
                if (errorCode == 4 || errorCode == 5 || errorCode == 6 || errorCode == 7) {
                    return true;
                }
                if (errorCode == 8) {
                    return i2 <= 1;
                } else if (errorCode == 10) {
                    return false;
                } else {
                    if (errorCode != 11) {
                        // Codes 9 and anything above 11 or below 0 land here, are logged and are
                        // never retried.
                        Log.e("CXCP", "Unexpected CameraError: " + CameraErrors.label);
                        return false;
                    }
                    return i2 <= 1;
                }
            } else if (!z || i2 <= 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Throws NullPointerException on null, returns a CharSequence unchanged, and converts anything
     * else with toString.
     */
    public static final CharSequence toCharSequence(Object obj) {
        Objects.requireNonNull(obj);
        if (obj instanceof CharSequence) {
            return (CharSequence) obj;
        }
        return obj.toString();
    }

    @Override
    public final Object apply(Object obj) {
        try {
            // Only kind 5 is special-cased; every other kind treats the input as a
            // ProcessingInput.
            switch (kind) {
                case 5:
                    return (byte[]) obj;
                default: {
                    ProcessingInput input = (ProcessingInput) obj;
                    CapturedImage image = input.image;
                    ProcessingRequest request = input.request;
                    ExifData exif;
                    // EXIF is parsed only for JPEG images; for other formats exif stays null.
                    if (ImageFormats.isJpeg(image.getFormat())) {
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            ExifLoader loader = ExifData.LOADER;
                            // The whole first plane is copied from position zero, so the buffer is
                            // rewound before reading. It is rewound again after parsing so later
                            // consumers of the image also start at zero.
                            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                            ((Buffer) buffer).rewind();
                            byte[] bytes = new byte[buffer.capacity()];
                            buffer.get(bytes);
                            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
                            exif = new ExifData(new ExifReader(stream));
                            ((Buffer) image.getPlanes()[0].getBuffer()).rewind();
                        } catch (IOException e) {
                            // Parsing failures surface as CaptureException with code 1 and the
                            // original cause.
                            throw new CaptureException(1, "Failed to extract EXIF data.", e);
                        }
                    } else {
                        exif = null;
                    }
                    // When this quirk is present, the EXIF-based rotation handling is skipped and
                    // the request values are used unchanged below.
                    if ((ImageCaptureRotationOptionQuirk) DeviceQuirks.QUIRKS.get(ImageCaptureRotationOptionQuirk.class) != null) {
                        RotationOption option = RotationOptions.DEFAULT;
                    } else if (ImageFormats.isJpeg(image.getFormat())) {
                        Checks.requireNotNull("JPEG image must have exif.", exif);
                        Size size = new Size(image.getWidth(), image.getHeight());
                        // Only the rotation the EXIF header does not already record is applied.
                        // Example: a 640x480 image, a request for 90 and EXIF 0 give rotation 90,
                        // so the size becomes 480x640.
                        int rotation = request.rotationDegrees - exif.getRotation();
                        Size rotatedSize;
                        if (Transforms.is90or270(Transforms.within360(rotation))) {
                            rotatedSize = new Size(size.getHeight(), size.getWidth());
                        } else {
                            rotatedSize = size;
                        }
                        // Maps the original image bounds onto the rotated bounds. The same matrix
                        // then moves the crop rect into rotated coordinates.
                        Matrix matrix = Transforms.rectToRect(new RectF(0.0F, 0.0F, size.getWidth(), size.getHeight()),
                                new RectF(0.0F, 0.0F, rotatedSize.getWidth(), rotatedSize.getHeight()), rotation, false);
                        Rect cropRect = request.cropRect;
                        RectF rotatedCrop = new RectF(cropRect);
                        matrix.mapRect(rotatedCrop);
                        // Rotation can swap left/right or top/bottom, so the rect is normalised
                        // before rounding to integer pixels.
                        rotatedCrop.sort();
                        Rect rect = new Rect();
                        rotatedCrop.round(rect);
                        // The packet records the rotation still present in EXIF, not the requested
                        // one.
                        int exifRotation = exif.getRotation();
                        Matrix transform = request.sensorToBufferTransform;
                        Matrix combined = new Matrix(transform);
                        // The sensor-to-buffer transform is applied first and the rotation mapping
                        // after it, matching the rotated buffer.
                        combined.postConcat(matrix);
                        // Capture metadata is taken from the image info when available; otherwise
                        // a placeholder result is used.
                        CaptureResultData result = image.getImageInfo() instanceof CaptureResultImageInfo
                                ? ((CaptureResultImageInfo) image.getImageInfo()).result
                                : new EmptyCaptureResult((byte) 8);
                        image.getFormat();
                        return new ImagePacket(image, exif, image.getFormat(), rotatedSize, rect, exifRotation, combined, result);
                    }
                    // Path for non-JPEG images or the quirk case: crop, rotation and transform
                    // pass through from the request, and the size is the raw image size.
                    Rect cropRect = request.cropRect;
                    int rotationDegrees = request.rotationDegrees;
                    Matrix transform = request.sensorToBufferTransform;
                    CaptureResultData result = image.getImageInfo() instanceof CaptureResultImageInfo
                            ? ((CaptureResultImageInfo) image.getImageInfo()).result
                            : new EmptyCaptureResult((byte) 8);
                    Size size = new Size(image.getWidth(), image.getHeight());
                    if (ImageFormats.isJpeg(image.getFormat())) {
                        Checks.requireNotNull("JPEG image must have Exif.", exif);
                    }
                    return new ImagePacket(image, exif, image.getFormat(), size, cropRect, rotationDegrees, transform, result);
                }
            }
        } catch (Throwable th) {
            // Any throwable, checked or not, propagates unchanged without being wrapped.
            throw rethrow(th);
        }
    }

    @Override
    public final Class getStreamClass() {
        // Pairs with toStream, which produces this stream type from a byte array.
        return InputStream.class;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        try {
            TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
            // The first argument must be a LocationClient; the completion source receives the
            // Location, now or later through a callback.
            com.google.android.gms.common.internal.a client = (LocationClient) obj;
            RequestInfo k = client.u;
            ApiFeature[] featureArr;
            if (k == null) {
                featureArr = null;
            } else {
                featureArr = k.features;
            }
            // Scans the advertised features for this name; the first match counts, and it is used
            // only at version 1 or higher.
            if (featureArr != null) {
                ApiFeature feature;
                int i = 0;
                while (true) {
                    if (i < featureArr.length) {
                        feature = featureArr[i];
                        if ("location_updates_with_callback".equals(feature.name)) {
                            break;
                        }
                        i++;
                    } else {
                        feature = null;
                        break;
                    }
                }
                if (feature != null && feature.getVersion() >= 1L) {
                    LocationService locationService = (LocationService) client.h();
                    LocationResultCallback callback = new LocationResultCallback(taskCompletionSource);
                    Parcel obtain = Parcel.obtain();
                    obtain.writeInterfaceToken("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                    int i2 = ParcelHelper.version;
                    // The leading 1 marks a present object, the same convention the fallback reads
                    // back with readInt. A second flagged object carries the callback binder.
                    obtain.writeInt(1);
                    int beginObjectHeader = ParcelWriter.beginObjectHeader(obtain, 20293);
                    ParcelWriter.writeLong(obtain, 1, Long.MAX_VALUE);
                    ParcelWriter.writeInt(obtain, 2, 0);
                    ParcelWriter.writeBoolean(obtain, 3, false);
                    ParcelWriter.finishObjectHeader(obtain, beginObjectHeader);
                    obtain.writeInt(1);
                    int beginObjectHeader2 = ParcelWriter.beginObjectHeader(obtain, 20293);
                    ParcelWriter.writeInt(obtain, 1, 4);
                    ParcelWriter.writeBinder(obtain, 3, callback);
                    ParcelWriter.finishObjectHeader(obtain, beginObjectHeader2);
                    // The result is not read here; LocationResultCallback completes the task when
                    // the service answers.
                    locationService.send(obtain, 90);
                    return;
                }
            }
            RequestInfo k2 = client.u;
            ApiFeature[] featureArr2;
            if (k2 == null) {
                featureArr2 = null;
            } else {
                featureArr2 = k2.features;
            }
            if (featureArr2 != null) {
                ApiFeature feature2;
                int i3 = 0;
                while (true) {
                    if (i3 < featureArr2.length) {
                        feature2 = featureArr2[i3];
                        // Second choice, tried only when the first feature is missing or too old.
                        if ("get_last_location_with_request".equals(feature2.name)) {
                            break;
                        }
                        i3++;
                    } else {
                        feature2 = null;
                        break;
                    }
                }
                if (feature2 != null && feature2.getVersion() >= 1L) {
                    LocationService locationService2 = (LocationService) client.h();
                    LocationResultCallback callback2 = new LocationResultCallback(taskCompletionSource);
                    Parcel obtain2 = Parcel.obtain();
                    obtain2.writeInterfaceToken("com.google.android.gms.location.internal.IGoogleLocationManagerService");
                    int i4 = ParcelHelper.version;
                    obtain2.writeInt(1);
                    int beginObjectHeader3 = ParcelWriter.beginObjectHeader(obtain2, 20293);
                    ParcelWriter.writeLong(obtain2, 1, Long.MAX_VALUE);
                    ParcelWriter.writeInt(obtain2, 2, 0);
                    ParcelWriter.writeBoolean(obtain2, 3, false);
                    ParcelWriter.finishObjectHeader(obtain2, beginObjectHeader3);
                    // Unlike the first path, the callback is written as a bare strong binder
                    // rather than inside a flagged object.
                    obtain2.writeStrongBinder(callback2);
                    locationService2.send(obtain2, 82);
                    return;
                }
            }
            // Fallback with no usable feature: a synchronous transact, after which readException
            // rethrows any error the service reported.
            LocationService locationService = (LocationService) client.h();
            Parcel request = Parcel.obtain();
            request.writeInterfaceToken("com.google.android.gms.location.internal.IGoogleLocationManagerService");
            Parcel reply = Parcel.obtain();
            try {
                locationService.binder.transact(7, request, reply, 0);
                reply.readException();
            } catch (RuntimeException e) {
                // On a runtime failure the reply is recycled before rethrowing. The finally block
                // always recycles the request.
                reply.recycle();
                throw e;
            } finally {
                request.recycle();
            }
            Parcelable.Creator<Location> creator = Location.CREATOR;
            int i5 = ParcelHelper.version;
            // A zero presence flag means no location, and the task completes with null.
            Location location = (Location) (reply.readInt() == 0 ? null : creator.createFromParcel(reply));
            reply.recycle();
            taskCompletionSource.setResult(location);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final Map getDefaults(DefaultsSource defaultsSource) {
        // No defaults are ever supplied, whatever the source.
        return Empty.EMPTY_MAP;
    }

    /**
     * Consistent with createSubtitleParser throwing: no format is accepted.
     */
    @Override
    public final boolean supportsFormat(Format format) {
        return false;
    }

    @Override
    public final Session create(ConfigOptionsSource configOptionsSource, ListenerSource listenerSource) {
        return new SessionImpl(configOptionsSource, listenerSource);
    }

    @Override
    public final boolean onMenuItemSelected(Menu2 menu2, MenuItem menuItem) {
        int i = NavigationBarView.g0;
        return false;
    }

    @Override
    public final SubtitleDecoder createSubtitleParser(Format format) {
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public final Object getExecutor(ServiceHolder serviceHolder) {
        // Fetches the Executor registered under the ExecutorMarker qualifier. getClass throws
        // NullPointerException when none is registered, before wrapping.
        Object obj = serviceHolder.get(new ComponentKey(ExecutorMarker.class, Executor.class));
        obj.getClass();
        return ExecutorAdapter.wrap((Executor) obj);
    }

    @Override
    public final int getSupportLevel(Format format) {
        return 1;
    }

    @Override
    public final void onBitmapLoaded(Target target, Bitmap bitmap) {
    }

    @Override
    public final Session createDefault() {
        // Same as create, but with default config options and no listener source.
        return new SessionImpl(ConfigOptionsSource.DEFAULT, (ListenerSource) null);
    }

    @Override
    public final void onMenuChanged(Menu2 menu2) {
    }

    @Override
    public final void onScrollLimit(int i, int i2, int i3, boolean z) {
    }

    @Override
    public final void onScrollProgress(int i, int i2, int i3, int i4) {
    }

    @Override
    public final void reset() {
    }

    /**
     * Tries load first; a nonzero version sets source to 1. Only when that yields 0 is find
     * consulted, and a nonzero local version sets source to -1. If both are 0, source keeps the
     * value LoadResult starts with.
     */
    @Override
    public final LoadResult checkInstall(Context context, String str, Loader loader) {
        LoadResult loadResult = new LoadResult();
        loadResult.remoteVersion = loader.load(context, str, true);
        if (loadResult.remoteVersion != 0) {
            loadResult.source = 1;
        } else {
            loadResult.localVersion = loader.find(context, str);
            if (loadResult.localVersion != 0) {
                loadResult.source = -1;
            }
        }
        return loadResult;
    }

    @Override
    public final void setSource(MediaExtractor mediaExtractor, Object obj) throws IOException {
        // The object must be a ParcelFileDescriptor; anything else fails with ClassCastException.
        mediaExtractor.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
    }

    @Override
    public final Object toStream(byte[] bArr) {
        return new ByteArrayInputStream(bArr);
    }

    @Override
    public final TransformResult transform(TransformResult transformResult, TransformOptions transformOptions) {
        // Identity transform: the options are ignored and the same result is returned.
        return transformResult;
    }

    @Override
    public final void setDataSourceFrom(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        // Same descriptor contract as setSource, applied to a metadata retriever.
        mediaMetadataRetriever.setDataSource(((ParcelFileDescriptor) obj).getFileDescriptor());
    }

    /**
     * Both arguments are ignored; the instance gets kind 14.
     */
    public ConfigurableAdapter(TaskResult taskResult, ConfigOptions configOptions) {
        this.kind = (byte) 14;
    }

    public ConfigurableAdapter(byte b) {
        this.kind = b;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at call sites. Since the cast is erased, the original
        // throwable is thrown as is and the method never returns normally.
        throw (T) thrown;
    }
}
