/*
 * Capture option unpacker that, when a specific image-capture quirk is registered, sets
 * CONTROL_ENABLE_ZSL from the requested capture mode, then attaches the collected options as a
 * capture task.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.compat.quirk.ImageCapturePixelHDRPlusQuirk;

public final class ZslRequestConfigurator extends CaptureOptionsBase {
    public static final ZslRequestConfigurator INSTANCE;
    
    static {
        INSTANCE = new ZslRequestConfigurator();
    }

    @Override
    public final void unpack(final CaptureRequestBuilder captureRequestBuilder, final CaptureCallbackSink captureCallbackSink) {
        // The superclass unpack runs first, and the ZSL option is added after it.
        super.unpack(captureRequestBuilder, captureCallbackSink);
        final RequestOptionsBuilder options = RequestOptionsBuilder.create();
        if (QuirkRegistry.getInstance().get(ImageCapturePixelHDRPlusQuirk.class) != null) {
            final CaptureKey captureModeKey = CaptureRequestBuilder.CAPTURE_MODE_OPTION;
            if (captureRequestBuilder.containsOption(captureModeKey)) {
                final int intValue = (int)captureRequestBuilder.retrieveOption(captureModeKey);
                // Capture mode 0 turns ZSL on and mode 1 turns it off; any other mode, or no
                // capture mode option, leaves it unset.
                if (intValue != 0) {
                    if (intValue == 1) {
                        final CaptureRequest.Key<Boolean> enableZslKey = CaptureRequest.CONTROL_ENABLE_ZSL;
                        enableZslKey.getClass();
                        options.insertOption(KeyConverter.createOption(enableZslKey), false);
                    }
                }
                else {
                    final CaptureRequest.Key<Boolean> enableZslKey = CaptureRequest.CONTROL_ENABLE_ZSL;
                    enableZslKey.getClass();
                    options.insertOption(KeyConverter.createOption(enableZslKey), true);
                }
            }
        }
        // The task is added even when no option was inserted, for example when the quirk is
        // absent.
        captureCallbackSink.addOptions(new CaptureTask(RequestAdapter.from(options), (byte)13));
    }
}
