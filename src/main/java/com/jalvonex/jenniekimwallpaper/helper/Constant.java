/*
 * Groups fixed app-wide values for use elsewhere: two directory names, two ad spacing counts, an
 * app prefix, a store developer id, policy and default wallpaper links, realtime database names
 * and a category flag.
 */
package com.jalvonex.jenniekimwallpaper.helper;

public class Constant {
    public static final String DOWNLOAD_DIR = "JennieKim_Wallpaper";
    public static final String AUTO_CHANGER_DIR = "Jennie Kim Wallpaper(AutoChange)";
    public static final int AD_AFTER_EACH_ITEM_IN_LIST = 11;
    public static final int AD_AFTER_EACH_ITEM_IN_SWIPE = 6;
    public static final String APP_PREFIX = "JENNIE";

    public  static final  String PLAY_STORE_DEVELOPER_ID = "Sample+Studio";
    public  static final  String PRIVACY_POLICY = "https://policy.example/privacy-policy";

    public static final String DEFAULT_WALLPAPER_URL = "https://images.example/default-wallpaper.jpg";
    public static final String FIREBASE_REAL_TIME_DB_NAME = "JennieKimWallpaper";
    public static final String FIREBASE_REAL_TIME_DB_APP_START_UP = "AppStartUp";
    /**
     * Boxed Boolean, so it unboxes to false wherever a condition reads it.
     */
    public static final Boolean IS_CATEGORY_EXIST = false;

}
