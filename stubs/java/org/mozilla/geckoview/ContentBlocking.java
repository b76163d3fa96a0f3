// Stand-in for GeckoView's org.mozilla.geckoview.ContentBlocking (GeckoView is not served here).
// Only the settings builder the app calls; the stand-in loads pages without any blocking.
package org.mozilla.geckoview;

public class ContentBlocking {
    private ContentBlocking() {
    }

    public static class Settings {
        final int antiTracking;

        Settings(int antiTracking) {
            this.antiTracking = antiTracking;
        }

        public static class Builder {
            private int antiTracking;

            public Builder antiTracking(int categories) {
                this.antiTracking = categories;
                return this;
            }

            public Settings build() {
                return new Settings(antiTracking);
            }
        }
    }
}
