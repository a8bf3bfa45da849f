/*
 * Wraps one private SharedPreferences file, named by the app_name string resource, that holds
 * disclaimer agreement, the swipe-hint flag and the last chosen category. Setters save with
 * commit(), synchronously on the calling thread, and getters supply their own defaults for missing
 * keys.
 */
package com.jalvonex.jenniekimwallpaper.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalvonex.jenniekimwallpaper.R;

public class SharePref2 {

    private static final String KEY_IS_AGREE = "is_agree";
    private static final String KEY_SWIPE_INFO_VIEW = "swipe_info_view";
    private static final String KEY_CATEGORY = "selected_category";

    SharedPreferences sharedPreferences;
    Context mContext;

    @SuppressLint("CommitPrefEdits")
    public SharePref2(Context context) {
        this.mContext = context;
        // Renaming the app_name resource switches to a different file, so values saved earlier are
        // no longer found.
        sharedPreferences = mContext.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public boolean isDisclaimerAgree() {
        return sharedPreferences.getBoolean(KEY_IS_AGREE, false);
    }

    /**
     * A null flag throws NullPointerException when it is unboxed for putBoolean.
     */
    public void setDisclaimerAgree(Boolean flag) {
        sharedPreferences.edit().putBoolean(KEY_IS_AGREE, flag).commit();
    }

    public void setLastSelectedCategory(String category) {
        sharedPreferences.edit().putString(KEY_CATEGORY, category).commit();
    }

    public String getLastSelectedCategory() {
        // Returns an empty string, not null, when no category has been saved.
        return sharedPreferences.getString(KEY_CATEGORY, "");
    }

    public void setIsSwipeInfoViewShow(boolean isShow) {
        sharedPreferences.edit().putBoolean(KEY_SWIPE_INFO_VIEW, isShow).commit();
    }

    public boolean getIsSwipeInfoViewShow() {
        // Defaults to true, so the hint shows until false is stored.
        return sharedPreferences.getBoolean(KEY_SWIPE_INFO_VIEW, true);
    }
}
