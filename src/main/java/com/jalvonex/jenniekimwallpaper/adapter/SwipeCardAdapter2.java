/*
 * Feeds a full-screen card list with HD wallpaper images and can place native AdMob ads between
 * them at a fixed spacing. getItemViewType, getItemCount, getWallpaperIndex and getAdapterPosition
 * all read the two static HomeFragment flags and Constant.AD_AFTER_EACH_ITEM_IN_SWIPE on every
 * call. The flags must therefore not change while a list is shown, or positions and list indexes
 * fall out of step. onBindViewHolder maps each non-ad position to a list index, keeps that
 * wallpaper in a shared field for getCurrentWallpaper, and loads its HD URL through Glide. Ad
 * positions start a fresh ad request on every bind.
 */
package com.jalvonex.jenniekimwallpaper.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jenniekimwallpaper.R;
import com.jalvonex.jenniekimwallpaper.fragment.HomeFragment;
import com.jalvonex.jenniekimwallpaper.helper.Constant;
import com.jalvonex.jenniekimwallpaper.model.Wallpaper;
import com.jalvonex.jenniekimwallpaper.utility.WallpaperUtils2;
import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.List;

/**
 * Full-screen swipe cards; when both AdMob flags are on, every sixth position (6, 12, ...) shows a
 * native ad between the wallpapers.
 */
public class SwipeCardAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Layout ids double as view-type values, since they are distinct ints that getItemViewType
     * returns and onCreateViewHolder compares against.
     */
    private static final int ADMOB_NATIVE_VIEW = R.layout.admob_full_screen_native_ad;
    private static final int WALLPAPER_ITEM_VIEW = R.layout.view_swipe_item;
    Context context;
    List<Wallpaper> wallpaperList;
    private int itemHeight;
    /**
     * Set on each wallpaper bind, so it holds whichever wallpaper was bound last rather than
     * anything tracked by scroll position.
     */
    Wallpaper wallpaper;

    public SwipeCardAdapter2(Context context, List<Wallpaper> wallpaperList) {
        this.context = context;
        this.wallpaperList = wallpaperList;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView's context must be an Activity; any other context makes this cast throw.
        Activity activity = (Activity) recyclerView.getContext();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // itemHeight is 90% of the screen height, e.g. 1920 gives 1728. Nothing shown reads
        // itemHeight.
        int height = size.y;
        itemHeight = Math.round(height * 0.9f);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ADMOB_NATIVE_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.admob_full_screen_native_ad, parent, false);
            return new AdMobNativeFullScreenAdViewHolder(view);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_swipe_item, parent, false);
        // Overrides the inflated layout params so each wallpaper card fills the RecyclerView in
        // both directions.
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        return new SwipeCardViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad positions skip the wallpaper lookup, so the index mapping below only ever sees non-ad
        // positions.
        if (getItemViewType(position) == ADMOB_NATIVE_VIEW) {
            ((AdMobNativeFullScreenAdViewHolder) holder).loadAdmobNativeAd(context);
        } else {

            SwipeCardViewHolder swipeCardViewHolder = (SwipeCardViewHolder) holder;
            // With a spacing of 6 and ads on, position 7 maps to index 6 because one ad slot
            // (position 6) comes before it.
            wallpaper = wallpaperList.get(getWallpaperIndex(position));

            String hdImageURL = WallpaperUtils2.getHdImageURL(wallpaper.getUrl());

            Glide.with(swipeCardViewHolder.itemView.getContext())
                    .load(hdImageURL)
                    .into(swipeCardViewHolder.image);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0, so the adapter tolerates a missing list. Ad slots take
        // positions of their own, up to the last wallpaper's.
        if (wallpaperList != null && wallpaperList.size() > 0) {
            // The count is the adapter position of the last wallpaper plus one, so no ad slot
            // trails the list: with spacing 6, seven wallpapers give 8 positions (ad at 6), and
            // six give 6.
            return getAdapterPosition(wallpaperList.size() - 1) + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        if (HomeFragment.isAdMobActive && HomeFragment.isAdMobNativeAdActive) {
            // Position 0 is excluded because 0 also passes the modulo test; every other multiple
            // of the spacing is an ad.
            if (position != 0 && (position % Constant.AD_AFTER_EACH_ITEM_IN_SWIPE == 0)) {
                return ADMOB_NATIVE_VIEW;
            }
        }
        return WALLPAPER_ITEM_VIEW;
    }

    /**
     * The list index of the wallpaper at an adapter position: the position less the ad slots
     * before it.
     */
    public int getWallpaperIndex(int position) {
        if (HomeFragment.isAdMobActive && HomeFragment.isAdMobNativeAdActive) {
            // Integer division counts the ad slots at or before the position; with spacing 6,
            // position 13 gives 13 - 2 = 11.
            return position - position / Constant.AD_AFTER_EACH_ITEM_IN_SWIPE;
        }
        return position;
    }

    /**
     * The adapter position of the wallpaper at a list index: six wallpapers come before the first
     * ad slot and five before each later one.
     */
    public int getAdapterPosition(int index) {
        if (HomeFragment.isAdMobActive && HomeFragment.isAdMobNativeAdActive && index > 0) {
            // Inverse of getWallpaperIndex: with spacing 6, index 5 gives 5 + 4/5 = 5 (the last
            // before the first ad), index 6 gives 6 + 5/5 = 7, and index 11 gives 11 + 10/5 = 13.
            return index + (index - 1) / (Constant.AD_AFTER_EACH_ITEM_IN_SWIPE - 1);
        }
        return index;
    }

    public Wallpaper getCurrentWallpaper() {
        return wallpaper;
    }

    //region ================ ViewHolder ================

    public class SwipeCardViewHolder extends RecyclerView.ViewHolder {

        private View overlay;
        private ImageView image;

        public SwipeCardViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            overlay = view.findViewById(R.id.overlay);
        }

        public void setOverlayColor(int color) {
            overlay.setBackgroundColor(color);
        }

        public ImageView getImageView() {
            return image;
        }

    }


    public class AdMobNativeFullScreenAdViewHolder extends RecyclerView.ViewHolder {
        TemplateView template;
        /**
         * The native ad this holder shows now, kept so it can be destroyed when a later bind loads
         * a replacement.
         */
        NativeAd shownNativeAd;

        public AdMobNativeFullScreenAdViewHolder(@NonNull View itemView) {
            super(itemView);
            template = itemView.findViewById(R.id.admob_native_medium_ad_template);
        }

        public void loadAdmobNativeAd(Context context) {
            // Video creatives start with sound on.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(false)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            // Each call builds a new loader and request, so rebinding the same holder fetches a
            // new ad; the unit id comes from the admob_native_ad_2 string resource.
            AdLoader adLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.admob_native_ad_2))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // Runs when the ad arrives, possibly after the holder has been
                            // rebound; the template's background is set to the app's white color
                            // before the ad is attached.
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                                    .withMainBackgroundColor(new ColorDrawable(context.getResources().getColor(R.color.colorWhite)))
                                    .build();
                            template.setStyles(styles);
                            template.setNativeAd(nativeAd);
                            // The ad of an earlier bind is let go once this one takes its place.
                            if (shownNativeAd != null) {
                                shownNativeAd.destroy();
                            }
                            shownNativeAd = nativeAd;
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // A failed load is only logged; the template keeps whatever it showed
                            // before, or stays empty on a first bind.
                            Log.d("Native Ad error", "adError >> " + adError);
                        }
                    })
                    .withNativeAdOptions(adOptions)
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }

        public void populateNativeAdView(NativeAd nativeAd) {
        }
    }
    //endregion

}
