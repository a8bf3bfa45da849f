// Stand-in for Facebook Audience Network's RewardedVideoAd (com.facebook.ads): the app only
// queries it, so it is never loaded.
package com.facebook.ads;

public class RewardedVideoAd implements Ad {
    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return true;
    }
}
