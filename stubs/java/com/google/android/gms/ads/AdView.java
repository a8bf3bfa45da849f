// Stand-in for the AdMob SDK's AdView (com.google.android.gms.ads): a plain view; no network,
// no real ads. loadAd reports onAdLoaded on the main looper after it returns.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Never reports onAdFailedToLoad; an AdMob load can fail.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("AdView", "banner ad loaded");
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
