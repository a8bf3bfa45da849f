// Stand-in for the AdMob SDK's NativeAd (com.google.android.gms.ads.nativead): a placeholder ad
// with no assets and no video.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
