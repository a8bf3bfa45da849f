// Stand-in for the AdMob SDK's LoadAdError (com.google.android.gms.ads): an AdError from a load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
