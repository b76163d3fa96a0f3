/*
 * Loads media-store Uris from API level Q onward. handles accepts an object only on those platform
 * versions, and only when MediaStoreUris.isMediaUri approves it. buildLoadData keys the result by
 * the Uri and hands both loaders, the requested size, the options and the data class to a
 * MediaStoreFetcher.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class MediaStoreUriLoaderFactory implements Loader2
{
    public final Context context;
    public final Class dataClass;
    public final Loader2 firstLoader;
    public final Loader2 secondLoader;
    
    public MediaStoreUriLoaderFactory(final Context context, final Loader2 firstLoader, final Loader2 secondLoader, final Class dataClass) {
        // Keeps the application context, not the one the caller passed.
        this.context = context.getApplicationContext();
        this.firstLoader = firstLoader;
        this.secondLoader = secondLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean handles(final Object o) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && MediaStoreUris.isMediaUri((Uri)o);
    }
    
    @Override
    public final LoadData buildLoadData(final Object o, final int width, final int height, final TransformOptions transformOptions) {
        final Uri uri = (Uri)o;
        return new LoadData(new ObjectKey(uri), new MediaStoreFetcher(this.context, this.firstLoader, this.secondLoader, uri, width, height, transformOptions, this.dataClass));
    }
}
