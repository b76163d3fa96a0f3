package unnamed;

import java.util.concurrent.Callable;

import org.mozilla.gecko.media.GeckoHlsPlayer;

public final class HlsPlayerCallable implements Callable {
    public final byte kind;
    public final GeckoHlsPlayer player;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        byte b = this.kind;
        GeckoHlsPlayer geckoHlsPlayer = this.player;
        // Kind 0 calls b on the player; any other kind calls d, so only 0 is distinguished.
        switch (b) {
            case 0:
                return GeckoHlsPlayer.b(geckoHlsPlayer);
            default:
                return GeckoHlsPlayer.d(geckoHlsPlayer);
        }
    }

    public HlsPlayerCallable(GeckoHlsPlayer geckoHlsPlayer, byte b) {
        this.kind = b;
        this.player = geckoHlsPlayer;
    }
}
