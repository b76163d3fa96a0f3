/*
 * Thin wrapper over the AndroidX ExifInterface that reads from a path or a stream.
 */
package unnamed;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/** Reads an image's EXIF tags. */
public final class ExifReader {
    public final ExifInterface exif;

    public ExifReader(String path) throws IOException {
        this.exif = new ExifInterface(path);
    }

    public ExifReader(InputStream stream) throws IOException {
        this.exif = new ExifInterface(stream);
    }

    /**
     * The arguments are in the opposite order to ExifInterface: default first, then tag. A missing
     * tag gives the default.
     */
    public final Integer getIntAttribute(int defaultValue, String tag) {
        return this.exif.getAttributeInt(tag, defaultValue);
    }
}
