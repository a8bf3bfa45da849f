// Stand-in for the AdMob SDK's VideoOptions (com.google.android.gms.ads): an options object;
// nothing plays, so the settings are not kept.
package com.google.android.gms.ads;

public class VideoOptions {
    private VideoOptions() {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
