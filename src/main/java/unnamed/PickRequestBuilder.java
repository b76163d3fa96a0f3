/*
 * Collects the media type, item limit and default tab, then builds a PickVisualMediaRequest for
 * either a single or a multiple pick.
 */
package unnamed;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

/** What the photo picker is asked for. */
public final class PickRequestBuilder {
    public PickVisualMedia.VisualMediaType mediaType;
    public int maxItems;
    public FallbackFactory defaultTab;

    public final PickVisualMediaRequest build(boolean multiple) {
        // defaultTab must be set before build, as its tab field is read unconditionally.
        PickVisualMediaRequest.Builder builder = new PickVisualMediaRequest.Builder().setMediaType(this.mediaType).setDefaultTab(this.defaultTab.tab);
        // maxItems reaches the request only for a multiple pick; a single pick leaves it out.
        return (multiple ? builder.setMaxItems(this.maxItems) : builder).build();
    }
}
