/*
 * Keeps the picker's image-only media type in one constant for visual media requests.
 */
package unnamed;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

public final class ImageOnlyContract {
    public static final PickVisualMedia.VisualMediaType INSTANCE = PickVisualMedia.ImageOnly.INSTANCE;
}
