/*
 * Adapts a platform ContentInfo to the ContentInfoAccess interface and forwards clip, flags and
 * source reads to the wrapped object.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public final class ContentInfoWrapper implements ContentInfoAccess {

    @Override
    public final String toString() {
        return "ContentInfoCompat{" + contentInfo + "}";
    }

    public final ContentInfo contentInfo;

    public ContentInfoWrapper(final ContentInfo contentInfo) {
        // getClass() rejects a null argument with NullPointerException, so the getters never read
        // a null field.
        contentInfo.getClass();
        this.contentInfo = contentInfo;
    }

    @Override
    public final ContentInfo getContentInfo() {
        return this.contentInfo;
    }

    @Override
    public final ClipData getClip() {
        return this.contentInfo.getClip();
    }

    @Override
    public final int getFlags() {
        return this.contentInfo.getFlags();
    }

    @Override
    public final int getSource() {
        return this.contentInfo.getSource();
    }
}
