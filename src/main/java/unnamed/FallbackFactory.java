/*
 * Chooses which tab the photo picker opens on. DEFAULT opens on the photos tab.
 */
package unnamed;

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

/** The photo picker's tab to open first. */
public final class FallbackFactory {
    public static final FallbackFactory DEFAULT = new FallbackFactory(PickVisualMedia.DefaultTab.PhotosTab.INSTANCE);
    public final PickVisualMedia.DefaultTab tab;

    public FallbackFactory(PickVisualMedia.DefaultTab tab) {
        this.tab = tab;
    }
}
