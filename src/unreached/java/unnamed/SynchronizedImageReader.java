/*
 * Wraps an image reader so that every call runs under one lock. It counts the images it hands out,
 * wrapping each acquired image with a single close listener shared by the reader. scheduleClose
 * records the close request, detaches the available-image listener and flushes the delegate. It
 * then closes at once if no acquired image is counted as open and otherwise leaves the reader
 * open.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

public final class SynchronizedImageReader implements ImageReaderProxy {
    public ImageAvailableCallback onImageAvailableListener;
    public final ImageReaderProxy delegate;
    public final Surface surface;
    public final Object lock = new Object();
    /**
     * Incremented on each non-null acquire; scheduleClose closes immediately only when it is 0.
     */
    public int openImageCount = 0;
    /**
     * Set by scheduleClose and never reset in this class.
     */
    public boolean closeRequested = false;
    /**
     * One listener instance built with this reader is shared by every wrapped image.
     */
    public final ImageCloseListener onImageCloseListener = new ImageCloseListener(this, (byte) 1);

    public SynchronizedImageReader(ImageReaderProxy imageReaderProxy) {
        this.delegate = imageReaderProxy;
        // The surface is captured once here, and close releases this captured one, while
        // getSurface asks the delegate on each call.
        this.surface = imageReaderProxy.getSurface();
    }

    @Override // unnamed.ImageReaderProxy
    public final void setOnImageAvailableListener(ImageAvailableListener imageAvailableListener, Executor executor) {
        synchronized (this.lock) {
            // The caller's listener is wrapped in a DispatchingCallback that also receives this
            // reader rather than being passed to the delegate directly.
            this.delegate.setOnImageAvailableListener(new DispatchingCallback(this, imageAvailableListener, (byte) 19), executor);
        }
    }

    @Override // unnamed.ImageReaderProxy
    public final int getMaxImages() {
        int maxImages;
        synchronized (this.lock) {
            maxImages = this.delegate.getMaxImages();
        }
        return maxImages;
    }

    @Override // unnamed.ImageReaderProxy
    public final Image2 acquireNextImage() {
        WrappedImageFuture wrappedImageFuture;
        synchronized (this.lock) {
            Image2 acquireNextImage = this.delegate.acquireNextImage();
            // A null from the delegate is returned as null and leaves the count unchanged.
            if (acquireNextImage != null) {
                this.openImageCount++;
                // The count increment and the listener registration happen under the same lock, so
                // scheduleClose never sees one without the other.
                wrappedImageFuture = new WrappedImage(acquireNextImage);
                wrappedImageFuture.addOnCloseListener(this.onImageCloseListener);
            } else {
                wrappedImageFuture = null;
            }
        }
        return wrappedImageFuture;
    }

    // Closes right away only when no acquired image is still open.
    public final void scheduleClose() {
        synchronized (this.lock) {
            this.closeRequested = true;
            // Detached and flushed before the count check, so nothing new queues up while closing
            // waits.
            this.delegate.setOnImageAvailableListener(null, null);
            this.delegate.flush();
            // For example, with two images still open, this call leaves the reader open and
            // closeRequested true.
            if (this.openImageCount == 0) {
                close();
            }
        }
    }

    @Override // unnamed.ImageReaderProxy
    public final int getWidth() {
        int width;
        synchronized (this.lock) {
            width = this.delegate.getWidth();
        }
        return width;
    }

    @Override // unnamed.ImageReaderProxy
    public final int getHeight() {
        int height;
        synchronized (this.lock) {
            height = this.delegate.getHeight();
        }
        return height;
    }

    @Override // unnamed.ImageReaderProxy
    public final void close() {
        synchronized (this.lock) {
            Surface surface = this.surface;
            // When the captured surface is null, only the delegate is closed.
            if (surface != null) {
                surface.release();
            }
            this.delegate.close();
        }
    }

    @Override // unnamed.ImageReaderProxy
    public final Surface getSurface() {
        Surface surface;
        synchronized (this.lock) {
            surface = this.delegate.getSurface();
        }
        return surface;
    }

    @Override // unnamed.ImageReaderProxy
    public final Image2 acquireLatestImage() {
        WrappedImageFuture wrappedImageFuture;
        synchronized (this.lock) {
            // Same counting and wrapping as acquireNextImage, but it asks the delegate for its
            // latest image.
            Image2 acquireLatestImage = this.delegate.acquireLatestImage();
            if (acquireLatestImage != null) {
                this.openImageCount++;
                wrappedImageFuture = new WrappedImage(acquireLatestImage);
                wrappedImageFuture.addOnCloseListener(this.onImageCloseListener);
            } else {
                wrappedImageFuture = null;
            }
        }
        return wrappedImageFuture;
    }

    @Override // unnamed.ImageReaderProxy
    public final int getImageFormat() {
        int imageFormat;
        synchronized (this.lock) {
            imageFormat = this.delegate.getImageFormat();
        }
        return imageFormat;
    }

    @Override // unnamed.ImageReaderProxy
    public final void flush() {
        synchronized (this.lock) {
            this.delegate.flush();
        }
    }
}
