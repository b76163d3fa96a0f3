package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Inserts an Exif APP1 segment carrying the given orientation after the first two bytes of the
 * wrapped stream.
 */
public final class ExifRewriteInputStream extends FilterInputStream {

  // APP1 marker and length, "Exif\0\0", a big-endian ("MM") TIFF block and a single IFD entry for
  // tag 0x0112 (orientation); the orientation byte itself is served right after this header.
  public static final byte[] EXIF_HEADER =
      new byte[] {
        -1, -31, 0, 28, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 0, 0, 0, 0, 8, 0, 1, 1, 0x12,
        0, 2, 0, 0, 0, 1, 0
      };

  // The bytes in the input stream are offset by 2 for exif data.
  public static final int HEADER_LENGTH = 2 + EXIF_HEADER.length;
  public final byte orientation;
  public int position;

  /**
   * Wraps the stream and serves the Exif header with the given orientation after its first two
   * bytes.
   */
  public ExifRewriteInputStream(InputStream inputStream, int orientation) {
    super(inputStream);

    // Orientations from -1 to 8 are accepted.
    if (orientation < -1 || orientation > 8) {
      Tracker.fail(StringHelpers.withValue(orientation, "Cannot add invalid orientation: "));
      throw null;
    }
    // Stored as a byte, so -1 is served as 0xFF.
    this.orientation = (byte) orientation;
  }

  /** Reads a single byte. */
  @Override
  public int read() throws IOException {
    int val;
    // Positions 0-1 come from the wrapped stream and 2 up to HEADER_LENGTH - 1 from the header.
    // Position HEADER_LENGTH is the orientation byte, and everything after it comes from the
    // stream again. Position 5, for example, serves EXIF_HEADER[3].
    if (position < 2) {
        val = super.read();
    } else if (position <= HEADER_LENGTH) {
      if (position == HEADER_LENGTH) {
        val = orientation & 0xFF;
      } else {
        val = EXIF_HEADER[position - 2] & 0xFF;
      }
    } else {
      val = super.read();
    }
    // End of stream does not advance the position.
    if (val != -1) {
      ++position;
    }
    return val;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int length) throws IOException {
    int count;
    if (position > HEADER_LENGTH) {
      count = super.read(buffer, byteOffset, length);
    } else if (position == HEADER_LENGTH) {
      buffer[byteOffset] = orientation;
      count = 1;
    } else if (position < 2) {
      // Reads no further than the first two bytes, so the header starts exactly at position 2.
      count = super.read(buffer, byteOffset, 2 - position);
    } else {
      // Copies no further than the end of the header; the orientation byte comes alone on the next
      // call.
      count = Math.min(HEADER_LENGTH - position, length);
      System.arraycopy(EXIF_HEADER, position - 2, buffer, byteOffset, count);
    }

    if (count > 0) {
      position += count;
    }
    return count;
  }

  // Mark and reset are intentionally not supported.
  @Override
  public boolean markSupported() {
    return false;
  }

  @Override
  public void mark(int readAheadLimit) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void reset() {
    throw new UnsupportedOperationException();
  }

  @Override
  public long skip(long count) throws IOException {
    long skipped = super.skip(count);
    if (skipped > 0) {
      position += skipped;
    }
    return skipped;
  }
}
