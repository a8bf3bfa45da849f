// Stand-in for Facebook Audience Network's AdSize (com.facebook.ads): the banner size constant.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
