// Stand-in for the AdMob SDK's RewardedAd (com.google.android.gms.ads.rewarded): load always
// succeeds; show reports shown, a reward of 1 "reward", then dismissed on the main looper.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedAdLoadCallback loadCallback) {
        // Context and request are ignored, and no ad is fetched.
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("RewardedAd", "rewarded ad loaded for " + adUnitId);
            loadCallback.onAdLoaded(new RewardedAd());
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("RewardedAd", "rewarded ad shown, reward earned, closed");
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
            // The reward comes at once with nothing watched, even when no content callback is set.
            rewardListener.onUserEarnedReward(new RewardItem());
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
