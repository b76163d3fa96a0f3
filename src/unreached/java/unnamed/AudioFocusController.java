/*
 * Tracks audio focus with the system AudioManager and scales a volume multiplier to match.
 * requestFocus builds one focus request on first use, reuses it afterwards, and records the
 * outcome through setFocusState. setFocusState lowers the volume to 0.2 in state 4, restores it to
 * 1.0 otherwise, and sends message 34 to the listener when the volume changes. abandonFocus hands
 * the request back to the system. The AudioManager comes from a supplier wrapped at construction,
 * and focus changes are delivered on a Handler bound to the given Looper.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

public final class AudioFocusController {

    /**
     * Volume multiplier: 1.0 for normal playback and 0.2 while the focus state is 4.
     */
    public float volume = 1f;
    /**
     * Starts at 0 and returns to 0 after focus is abandoned. It is 1 after a denied request and 2
     * after a granted one. State 3 makes an inactive request return 0, and state 4 lowers the
     * volume.
     */
    public byte focusState;
    public boolean acceptsFocus;
    public FocusRequestSpec focusRequest;
    public VolumeListener listener;
    public final ValueSupplier audioManager;
    public final Handler handler;
    public PlaybackAttributes focusChangeListener;

    public AudioFocusController(Context context, Looper looper,
            VolumeListener listener) {
        this.audioManager = SupplierWrapper.wrap(new SystemServiceSupplier(context, (byte) 0));
        this.listener = listener;
        this.handler = new Handler(looper);
        this.focusState = 0;
    }

    /**
     * Repeating the current state does nothing, so the listener is notified only on a real volume
     * change. For example, going from 2 to 4 sets the volume from 1.0 to 0.2 and sends 34. Going
     * from 4 to 3 restores 1.0 and sends 34 again.
     */
    public final void setFocusState(int state) {
        if (this.focusState != state) {
            this.focusState = (byte) state;
            final float targetVolume = (state == 4) ? 0.2f : 1.0f;
            if (this.volume != targetVolume) {
                this.volume = targetVolume;
                VolumeListener currentListener = this.listener;
                if (currentListener != null) {
                    currentListener.messageHandler.sendMessage(34);
                }
            }
        }
    }

    public final void abandonFocus() {
        // Nothing is abandoned until a request has been built, or while focus is known to be
        // absent (state 0 or 1).
        if (this.focusState != 1 && this.focusState != 0 && this.focusRequest != null) {
            final AudioManager manager = (AudioManager) this.audioManager.get();
            AudioFocusRequest audioFocusRequest = this.focusRequest.request;
            // getClass() acts as a null check and throws NullPointerException if the spec holds no
            // request.
            audioFocusRequest.getClass();
            manager.abandonAudioFocusRequest(audioFocusRequest);
        }
    }

    /**
     * Returns -1 when focus is denied, 0 when inactive in state 3, and 1 otherwise. Mode 1, or a
     * controller that does not accept focus, abandons focus and resets the state to 0.
     */
    public final int requestFocus(int mode, boolean active) {
        if (mode != 1) {
            final boolean acceptsFocus = this.acceptsFocus;
            if (acceptsFocus) {
                final byte state = this.focusState;
                if (active) {
                    if (state != 2) {
                        final FocusRequestSpec focusRequest = this.focusRequest;
                        if (focusRequest == null) {
                            final FocusRequestBuilder builder;
                            if (focusRequest == null) {
                                builder = new FocusRequestBuilder((byte) 2);
                                final PlaybackAttributes defaults = PlaybackAttributes.DEFAULT;
                                builder.pauseWhenDucked = acceptsFocus;
                            } else {
                                builder = new FocusRequestBuilder((byte) 2);
                                builder.pauseWhenDucked = focusRequest.pauseWhenDucked;
                            }
                            // focusChangeListener must be set before the first active request, or
                            // this getClass() null check throws.
                            final PlaybackAttributes attributes = this.focusChangeListener;
                            attributes.getClass();
                            final FocusChangeHandler changeHandler = new FocusChangeHandler(this);
                            this.focusRequest = new FocusRequestSpec(builder.pauseWhenDucked ? 1 : 0, changeHandler, this.handler, attributes, true);
                        }
                        final AudioManager manager = (AudioManager) this.audioManager.get();
                        AudioFocusRequest audioFocusRequest = this.focusRequest.request;
                        audioFocusRequest.getClass();
                        final int result = manager.requestAudioFocus(audioFocusRequest);
                        // A delayed grant counts as success and moves the state to 2, just like an
                        // immediate grant.
                        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED && result != AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                            this.setFocusState(1);
                            return -1;
                        }
                        this.setFocusState(2);
                        return 1;
                    }
                } else {
                    // When inactive, no system call is made: state 1 yields -1, state 3 yields 0,
                    // and every other state falls through to 1.
                    if (state == 1) {
                        return -1;
                    }
                    if (state == 3) {
                        return 0;
                    }
                }
                return 1;
            }
        }
        // Reached for mode 1 and whenever focus is not accepted; both the active and inactive
        // cases end here.
        this.abandonFocus();
        this.setFocusState(0);
        return 1;
    }
}
