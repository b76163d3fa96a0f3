/*
 * Wraps one of two static GeckoHlsPlayer calls on a player in a Callable, so it can be submitted
 * to run later. Kind 0 selects b, and every other kind selects d.
 */
package unnamed;

import java.util.concurrent.Callable;

import org.mozilla.gecko.media.GeckoHlsPlayer;

public final class HlsPlayerCallable implements Callable {
    public final byte kind;
    public final GeckoHlsPlayer player;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.kind) {
            case 0:
                return GeckoHlsPlayer.b(this.player);
            default:
                return GeckoHlsPlayer.d(this.player);
        }
    }

    public HlsPlayerCallable(GeckoHlsPlayer player, byte kind) {
        this.kind = kind;
        this.player = player;
    }
}
