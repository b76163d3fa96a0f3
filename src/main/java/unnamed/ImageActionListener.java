/*
 * Closes or shares from an image viewer activity, depending on a kind byte that is fixed when the
 * listener is created.
 */
package unnamed;

import android.view.View;

import com.synoza.appdialog.ImageViewActivity;

/** The image viewer's buttons: kind 0 closes it, kind 1 shares the image. */
public final class ImageActionListener implements View.OnClickListener {
    public final ImageViewActivity activity;
    public final byte kind;

    public ImageActionListener(ImageViewActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 closes the viewer; every other value, not just 1, shares the image and
        // passes the clicked view on.
        if (this.kind == 0) {
            this.activity.finish();
        } else {
            this.activity.onShareItem(view);
        }
    }
}
