// Stand-in for the AdMob SDK's InterstitialAd (com.google.android.gms.ads.interstitial): load
// always succeeds; show reports shown then dismissed on the main looper. Nothing is displayed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback loadCallback) {
        // Context and request are ignored, and no ad is fetched.
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("InterstitialAd", "interstitial loaded for " + adUnitId);
            loadCallback.onAdLoaded(new InterstitialAd());
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        // Dismissal follows at once, without waiting for the user to close the ad as the SDK does.
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("InterstitialAd", "interstitial shown and closed");
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
