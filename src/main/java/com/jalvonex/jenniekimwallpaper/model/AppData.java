/*
 * Plain data holder for app configuration: an id, name, package name, live version string, a
 * force-update flag, and on/off switches for the adMob, fb and applovin groups and each ad format
 * within them. Every field is public and has a getter and setter. The flags are boxed Booleans, so
 * an unset flag is null rather than false. getInstance hands back the static appData when it is
 * set and a new, unstored object otherwise; this class never assigns appData itself.
 */
package com.jalvonex.jenniekimwallpaper.model;

public class AppData {


    /**
     * Shared instance that getInstance reads; nothing in this class writes it, so it stays null
     * until other code assigns it.
     */
    public static AppData appData;
    /**
     * Primitive int, so it reads 0 when never set, while every other field reads null.
     */
    public int id;
    public String name;
    public  String packageName;
    public String liveAppVersion;
    /**
     * Boxed Boolean: while unset it is null, and testing it directly in an if then throws
     * NullPointerException on unboxing.
     */
    public Boolean forceUpdate;

    //admob
    public Boolean adMobActive;
    /**
     * Per-format switches for the adMob group; how they combine with adMobActive is up to the code
     * that reads them.
     */
    public Boolean adMobNativeAdActive;
    public Boolean adMobBannerAdActive;
    public Boolean adMobInterstitialAdActive;
    public Boolean adMobRewardedAdActive;

    //fb
    public Boolean fbAdActive;
    public Boolean fbNativeAdActive;
    public Boolean fbBannerAdActive;
    public Boolean fbInterstitialAdActive;
    public Boolean fbRewardedVideoAdActive;

    //AppLovin
    public Boolean applovinAdActive;
    public Boolean applovinNativeAdActive;
    public Boolean applovinBannerAdActive;
    public Boolean applovinInterstitialAdActive;
    public Boolean applovinRewardedAdActive;

    /**
     * Package-private constructor, so code outside this package gets objects only through
     * getInstance.
     */
    AppData() {}

    /**
     * While appData is null, two calls return two different objects, and values set on the first
     * are not seen through the second; once appData is set, every call returns that same object.
     */
    public static AppData getInstance() {
        if (appData == null) {
            return new AppData();
        } else {
            return appData;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLiveAppVersion() {
        return liveAppVersion;
    }

    public void setLiveAppVersion(String liveAppVersion) {
        this.liveAppVersion = liveAppVersion;
    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * Returns the stored value unchanged, which may be null, so callers must check it before
     * unboxing.
     */
    public Boolean getAdMobActive() {
        return adMobActive;
    }

    public void setAdMobActive(Boolean adMobActive) {
        this.adMobActive = adMobActive;
    }

    public Boolean getAdMobBannerAdActive() {
        return adMobBannerAdActive;
    }

    public void setAdMobBannerAdActive(Boolean adMobBannerAdActive) {
        this.adMobBannerAdActive = adMobBannerAdActive;
    }

    public Boolean getAdMobInterstitialAdActive() {
        return adMobInterstitialAdActive;
    }

    public void setAdMobInterstitialAdActive(Boolean adMobInterstitialAdActive) {
        this.adMobInterstitialAdActive = adMobInterstitialAdActive;
    }

    public Boolean getAdMobNativeAdActive() {
        return adMobNativeAdActive;
    }

    public void setAdMobNativeAdActive(Boolean adMobNativeAdActive) {
        this.adMobNativeAdActive = adMobNativeAdActive;
    }

    public Boolean getAdMobRewardedAdActive() {
        return adMobRewardedAdActive;
    }

    public void setAdMobRewardedAdActive(Boolean adMobRewardedAdActive) {
        this.adMobRewardedAdActive = adMobRewardedAdActive;
    }

    //AppLovin
    public Boolean getApplovinAdActive() {
        return applovinAdActive;
    }

    /**
     * Accepts null, which puts the switch back into its unset state.
     */
    public void setApplovinAdActive(Boolean applovinAdActive) {
        this.applovinAdActive = applovinAdActive;
    }

    public Boolean getApplovinBannerAdActive() {
        return applovinBannerAdActive;
    }

    public void setApplovinBannerAdActive(Boolean applovinBannerAdActive) {
        this.applovinBannerAdActive = applovinBannerAdActive;
    }

    public Boolean getApplovinInterstitialAdActive() {
        return applovinInterstitialAdActive;
    }

    public void setApplovinInterstitialAdActive(Boolean applovinInterstitialAdActive) {
        this.applovinInterstitialAdActive = applovinInterstitialAdActive;
    }

    public Boolean getApplovinNativeAdActive() {
        return applovinNativeAdActive;
    }

    public void setApplovinNativeAdActive(Boolean applovinNativeAdActive) {
        this.applovinNativeAdActive = applovinNativeAdActive;
    }

    public Boolean getApplovinRewardedAdActive() {
        return applovinRewardedAdActive;
    }

    public void setApplovinRewardedAdActive(Boolean applovinRewardedAdActive) {
        this.applovinRewardedAdActive = applovinRewardedAdActive;
    }


    //Fb
    public Boolean getFbAdActive() {
        return fbAdActive;
    }

    public void setFbAdActive(Boolean fbAdActive) {
        this.fbAdActive = fbAdActive;
    }

    public Boolean getFbBannerAdActive() {
        return fbBannerAdActive;
    }

    public void setFbBannerAdActive(Boolean fbBannerAdActive) {
        this.fbBannerAdActive = fbBannerAdActive;
    }

    public Boolean getFbInterstitialAdActive() {
        return fbInterstitialAdActive;
    }

    public void setFbInterstitialAdActive(Boolean fbInterstitialAdActive) {
        this.fbInterstitialAdActive = fbInterstitialAdActive;
    }

    public Boolean getFbNativeAdActive() {
        return fbNativeAdActive;
    }

    public void setFbNativeAdActive(Boolean fbNativeAdActive) {
        this.fbNativeAdActive = fbNativeAdActive;
    }

    public Boolean getFbRewardedVideoAdActive() {
        return fbRewardedVideoAdActive;
    }

    /**
     * Writes fbRewardedVideoAdActive, the field that getFbRewardedVideoAdActive reads, even though
     * this name leaves out the Video part.
     */
    public void setFbRewardedAdActive(Boolean fbRewardedVideoAdActive) {
        this.fbRewardedVideoAdActive = fbRewardedVideoAdActive;
    }
}
