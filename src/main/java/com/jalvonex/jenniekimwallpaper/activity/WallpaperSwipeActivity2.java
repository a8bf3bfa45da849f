/*
 * Full-screen activity that lets the user swipe through the wallpaper list held statically by
 * HomeFragment, and download, share or set the wallpaper in the centre. onCreate finds the views,
 * asks for storage permission, builds the DiscreteScrollView on SwipeCardAdapter2 and may start
 * loading an AdMob rewarded ad; if the list is null or empty it finishes at once. Each action
 * finds the centred item through getCurrentWallpaperUrl, which maps the picker's adapter position
 * back to a list index. It then loads the HD bitmap with Glide and passes it to AppUtility2 or
 * WallpaperUtils2 in the load callback. A download tap can go through watchAdDialog and
 * showRewardedAd, where earning the reward starts the download; mRewardedAd is the state shared by
 * loading, checking and showing the ad.
 */
package com.jalvonex.jenniekimwallpaper.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;

import com.jalvonex.jenniekimwallpaper.R;
import com.jalvonex.jenniekimwallpaper.adapter.SwipeCardAdapter2;
import com.jalvonex.jenniekimwallpaper.fragment.HomeFragment;
import com.jalvonex.jenniekimwallpaper.helper.Constant;
import com.jalvonex.jenniekimwallpaper.helper.SharePref2;
import com.jalvonex.jenniekimwallpaper.utility.AppUtility2;
import com.jalvonex.jenniekimwallpaper.utility.WallpaperUtils2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.io.IOException;

/**
 * The activity is its own scroll, item-change and click listener: every view registered in
 * idFinder reports to onClick, and the picker reports to onScroll and onCurrentItemChanged.
 */
public class WallpaperSwipeActivity2 extends AppCompatActivity implements DiscreteScrollView.ScrollListener,
        DiscreteScrollView.OnItemChangedListener, View.OnClickListener {

    private static final String TAG = "WallpaperSwipeActivity2";
    /**
     * Blends two ARGB ints by a fraction for interpolate; it is created in onCreate, so
     * interpolate must not run before that.
     */
    private ArgbEvaluator evaluator;
    private int overlayColor;
    private int currentOverlayColor;
    DiscreteScrollView itemPicker;
    SwipeCardAdapter2 swipe_card_adapter;
    FloatingActionButton fabShare, fabSetWallpaper, fabDownload;
    Bitmap wallpaperBitmap = null;
    ImageView ivMore,ivClose,ivDownload,ivShare,ivSetWallpaper,
        ivAddToAutoChange;
    RelativeLayout rlSwipeGuidView;
    Button btnSwipeGuidOk,btnSetAsWallpaper;
    CheckBox chkbDontShowAgain;
    /**
     * Counts as ready only when it is non-null, loaded and not invalidated, as tested in the
     * download case of onClick.
     */
    private RewardedVideoAd fbRewardedVideoAd;
    /**
     * The load callback in loadRewardedAd sets this on success and clears it on failure, and
     * showRewardedAd clears it after one show; onClick treats a non-null value as an ad that can
     * be offered.
     */
    private RewardedAd mRewardedAd;
    Boolean permissionFlag = false;
    /**
     * Holds whether the swipe guide is shown; showSwipeInfoGuid reads it and the OK button writes
     * it.
     */
    SharePref2 sharePref = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * onCurrentItemChanged hides this row while an AdMob native full-screen ad card is centred and
     * shows it for any other card.
     */
    LinearLayout ll_wallpaper_action_container;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window settings come before setContentView, because supportRequestWindowFeature
        // throws if it is called after the content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_walpaper_swipe);

        evaluator = new ArgbEvaluator();
        currentOverlayColor = ContextCompat.getColor(this, R.color.galleryCurrentItemOverlay);
        overlayColor = ContextCompat.getColor(this, R.color.galleryItemOverlay);
        sharePref = new SharePref2(WallpaperSwipeActivity2.this);
        firebaseAnalyticsInit();
        // idFinder must run before setupSwipeView and showSwipeInfoGuid, since both use view
        // fields that only idFinder assigns.
        if (HomeFragment.wallpaperList != null && HomeFragment.wallpaperList.size() > 0) {
            idFinder();
            // Called before the swipe view is set up so the storage permission prompt appears when
            // the screen first opens; later download and share taps call it again and read whether
            // the permission is granted.
            checkPermission();
            setupSwipeView();
            showSwipeInfoGuid();

            // The ad loads asynchronously into mRewardedAd. A download tap before the load
            // finishes skips the ad dialog and saves straight away.
            if (HomeFragment.isAdMobActive && HomeFragment.isAdMobRewardedAdActive) {
                loadRewardedAd();
            } else if (HomeFragment.isFBAdActive && HomeFragment.isFBRewardedAdActive) {
                // Facebook rewarded ads are not loaded here
            }
        } else {
            finish();
        }

    }
    /**
     * Must run before any other firebaseAnalytics method, because they all log through the
     * mFirebaseAnalytics instance assigned here. It logs one screen event with the app name and
     * TAG.
     */
    private void firebaseAnalyticsInit() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        bundle.putString("screen_class", TAG);
        mFirebaseAnalytics.logEvent("JENNIE_log", bundle);
    }
    /**
     * The action loggers below all share this shape: a Bundle holding only the app name, logged
     * under a fixed event name.
     */
    private void firebaseAnalyticsDownloadWallpaperLog() {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        mFirebaseAnalytics.logEvent("JENNIE_download_wallpaper", bundle);
    }

    private void firebaseAnalyticsSetWallpaperLog() {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        mFirebaseAnalytics.logEvent("JENNIE_set_wallpaper", bundle);
    }

    private void firebaseAnalyticsShareWallpaperLog() {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        mFirebaseAnalytics.logEvent("JENNIE_share_wallpaper", bundle);
    }

    private void firebaseAnalyticsSetLockScreenWallpaperLog() {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        mFirebaseAnalytics.logEvent("JENNIE_set_lock_screen_wallpaper", bundle);
    }

    private void firebaseAnalyticsSetHomeScreenWallpaperLog() {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        mFirebaseAnalytics.logEvent("JENNIE_set_home_screen_wallpaper", bundle);
    }

    private void firebaseAnalyticsSetBothScreenWallpaperLog() {
        Bundle bundle = new Bundle();
        bundle.putString("app_name", getString(R.string.app_name));
        mFirebaseAnalytics.logEvent("JENNIE_set_both_screen_wallpaper", bundle);
    }

    /**
     * The guide overlay shows while the stored flag is true; it stays hidden once the user has
     * ticked the checkbox and pressed OK (see the btnOk case).
     */
    private void showSwipeInfoGuid(){
        if(sharePref.getIsSwipeInfoViewShow()){
            rlSwipeGuidView.setVisibility(View.VISIBLE);
        }else{
            rlSwipeGuidView.setVisibility(View.GONE);
        }
    }
    private void setupSwipeView(){
        // The adapter shares the list object held by HomeFragment, so its list indexes line up with
        // getCurrentWallpaperUrl().
        SwipeCardAdapter2 swipeCardAdapter = new SwipeCardAdapter2(this,HomeFragment.wallpaperList);
        // Registering this activity as item-change listener is what drives the action row's
        // visibility in onCurrentItemChanged.
        itemPicker.setAdapter(swipeCardAdapter);
        itemPicker.addScrollListener(this);
        itemPicker.addOnItemChangedListener(this);

        Intent intent = getIntent();
        // The default of 1 applies when the caller passes no "POSITION" extra; the value is the
        // wallpaper's list index, turned into its adapter position with no range check here.
        int position = intent.getIntExtra("POSITION", 1);
        // The adapter converts between the two numberings in both directions: getAdapterPosition
        // here, and getWallpaperIndex in getCurrentWallpaperUrl.
        itemPicker.scrollToPosition(swipeCardAdapter.getAdapterPosition(position));
    }
    /**
     * Looks up the views of activity_walpaper_swipe and sends their clicks to onClick. ivBack and
     * the three fab buttons get listeners without being kept in fields.
     */
    private void idFinder(){
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.fab_share).setOnClickListener(this);
        findViewById(R.id.fab_set_wallpaper).setOnClickListener(this);
        findViewById(R.id.fab_download).setOnClickListener(this);
        ll_wallpaper_action_container = findViewById(R.id.ll_wallpaper_action_container);
        btnSetAsWallpaper = findViewById(R.id.btnSetAsWallpaper);
        btnSetAsWallpaper.setOnClickListener(this);
        itemPicker = findViewById(R.id.item_picker);
        ivClose = findViewById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        ivDownload = findViewById(R.id.ivDownload);
        ivDownload.setOnClickListener(this);
        ivSetWallpaper = findViewById(R.id.ivSetAsWallpaper);
        ivSetWallpaper.setOnClickListener(this);
        ivShare = findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);
        ivMore = findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        ivAddToAutoChange = findViewById(R.id.ivAddToAutoChange);
        ivAddToAutoChange.setOnClickListener(this);

        // The guide overlay's OK button and checkbox; onClick reads the checkbox only when OK is
        // pressed.
        btnSwipeGuidOk = findViewById(R.id.btnOk);
        btnSwipeGuidOk.setOnClickListener(this);
        rlSwipeGuidView = findViewById(R.id.rlSwipeInfoView);
        chkbDontShowAgain = findViewById(R.id.chkbDontShowAgain);
        chkbDontShowAgain.setOnClickListener(this);
    }

    /**
     * Required by ScrollListener; nothing is done on each scroll frame.
     */
    @Override
    public void onScroll(float position, int currentIndex, int newIndex, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newHolder) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivBack:
                finish();
                break;
            // The toolbar icon and the fab take the same path: log the share event, then
            // shareWallpaper.
            case R.id.ivShare:
            case R.id.fab_share:
                firebaseAnalyticsShareWallpaperLog();
                shareWallpaper();
                break;
            // Saves the current wallpaper into the auto-change folder with no ad step, unlike the
            // download buttons.
            case R.id.ivAddToAutoChange:
                downloadWallpaper(Constant.AUTO_CHANGER_DIR);
                break;
            // Three views share the set-wallpaper path, each logging the same event before
            // setWallpaper.
            case R.id.ivSetAsWallpaper:
            case R.id.fab_set_wallpaper:
            case R.id.btnSetAsWallpaper:
                firebaseAnalyticsSetWallpaperLog();
                setWallpaper();
                break;
            case R.id.ivDownload:
            case R.id.fab_download:
                firebaseAnalyticsDownloadWallpaperLog();
                // AdMob is checked first. If its ad is not loaded, the Facebook ad is tried under
                // the stricter ready test, and with neither ready the wallpaper downloads at once.
                if (HomeFragment.isAdMobActive && HomeFragment.isAdMobRewardedAdActive && mRewardedAd != null) {
                    watchAdDialog(this);
                } else if (HomeFragment.isFBAdActive && HomeFragment.isFBRewardedAdActive
                        && fbRewardedVideoAd != null && fbRewardedVideoAd.isAdLoaded() && !fbRewardedVideoAd.isAdInvalidated()) {
                    watchAdDialog(this);
                } else {
                    downloadWallpaper(Constant.DOWNLOAD_DIR);
                }
                break;
            // ivMore and ivClose swap places, and the share and download icons are visible only in
            // the expanded state.
            case R.id.ivMore:
                ivMore.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
                ivShare.setVisibility(View.VISIBLE);
                ivDownload.setVisibility(View.VISIBLE);
                break;
            case R.id.ivClose:
                ivClose.setVisibility(View.GONE);
                ivShare.setVisibility(View.GONE);
                ivDownload.setVisibility(View.GONE);
                ivMore.setVisibility(View.VISIBLE);
                break;
            // The pref stores the opposite of the checkbox: ticking it writes false, which
            // showSwipeInfoGuid reads as hidden on the next open.
            case R.id.btnOk:
                sharePref.setIsSwipeInfoViewShow(!chkbDontShowAgain.isChecked());
                rlSwipeGuidView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void share(View v){

    }

    /**
     * folderPath picks the target directory, DOWNLOAD_DIR or AUTO_CHANGER_DIR. The permission
     * check comes first, then Glide fetches the HD bitmap, and the save runs in the load callback.
     */
    private void downloadWallpaper(String folderPath) {
        Log.d(TAG, "01 >> In Download Wallpaper");
        if (checkPermission()) {
            // The context is tested with AppUtility2.isValidContextForGlide before Glide.with is
            // called, since Glide refuses an activity that is already destroyed.
            if (AppUtility2.isValidContextForGlide(this)) {
                Glide.with(this)
                        .asBitmap()
                        .load(getCurrentWallpaperUrl())
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                                Log.d(TAG, "02 >> image resource download");
                                if (bitmap != null) {
                                    try {
                                        // The name is WP_ followed by System.currentTimeMillis();
                                        // any extension is left to AppUtility2.saveImage.
                                        String fileName = "WP_" + System.currentTimeMillis();
                                        AppUtility2.saveImage(WallpaperSwipeActivity2.this, bitmap, fileName, folderPath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(WallpaperSwipeActivity2.this, "Unable to download the wallpaper, Please try again", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Log.d("TAG", "Image can't download");
                                }

                            }

                            // This target keeps no reference to the bitmap, so there is nothing to
                            // release when the load is cleared.
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });

            } else {
                Toast.makeText(WallpaperSwipeActivity2.this, "Something is wrong, Please try again", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(WallpaperSwipeActivity2.this, "Go to setting and allow external storage permission for wallpaper downloading features", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the centred adapter position, turns it into a list index with getWallpaperIndex, and
     * rewrites that entry's URL with WallpaperUtils2.getHdImageURL. Any exception, for example an
     * index out of range or a failed adapter cast, is caught and told to the user. A fixed URL
     * literal is then returned, so callers always get a string.
     */
    private String getCurrentWallpaperUrl() {
        try {
            int currentItem = itemPicker.getCurrentItem();

            String url = HomeFragment.wallpaperList.get(((SwipeCardAdapter2) itemPicker.getAdapter())
                    .getWallpaperIndex(currentItem)).getUrl();
            url = WallpaperUtils2.getHdImageURL(url);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to get wallpaper as you requested, Please try again. Mean while we have set default wallpaper for you.", Toast.LENGTH_LONG).show();
            // Fixed image URL returned whenever the lookup above throws.
            return "https://lh3.googleusercontent.com/pw/AM-JKLW3MJAdeRg8mjOztqmWoiGTo2ZFCigdcQptRbX3ekOp_zcrs0iyESwzxDV4oXN9GeSeqypO0t4BirsiwGhKgrWPRTodg4ZdrddVy5PgknIG8dyaJaR3cCkaHp4dldOPwnE4jojHGkCNokGAby99tLSM=w344-h610-no?authuser=0";
        }
    }


    /**
     * No permission check is made here, because the bitmap goes straight to showWallpaperDialog
     * instead of being written by this method.
     */
    private void setWallpaper() {

        // Blocks repeated taps while the bitmap loads; clickability comes back when a non-null
        // bitmap arrives or the load fails.
        ivSetWallpaper.setClickable(false);
        Glide.with(this)
                .asBitmap()
                .load(getCurrentWallpaperUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (bitmap != null) {
                            ivSetWallpaper.setClickable(true);
                            showWallpaperDialog(WallpaperSwipeActivity2.this, bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        ivSetWallpaper.setClickable(true);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    private void shareWallpaper() {
        if (checkPermission()) {
            // The Play Store link text goes with the shared image.
            String shareText = AppUtility2.getPlayStoreLink(this);
            Glide.with(this)
                    .asBitmap()
                    .load(getCurrentWallpaperUrl())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                            if (bitmap != null) {
                                // Only Android 10 (API 29) uses the dedicated helper, which can
                                // throw IOException. Every other API level, older or newer, takes
                                // the general helper.
                                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                    try {
                                        AppUtility2.shareWallpaperForAndroid10(WallpaperSwipeActivity2.this, bitmap, shareText);
                                    } catch (IOException e) {
                                        // A failed Android 10 share is told to the user, as the
                                        // general share helper does.
                                        e.printStackTrace();
                                        Toast.makeText(WallpaperSwipeActivity2.this, "Unable to share the wallpaper, Please try again", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    AppUtility2.shareWallpaper(WallpaperSwipeActivity2.this, bitmap, shareText);
                                }
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
        } else {
            Toast.makeText(WallpaperSwipeActivity2.this, "Go to setting and allow external storage permission for wallpaper sharing features", Toast.LENGTH_SHORT).show();
        }

    }




    /**
     * Returns the ARGB blend for a fraction: 0 gives startValue and 1 gives endValue. The
     * evaluator returns an Object, so the result is cast to Integer and unboxed.
     */
    private int interpolate(float fraction, int startValue, int endValue) {
        return (Integer) evaluator.evaluate(fraction, startValue, endValue);
    }

    /**
     * Fires each time a new card settles in the centre. An AdMob native ad holder hides the action
     * row, and any other holder shows it again.
     */
    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SwipeCardAdapter2.AdMobNativeFullScreenAdViewHolder) {
            ll_wallpaper_action_container.setVisibility(View.GONE);
        } else {
            ll_wallpaper_action_container.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Asks for storage write permission through Dexter and reports whether it is granted now.
     */
    private Boolean checkPermission() {
        // Dexter asks asynchronously and shows the system prompt only while the permission is not
        // held; each call starts a new check.
        Dexter.withActivity(WallpaperSwipeActivity2.this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        permissionFlag = true;
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        // A denial only shows a toast and clears permissionFlag; callers still
                        // decide from the return value below.
                        Toast.makeText(WallpaperSwipeActivity2.this,"You must allow permission otherwise you can access some app features. " +
                                "Go setting enable external storage permission for this app",Toast.LENGTH_LONG).show();
                        permissionFlag = false;
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        Toast.makeText(WallpaperSwipeActivity2.this,"Go setting enable external storage permission for this app",Toast.LENGTH_LONG).show();
                        permissionFlag = false;
                    }
                }).check();

        // The listener may answer later, or not at all while a request is still pending, so the
        // permission itself is read rather than the flag it leaves behind.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;

    }
    /**
     * Offers three targets for a bitmap that is already loaded. Each choice logs its own event,
     * applies the bitmap through WallpaperUtils2 and cancels the dialog. The dialog is cancelable,
     * so closing it with back leaves the wallpaper unchanged.
     */
    public void showWallpaperDialog(Context context, Bitmap bitmap) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_wallpaper);
        dialog.setCancelable(true);

        TextView tvHomeScreen = dialog.findViewById(R.id.tvHomeScreen);
        TextView tvLockScreen = dialog.findViewById(R.id.tvLockScreen);
        TextView tvHomeAndLockScreen = dialog.findViewById(R.id.tvHomeAndLockScreen);

        tvHomeScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalyticsSetHomeScreenWallpaperLog();
                WallpaperUtils2.setHomeScreenWallpaper(context, bitmap);
                dialog.cancel();
            }
        });
        tvLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalyticsSetLockScreenWallpaperLog();
                WallpaperUtils2.setLockScreenWallpaper(context, bitmap);
                dialog.cancel();
            }
        });
        tvHomeAndLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalyticsSetBothScreenWallpaperLog();
                WallpaperUtils2.setHomeAndLockScreenWallpaper(context, bitmap);
                dialog.cancel();
            }
        });

        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * Not cancelable, so only Cancel or Show Ad closes it. Cancel ends the download attempt with
     * nothing saved. Show Ad calls showRewardedAd only while both AdMob flags are set, and the
     * file is saved only from the reward callback there.
     */
    public void watchAdDialog(Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_view_ad);
            dialog.setCancelable(false);

            Button noBtn = dialog.findViewById(R.id.btnCancel);
            Button yesBtn = dialog.findViewById(R.id.btnShowAd);
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (HomeFragment.isAdMobActive && HomeFragment.isAdMobRewardedAdActive) {
                        showRewardedAd();
                    }

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns at once; the callback fills or clears mRewardedAd later. It runs from onCreate and
     * again after each ad is dismissed, so the field holds at most one ad.
     */
    private void loadRewardedAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(R.string.rewarded_ad_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "Ad was loaded.");
                    }
                });
    }

    /**
     * When no ad is loaded, only a log line results and nothing is downloaded for that tap.
     */
    private void showRewardedAd() {
        if (mRewardedAd != null) {
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d(TAG, "The user earned the reward.");
                    // The download runs only when the reward is earned; closing the ad early saves
                    // nothing.
                    downloadWallpaper(Constant.DOWNLOAD_DIR);
                }
            });
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                /** Called when the ad is clicked. */
                public void onAdClicked() {
                    super.onAdClicked();
                }

                /** Called when ad is dismissed. */
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Reloading on dismissal brings back the ad step for the next download tap.
                    loadRewardedAd();
                }

                /** Called when ad fails to show. */
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                }

                /** Called when an impression is recorded for an ad. */
                public void onAdImpression() {
                    super.onAdImpression();
                }

                /** Called when ad is shown. */
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                }
            });
            // A shown ad can't be shown again: download taps save at once until the reload lands.
            mRewardedAd = null;
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * Nothing is released here beyond what the superclass does.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
