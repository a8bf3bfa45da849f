// Stand-in for the AdMob SDK's native-ad media content (com.google.android.gms.ads): always an
// image-only ad with no video.
package com.google.android.gms.ads;

public class MediaContent {
    public boolean hasVideoContent() {
        return false;
    }

    public float getAspectRatio() {
        return 0f;
    }

    public long getDuration() {
        return 0L;
    }
}
