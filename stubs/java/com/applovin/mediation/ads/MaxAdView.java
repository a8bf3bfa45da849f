// Stand-in for AppLovin MAX's MaxAdView (com.applovin.mediation.ads): a plain view; loadAd reports
// onAdLoaded on the main looper after it returns. No network, no real ads.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final MaxAd ad = new MaxAd() { };
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    /**
     * Never reports onAdLoadFailed; a MAX load can fail.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("MaxAdView", "banner ad loaded");
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }
}
