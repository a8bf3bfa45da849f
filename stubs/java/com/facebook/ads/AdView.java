// Stand-in for Facebook Audience Network's AdView (com.facebook.ads): a plain view; loadAd reports
// onAdLoaded on the main looper after it returns. No network, no real ads.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    /**
     * Never reports onError; an Audience Network load can fail.
     */
    public void loadAd(AdViewLoadConfig config) {
        listener = ((AdViewLoadConfigBuilder) config).listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("FbAdView", "banner ad loaded");
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface AdViewLoadConfig {
    }

    // The builder is itself the config, so the result of withAdListener can be passed to loadAd.
    public static class AdViewLoadConfigBuilder implements AdViewLoadConfig {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
