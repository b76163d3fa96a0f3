/*
 * Returns the version of the API 30 (R) SDK extension; SdkExtensions exists only from API 30 on.
 */
package unnamed;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class SdkExtensionHelper {
    public static int getVersion() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
    }
}
