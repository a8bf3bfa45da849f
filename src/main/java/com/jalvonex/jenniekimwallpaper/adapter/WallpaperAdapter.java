/*
 * Feeds a wallpaper grid from an untyped list, loads each item's HD image with Glide, and reports
 * image taps through onItemClickListener with the wallpaper and its list index. When both static
 * HomeFragment flags are on, getItemViewType marks every non-zero multiple of
 * Constant.AD_AFTER_EACH_ITEM_IN_LIST as a native ad slot. getItemCount adds those slots, and
 * onBindViewHolder subtracts them to find list indexes. All three read the flags on each call, so
 * the flags must hold steady while the grid is shown. Ad holders request a fresh native ad on
 * every bind.
 */
package com.jalvonex.jenniekimwallpaper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
 * Grid of wallpapers; with both AdMob flags on, every eleventh position (11, 22, ...) is a native
 * ad between the wallpapers. The list is untyped, and non-ad entries must be Wallpaper or the cast
 * throws.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Layout ids serve as view-type values; onCreateViewHolder and onBindViewHolder both compare
     * against them.
     */
    private static final int ADMOB_NATIVE_VIEW = R.layout.admob_native_ad_item;
    private static final int WALLPAPER_ITEM_VIEW = R.layout.view_wallpaper_item;
    Context context;
    List<?> wallpapersList;
    onItemClickListener onItemClickListener;

    public WallpaperAdapter(Context context, List<?> wallpapersList, WallpaperAdapter.onItemClickListener onItemClickListener) {
        this.context = context;
        this.wallpapersList = wallpapersList;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The flag check comes first, so with ads off every view type gets a wallpaper holder;
        // this matches getItemViewType, which then never returns the ad type.
        if (HomeFragment.isAdMobActive && HomeFragment.isAdMobNativeAdActive) {
            if (viewType == ADMOB_NATIVE_VIEW) {
                View view = LayoutInflater.from(context).inflate(R.layout.admob_native_ad_item, parent, false);
                return new NativeAdVieHolder(context, view);
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.view_wallpaper_item, parent, false);
        return new WallpaperItemViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With ads on, each non-ad position is mapped to a list index before the lookup; with ads
        // off, position and index are the same.
        if (HomeFragment.isAdMobActive && HomeFragment.isAdMobNativeAdActive) {
            if (getItemViewType(position) == ADMOB_NATIVE_VIEW) {
                ((NativeAdVieHolder) holder).loadAdmobNativeAd(context);
            } else {
                WallpaperItemViewHolder itemViewHolder = (WallpaperItemViewHolder) holder;
                // Each ad slot before this position takes a position of its own, so position 12
                // shows list index 11.
                int index = position - position / Constant.AD_AFTER_EACH_ITEM_IN_LIST;
                Wallpaper wallpaper = (Wallpaper) wallpapersList.get(index);

                String hdImageURL = WallpaperUtils2.getHdImageURL(wallpaper.getUrl());

                Glide.with(context)
                        .load(hdImageURL)
                        .into(itemViewHolder.ivWallpaper);

                // The click is set on the image only and reports the bound list index, which may
                // not match the current index after list changes.
                itemViewHolder.bind(wallpaper, onItemClickListener, index);
            }
        } else {
            WallpaperItemViewHolder itemViewHolder = (WallpaperItemViewHolder) holder;
            // Here positions equal list indexes, so the tap reports the adapter position as the
            // list index.
            Wallpaper wallpaper = (Wallpaper) wallpapersList.get(position);

            String hdImageURL = WallpaperUtils2.getHdImageURL(wallpaper.getUrl());

            Glide.with(context)
                    .load(hdImageURL)
                    .into(itemViewHolder.ivWallpaper);

            itemViewHolder.bind(wallpaper, onItemClickListener, position);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if the list is null; ad slots add positions of their own, up to the last
        // wallpaper's.
        int count = wallpapersList.size();
        if (HomeFragment.isAdMobActive && HomeFragment.isAdMobNativeAdActive && count > 1) {
            // With a spacing of 11, twelve wallpapers give 12 + 10/10 = 13 positions (ad at 11,
            // index 11 at 12), while eleven give 11 + 9/10 = 11, so no ad slot trails the list.
            count += (count - 2) / (Constant.AD_AFTER_EACH_ITEM_IN_LIST - 1);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {

        if (HomeFragment.isAdMobActive && HomeFragment.isAdMobNativeAdActive) {
            // Position 0 is excluded because it would also pass the modulo test, so the grid
            // always opens with a wallpaper.
            if (position != 0 && (position % Constant.AD_AFTER_EACH_ITEM_IN_LIST == 0)) {
                return ADMOB_NATIVE_VIEW;
            }
        }
        return WALLPAPER_ITEM_VIEW;
    }

    /**
     * Receives the tapped wallpaper and the list index captured at bind time, not the adapter
     * position.
     */
    public interface onItemClickListener {
        void onItemClick(Wallpaper wallpaper, int pos);
    }

    //region ================ ViewHolder ================
    public class WallpaperItemViewHolder extends RecyclerView.ViewHolder {
        ImageView ivWallpaper;
        TextView tvCode;

        public WallpaperItemViewHolder(@NonNull View itemView) {
            super(itemView);

            ivWallpaper = itemView.findViewById(R.id.ivWallpaper);
        }

        public void bind(final Wallpaper item, final onItemClickListener listener, final int position) {
            // The listener and index are captured per bind; rebinding the holder replaces the
            // click listener, so a recycled view reports its newest item.
            ivWallpaper.setOnClickListener(v -> listener.onItemClick(item, position));
        }
    }


    public class NativeAdVieHolder extends RecyclerView.ViewHolder {
        TemplateView template;
        /**
         * Holds the ad shown now, so a later load on the same holder can destroy it.
         */
        NativeAd shownNativeAd;

        public NativeAdVieHolder(Context context, View view) {
            super(view);
            template = view.findViewById(R.id.admob_native_medium_ad_template);
        }

        /**
         * Private, yet callable from onBindViewHolder because the holder is an inner class of this
         * adapter.
         */
        private void loadAdmobNativeAd(Context context) {
            // Video creatives start unmuted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(false)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            // A new loader and request are built on each bind using the admob_native_ad_1 unit id
            // string, so scrolling an ad slot back into view fetches a new ad.
            AdLoader adLoader = new AdLoader.Builder(context, context.getResources().getString(R.string.admob_native_ad_1))
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // Runs asynchronously when the ad arrives; the white background is
                            // applied before the ad is set on the template.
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
                            // Failures are only logged; the slot keeps its earlier ad, or stays
                            // blank if none has loaded yet.
                            Log.d("Native Ad error", "adError >> " + adError);
                        }
                    })
                    .withNativeAdOptions(adOptions)
                    .build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
    //endregion
}
