/*
 * Glide request listener that ends an image screen's loading state: it hides the progress spinner
 * on both outcomes and enables the share button only when the load succeeded.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/** Hides the spinner when the remote image has loaded or failed; sharing needs a loaded image. */
public final class ImageLoadListener implements RequestListener<Drawable> {
    public final ProgressBar spinner;
    public final ImageButton shareButton;

    public ImageLoadListener(ProgressBar spinner, ImageButton shareButton) {
        this.spinner = spinner;
        this.shareButton = shareButton;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        this.spinner.setVisibility(View.GONE);
        // A failed load leaves nothing to share, so the button is disabled.
        this.shareButton.setEnabled(false);
        // Returning false lets Glide carry on with its default handling and place the error
        // drawable, if any, on the target.
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.spinner.setVisibility(View.GONE);
        this.shareButton.setEnabled(true);
        // Returning false again lets Glide itself set the loaded drawable on the target view.
        return false;
    }
}
