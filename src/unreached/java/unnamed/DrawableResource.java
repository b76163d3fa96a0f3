/*
 * Wraps a Drawable as a resource that can report its size, report its class, prepare for drawing,
 * recycle and hand out copies. The type byte selects the behaviour. Type 0 treats the drawable as
 * an AnimatedDrawable and reaches through its frame loader and decoder. Other types handle a
 * generic drawable. get returns a new drawable from the constant state when one exists, so each
 * call can yield a separate instance.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableResource implements TransformResult, Preparable {

    /**
     * Type 0 requires an AnimatedDrawable, because each type-0 branch casts to it.
     */
    public final byte type;
    public final Drawable drawable;

    public DrawableResource(final Drawable drawable, byte type) {
        this.type = type;
        Checks.requireNonNull("Argument must not be null", drawable);
        this.drawable = drawable;
    }

    private final void noop() {}

    @Override
    public final int getSize() {
        switch (type) {
            case 0:
                final FrameLoader loader = (FrameLoader) ((AnimatedDrawable) this.drawable).state.frameLoader;
                final FrameDecoder decoder = loader.decoder;
                // Sums the byte counts: the data buffer limit, the pixel bytes, the scratch ints
                // at four bytes each, and frameSize. For example, 1000 + 400 + 100×4 + 2000 gives
                // 3800.
                return decoder.data.limit() + decoder.pixels.length + decoder.scratch.length * 4 + loader.frameSize;
            // A 10×20 drawable gives 800. The max clamps a zero or negative product, for example
            // width -1 and height 10, up to 1.
            default:
                // Approximate size assuming four bytes per pixel.
                return Math.max(1, this.drawable.getIntrinsicWidth() * this.drawable.getIntrinsicHeight() * 4);
        }
    }

    @Override
    public final Class getResourceClass() {
        switch (type) {
            case 0:
                // Type 0 reports the fixed AnimatedDrawable class instead of the runtime class.
                return AnimatedDrawable.class;
            default:
                return drawable.getClass();
        }
    }

    @Override
    public final void prepareToDraw() {
        switch (type) {
            case 0:
                ((FrameLoader) ((AnimatedDrawable) drawable).state.frameLoader).firstFrame.prepareToDraw();
                break;
            default:
                // Drawables that are neither bitmap-backed nor animated get no preparation.
                if (this.drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) this.drawable).getBitmap().prepareToDraw();
                } else if (this.drawable instanceof AnimatedDrawable) {
                    ((FrameLoader) ((AnimatedDrawable) this.drawable).state.frameLoader).firstFrame.prepareToDraw();
                }
        }
    }

    @Override
    public final void recycle() {
        // Only type 0 releases anything; other types keep their drawable untouched.
        switch (type) {
            case 0:
                final AnimatedDrawable animated = (AnimatedDrawable) this.drawable;
                // The animation is stopped and marked recycled before its loader is torn down.
                animated.stop();
                animated.recycled = true;
                final FrameLoader loader = (FrameLoader) animated.state.frameLoader;
                final LoadManager requests = loader.requestManager;
                // The first frame goes back to the bitmap recycler and is nulled, so a second
                // recycle skips it.
                loader.callbacks.clear();
                final Bitmap firstFrame = loader.firstFrame;
                if (firstFrame != null) {
                    loader.bitmapRecycler.recycle(firstFrame);
                    loader.firstFrame = null;
                }
                // Each of the three frame targets is cleared from the request manager and nulled,
                // when present.
                loader.running = false;
                final FrameTarget current = loader.currentTarget;
                if (current != null) {
                    requests.clear(current);
                    loader.currentTarget = null;
                }
                final FrameTarget next = loader.nextTarget;
                if (next != null) {
                    requests.clear(next);
                    loader.nextTarget = null;
                }
                final FrameTarget pending = loader.pendingTarget;
                if (pending != null) {
                    requests.clear(pending);
                    loader.pendingTarget = null;
                }
                // The decoder's arrays go back to the array pool only when a pool exists.
                final FrameDecoder decoder = loader.decoder;
                final DecoderResources provider = decoder.provider;
                decoder.header = null;
                final byte[] pixels = decoder.pixels;
                if (pixels != null) {
                    final ArrayRecycler pixelPool = (ArrayRecycler) provider.arrayPool;
                    if (pixelPool != null) {
                        pixelPool.release(pixels);
                    }
                }
                final int[] scratch = decoder.scratch;
                if (scratch != null) {
                    final ArrayRecycler scratchPool = (ArrayRecycler) provider.arrayPool;
                    if (scratchPool != null) {
                        scratchPool.release(scratch);
                    }
                }
                final Bitmap previousFrame = decoder.previousFrame;
                if (previousFrame != null) {
                    ((BitmapRecycler) provider.bitmapRecycler).recycle(previousFrame);
                }
                // These fields are nulled whether or not a previous frame was recycled.
                decoder.previousFrame = null;
                decoder.data = null;
                decoder.transparencyFlag = null;
                final byte[] block = decoder.block;
                if (block != null) {
                    final ArrayRecycler blockPool = (ArrayRecycler) provider.arrayPool;
                    if (blockPool != null) {
                        blockPool.release(block);
                    }
                }
                // Set only after every release above has run.
                loader.cleared = true;
                break;
        }
    }

    @Override
    public final Object get() {
        final Drawable drawable = this.drawable;
        // Drawables without a constant state are returned as the same shared instance.
        final Drawable.ConstantState constantState = drawable.getConstantState();
        Object result;
        if (constantState == null) {
            result = drawable;
        } else {
            result = constantState.newDrawable();
        }
        return result;
    }
}
