/*
 * Android helper built around a Context that does several unrelated jobs. It rates image MIME
 * types for support, sorts the screen into a size class, opens and closes raw resource
 * descriptors, and picks a codec adapter factory by SDK level and device feature. It also measures
 * the action bar height and builds a pipeline or a loader. The context is the state most methods
 * read. The no-argument constructor and create leave mode 0, while the one-argument constructor
 * sets 2, and both of these take the default loader branch.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * The mode byte chooses which loader createLoader builds: 4 and 5 have their own branches, and any
 * other value uses the registry lookup.
 */
public final class AssetMediaFactory implements Loader, Factory2, Source, Resolver {
    /**
     * This constructor rejects a null context and fixes mode at 2.
     */
    public AssetMediaFactory(Context context) {
        this.mode = 2;
        Objects.requireNonNull(context);
        this.context = context;
    }

    /**
     * The no-argument constructor leaves mode at 0, so this instance takes the default loader
     * branch.
     */
    public static AssetMediaFactory create(Context context) {
        // Unlike the one-argument constructor, create accepts a null context without a check.
        AssetMediaFactory assetMediaFactory = new AssetMediaFactory();
        assetMediaFactory.context = context;
        return assetMediaFactory;
    }

    /**
     * A missing or non-image MIME type gives the all-zero result. A recognised image type gives 4,
     * and any other image type gives 1.
     */
    public static int getImageSupportFlags(Format format) {
        if (format.sampleMimeType == null) {
            return FormatSupport.getFlags(0, 0, 0, 0);
        }
        if (!MimeTypes.isImage(format.sampleMimeType)) {
            return FormatSupport.getFlags(0, 0, 0, 0);
        }
        String mimeType = format.sampleMimeType;
        String pattern = TimeUtil.pattern;
        // -1 stands for any type outside the seven listed, which reaches the final 1 result;
        // image/gif, for example, matches no case.
        int imageType = -1;
        switch (mimeType) {
            case "image/avif":
                imageType = 0;
                break;
            case "image/heic":
                imageType = 1;
                break;
            case "image/heif":
                imageType = 2;
                break;
            case "image/jpeg":
                imageType = 3;
                break;
            case "image/webp":
                imageType = 4;
                break;
            case "image/bmp":
                imageType = 5;
                break;
            case "image/png":
                imageType = 6;
                break;
            default:
                break;
        }
        switch (imageType) {
            case 0:
                // AVIF gets the 4 result only from SDK 34; on older releases it falls through to
                // the 1 result.
                if (Build.VERSION.SDK_INT >= 34) {
                    return FormatSupport.getFlags(4, 0, 0, 0);
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // HEIC, HEIF, JPEG, WebP, BMP and PNG get the 4 result on every SDK level.
                return FormatSupport.getFlags(4, 0, 0, 0);
            default:
                break;
        }
        // Reached by unlisted image types and by AVIF below SDK 34.
        return FormatSupport.getFlags(1, 0, 0, 0);
    }

    @Override
    public Class getAssetClass() {
        // Gives callers the asset type that closeAsset casts to.
        return AssetFileDescriptor.class;
    }    
    
    /**
     * Returns a class from 2 to 5 taken from the current dp sizes. Because width and height swap
     * on rotation, a 891x411 landscape phone fails the width-600 test and gives 5.
     */
    public final int getScreenSizeClass() {
        Configuration configuration = this.context.getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;
        int screenHeightDp = configuration.screenHeightDp;
        int smallestWidthDp = configuration.smallestScreenWidthDp;
        // For a 411x891 dp screen, every limit in the first test holds and the width is under 500
        // and at least 360, giving 3. A 320-wide screen gives 2, and any smallest width over 600
        // gives 5.
        int sizeClass = (smallestWidthDp <= 600 && screenWidthDp <= 600 && ((screenWidthDp <= 960 || screenHeightDp <= 720) && (screenWidthDp <= 720 || screenHeightDp <= 960)))
                ? ((screenWidthDp < 500 && (screenWidthDp <= 640 || screenHeightDp <= 480) && (screenWidthDp <= 480 || screenHeightDp <= 640)) ? (screenWidthDp >= 360 ? 3 : 2) : 4)
                : 5;
        return sizeClass;
    }

    @Override
    public final void closeAsset(Object asset) throws IOException {
        ((AssetFileDescriptor) asset).close();
    }

    @Override
    public final Object openRawAssetFd(int resourceId, Resources.Theme theme, Resources resources) {
        // The descriptor returned here is the object that closeAsset later closes.
        return resources.openRawResourceFd(resourceId);
    }

    @Override
    public final CodecAdapter createCodecAdapter(ProcessingHelper processingHelper) throws IOException {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean useAsynchronous = true;
        // Asynchronous mode is used on SDK 31 and later. On SDK 28 to 30 it is used only when a
        // context exists and the tv_screen system feature is reported; every other case goes to
        // the fallback factory.
        if (sdkInt < 31 && (this.context == null || sdkInt < 28 || !this.context.getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen"))) {
            useAsynchronous = false;
        }
        if (!useAsynchronous) {
            // Every case that does not use asynchronous mode is handed to FallbackFactory built
            // with byte 21.
            return new FallbackFactory((byte) 21).createCodecAdapter(processingHelper);
        }
        // processingHelper.result must hold a Format, or this cast throws.
        int trackType = MimeTypes.getTrackType(((Format) processingHelper.result).sampleMimeType);
        String trackTypeName;
        // The track type name is used only in the log message; values of 10000 and above are
        // reported as custom.
        switch (trackType) {
            case -2: {
                trackTypeName = "none";
                break;
            }
            case -1: {
                trackTypeName = "unknown";
                break;
            }
            case 0: {
                trackTypeName = "default";
                break;
            }
            case 1: {
                trackTypeName = "audio";
                break;
            }
            case 2: {
                trackTypeName = "video";
                break;
            }
            case 3: {
                trackTypeName = "text";
                break;
            }
            case 4: {
                trackTypeName = "image";
                break;
            }
            case 5: {
                trackTypeName = "metadata";
                break;
            }
            case 6: {
                trackTypeName = "camera motion";
                break;
            }
            default: {
                // Values from 7 to 9999 and negatives below -2 are logged as a question mark.
                trackTypeName = trackType >= 10000 ? ReflectionUtils.describe(trackType, "custom (", ")") : "?";
                break;
            }
        }
        DebugLog.error("DMCodecAdapterFactory", "Creating an asynchronous MediaCodec adapter for track type ".concat(trackTypeName));
        // Both configs use the same track type and differ only in their byte argument.
        DefaultMediaCodecFactory defaultMediaCodecFactory = new DefaultMediaCodecFactory(new CodecAdapterConfig(trackType, (byte) 0), new CodecAdapterConfig(trackType, (byte) 1));
        // asyncEnabled must be set before createCodecAdapter, or the adapter is built without it.
        defaultMediaCodecFactory.asyncEnabled = true;
        return defaultMediaCodecFactory.createCodecAdapter(processingHelper);
    }

    public final int getActionBarHeight() {
        Context context = this.context;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, ActionBarAttrs.ActionBar, ThemeAttrIds.actionBarStyle, 0);
        // The height is 0 when the style does not define one.
        int layoutDimension = obtainStyledAttributes.getLayoutDimension(ActionBarAttrs.ActionBar_height, 0);
        Resources resources = context.getResources();
        // Without embedded tabs, the height is capped at the stacked maximum height.
        if (!context.getResources().getBoolean(BoolResIds.abc_action_bar_embed_tabs)) {
            // Example: a styled height of 200 px against a stacked maximum of 120 px yields 120
            // when tabs are not embedded.
            layoutDimension = Math.min(layoutDimension, resources.getDimensionPixelSize(DimenResIds.abc_action_bar_stacked_max_height));
        }
        // Recycling comes after the last read, because the TypedArray must not be used once
        // recycled.
        obtainStyledAttributes.recycle();
        return layoutDimension;
    }

    @Override
    public final Object createPipeline() {
        Object instance = ObjectHolder.instance;
        Context context = this.context;
        Options options = Options.defaults;
        // Builds from the context with null as the second argument and the shared stage, config
        // and default options; only the wrapper is returned.
        BuildResult buildResult = new BuildResult(context, null, Registry.stage, Defaults.config, options);
        return new Wrapper(buildResult);
    }

    @Override
    public final Loader2 createLoader(ClassRegistry classRegistry) {
        Loader2 loader;
        switch (this.mode) {
            case 4:
                // Mode 4 passes this factory itself as the second argument.
                loader = new StreamLoader(this.context, this);
                break;
            case 5:
                // Mode 5 ignores classRegistry entirely.
                loader = new ByteLoader(this.context, (byte) 1);
                break;
            default:
                // classRegistry is consulted only here, for its Integer to InputStream entry.
                loader = new StreamLoader(this.context, classRegistry.lookup(Integer.class, InputStream.class));
                break;
        }
        return loader;
    }

    public AssetMediaFactory() {
        this.mode = 0;
    }
}
