/*
 * Builds a frame log event from detector settings, a timestamp, resolution info, size and format
 * info, and an input image. create nests the frame options inside a details builder and adds the
 * image's format type and byte size. It tags the result thick or thin from the settings and wraps
 * it in a DefaultMediaCodecFactory.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

public final class ImageFrameFactory implements LogEventSupplier {
    public final DetectorSettings settings;
    public final long timestamp;
    public final ResolutionInfo resolution;
    public final InfoBuilder sizeInfo;
    public final InfoBuilder formatInfo;
    public final InputImage image;

    public ImageFrameFactory(DetectorSettings settings, long timestamp, ResolutionInfo resolution, InfoBuilder sizeInfo, InfoBuilder formatInfo, InputImage image) {
        this.settings = settings;
        this.timestamp = timestamp;
        this.resolution = resolution;
        this.sizeInfo = sizeInfo;
        this.formatInfo = formatInfo;
        this.image = image;
    }

    @Override
    public final DefaultMediaCodecFactory create() {

        DetailsBuilder details = new DetailsBuilder((byte) 21, false);
        DetailsBuilder options = new DetailsBuilder((byte) 20, false);
        // Clearing the sign bit keeps the timestamp non-negative; -1 would become Long.MAX_VALUE.
        options.first = timestamp & 0x7fffffffffffffffL;
        options.second = resolution;
        options.third = DetectorSettings.DEFAULT_MODE;
        options.fifth = options.fourth = Boolean.TRUE;
        details.first = new FrameOptions(options);
        details.second = OptionsConverter.convert(settings.options);
        details.third = sizeInfo.build();
        details.fourth = formatInfo.build();

        int format = image.format;
        int allocationByteCount;
        // A format of -1 marks a bitmap-backed image, whose size is taken from the bitmap's
        // allocation.
        if (format == -1) {
            Bitmap bitmap = image.bitmap;
            Checks.checkNotNull(bitmap);
            allocationByteCount = bitmap.getAllocationByteCount();
        } else {
            // NV21 and YV12 frames are rejected
            if (format == ImageFormat.NV21 || format == ImageFormat.YV12) {
                Checks.checkNotNull(null);
                throw null;
            }
            if (format != ImageFormat.YUV_420_888) {
                // Any format other than bitmap and YUV_420_888 reports a size of 0.
                allocationByteCount = 0;
            } else {
                Image.Plane[] planes = image.getPlanes();
                Checks.checkNotNull(planes);
                // The first plane's buffer limit is scaled by 3/2; a limit of 307200 gives 460800
                // bytes.
                allocationByteCount = planes[0].getBuffer().limit() * 3 / 2;
            }
        }

        ProcessorHolder processorHolder = new ProcessorHolder((byte) 26);
        // Format -1 maps to BITMAP and each listed ImageFormat constant maps to its own type; any
        // other value becomes UNKNOWN_FORMAT.
        processorHolder.format = format != -1
                ? format != ImageFormat.YUV_420_888 ? format != ImageFormat.YV12 ? format != ImageFormat.NV16 ? format != ImageFormat.NV21 ? ImageFormatType.UNKNOWN_FORMAT : ImageFormatType.NV21 : ImageFormatType.NV16 : ImageFormatType.YV12
                : ImageFormatType.YUV_420_888 : ImageFormatType.BITMAP;
        // The mask drops the sign bit, so the stored size is never negative.
        processorHolder.sizeBytes = allocationByteCount & 0x7fffffff;
        details.fifth = new ImageInfo(processorHolder);

        ProcessingHelper helper = new ProcessingHelper();
        helper.result = settings.thick ? LogEventType.TYPE_THICK : LogEventType.TYPE_THIN;
        helper.connection = new FrameEvent(details);
        return new DefaultMediaCodecFactory(helper, 0);
    }
}
