/*
 * Holds one ZXing decode result from the QR scanner.
 */
package unnamed;

import com.google.zxing.Result;

/** A code the QR scanner decoded. */
public final class DetectedBarcode {
    public final Result barcode;

    public DetectedBarcode(Result barcode) {
        this.barcode = barcode;
    }
}
