/*
 * Shows a two-column wallpaper grid, and a horizontal category strip when
 * Constant.IS_CATEGORY_EXIST is set, with wallpapers and ad settings read from the Firebase
 * Realtime Database. When the view is built, a persistent listener reads the startup record,
 * copies its flags into static fields, runs manageAd to pick the ad networks, and then either
 * shows the update panel or starts a second persistent listener that fills the grid. Tapping a
 * wallpaper stores its position and shows the first interstitial that is ready, AdMob, then
 * Facebook, then AppLovin. The swipe screen opens when that ad closes or fails, or at once when
 * none is ready. onAttach must run before the view is built, because the ad code and the toasts
 * use mContext; onDestroyView removes both listeners, and onDetach clears mContext and destroys
 * the Facebook ads.
 */
package com.jalvonex.jenniekimwallpaper.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvonex.jenniekimwallpaper.R;
import com.jalvonex.jenniekimwallpaper.activity.WallpaperSwipeActivity2;
import com.jalvonex.jenniekimwallpaper.adapter.CategoryAdapter;
import com.jalvonex.jenniekimwallpaper.adapter.WallpaperAdapter;
import com.jalvonex.jenniekimwallpaper.helper.Constant;
import com.jalvonex.jenniekimwallpaper.helper.SharePref2;
import com.jalvonex.jenniekimwallpaper.model.AppData;
import com.jalvonex.jenniekimwallpaper.model.Category;
import com.jalvonex.jenniekimwallpaper.model.Wallpaper;
import com.jalvonex.jenniekimwallpaper.utility.AppUtility2;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Implements MaxAdViewAdListener so that one set of callbacks serves both the AppLovin banner and
 * the AppLovin interstitial, since both register this fragment. CategoryAdapter.ChooseCategory
 * delivers taps on the category strip to getSelectedCategory.
 */
public class HomeFragment extends Fragment implements MaxAdViewAdListener , CategoryAdapter.ChooseCategory {

    private static final String TAG = "TAG";

    /**
     * Set in onAttach, which throws if the host does not implement the interface; onDetach clears
     * it, and only onButtonPressed uses it.
     */
    private OnFragmentInteractionListener mListener;
    private ViewGroup rootView;

    /**
     * Holds the list last bound to the grid, because setupWallpaperList assigns its argument here.
     * In category mode it therefore aliases randomWallpapers or one category's sublist. In flat
     * mode getDataFromFirebaseDB clears and refills this same object, so the bound adapter sees
     * the new items. Being static, it outlives any one fragment; initList resets it only when
     * categories are off.
     */
    public static List<Wallpaper> wallpaperList = new ArrayList<>();

    /**
     * Both are copied from the matching startup record; the "2.0.0" comparison and forceUpdate
     * decide whether the update panel appears and whether the Not now button is offered.
     */
    public static String liveAppVersion;
    public static Boolean forceUpdate;

    /**
     * The AdMob switches come from the startup record. Of this group, only the native flag gets a
     * false default when the record lacks it; the others keep whatever the record holds.
     */
    public static Boolean isAdMobActive;
    public static Boolean isAdMobBannerAdActive;
    public static Boolean isAdMobInterstitialAdActive;
    public static Boolean isAdMobRewardedAdActive;
    public static Boolean isAdMobNativeAdActive;

    /**
     * The AppLovin switches are taken from the record as they are. manageAd and the fallback
     * branches in the AdMob and Facebook failure callbacks read them.
     */
    public static Boolean isApplovinActive;
    public static Boolean isApplovinBannerAdActive;
    public static Boolean isApplovinInterstitialAdActive;
    public static Boolean isApplovinNativeAdActive;

    /**
     * Each Facebook switch is set to false when the record lacks it, so the record can omit any of
     * them.
     */
    public static Boolean isFBAdActive;
    public static Boolean isFBBannerAdActive;
    public static Boolean isFBInterstitialAdActive;
    public static Boolean isFBRewardedAdActive;
    public static Boolean isFBNativeAdActive;

    /**
     * llApplovinBannerAdView holds the single MaxAdView banner. llAppForceUpdateView is the update
     * panel, which takes the grid's place when the version check asks for an update.
     */
    private LinearLayout llApplovinBannerAdView, llAppForceUpdateView;
    private Button btnAppUpdate, btnAppUpdateNotNow;

    /**
     * Set in onAttach only when the host is an Activity and cleared in onDetach. The database
     * callbacks test it for null before running manageAd or showing toasts, and the AdMob branch
     * casts it to Activity to show an interstitial.
     */
    private Context mContext = null;

    // ******************* RecyclerView ******************
    private RecyclerView rvWallpaper , rvCategory;
    /**
     * A new adapter replaces this one on every setupWallpaperList call. updateWallpaperList
     * notifies whichever adapter is current, so setupWallpaperList must have run before it.
     */
    WallpaperAdapter wallpaperAdapter;
    // ******************* RecyclerView ******************

    private AdView admobAdView;
    /**
     * Created by fbLoadBannerAd inside llFbAdView, replaced on each later call, and destroyed in
     * onDetach.
     */
    private com.facebook.ads.AdView fbAdView;
    LinearLayout llFbAdView;

    /**
     * Null until a load succeeds, and set back to null once an ad has been shown. The tap handler
     * uses the null check to decide whether an AdMob interstitial can be shown.
     */
    private InterstitialAd admobInterstitialAd;
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * Created by applovinCreateInterstitialAd. The tap handler shows it only when isReady() is
     * true, and the retry paths reload it only when it is not null.
     */
    private MaxInterstitialAd applovinInterstitialAd = null;
    private MaxAdView applovinAdView;
    /**
     * Counts consecutive AppLovin load failures to size the retry delay; onAdLoaded sets it back
     * to zero.
     */
    int retryAttempt;
    private AdLoader admobNativeAdLoader;
    TemplateView admobNativeAdTemplate;
    /**
     * Holds the tapped wallpaper's list index until an interstitial closes, so the swipe screen can
     * open at that item.
     */
    private int clickedWallpaperPosition;

    // ********************* Category *********************
    public ArrayList<Wallpaper> randomWallpapers;
    private ArrayList<Category> categoryList;
    /**
     * Indexed in parallel with categoryList, so entry i holds the wallpapers of category i, and
     * entry 0 (randomWallpapers) goes with the "Random" entry. getSelectedCategory depends on this
     * pairing when it picks a sublist by the tapped position.
     */
    private ArrayList<ArrayList<Wallpaper>> allWallpapers;
    /**
     * A new adapter is built on every wallpaper data change in setupCategory; getSelectedCategory
     * notifies the current one.
     */
    CategoryAdapter categoryAdapter;
    // ********************* Category *********************

    SharePref2 sharePref = null;

    /** The persistent database listeners of this view, removed with it in onDestroyView. */
    private ValueEventListener appStartUpListener, wallpaperListener;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public HomeFragment() {

    }

    /**
     * Takes no arguments and sets none, so it works the same as the plain constructor.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * getActivity() is non-null here because onCreate runs after attachment. initList runs first,
     * so the lists exist before onCreateView registers the database listeners that fill them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        initList();
        super.onCreate(savedInstanceState);
    }

    /**
     * Category mode gets fresh containers for categories, per-category sublists and the mixed
     * list. Otherwise only the static flat list is reset, and the three category fields stay null,
     * so category-mode code must not run in that case.
     */
    private void initList() {
        if(Constant.IS_CATEGORY_EXIST) {
            allWallpapers = new ArrayList<>();
            categoryList = new ArrayList<>();
            randomWallpapers = new ArrayList<>();
        } else {
            wallpaperList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        return setUpViews(view);
    }

    /**
     * Binds every view field and click listener first, and only then registers the startup
     * listener. Its callback touches rvWallpaper, the update panel and its buttons, so they must
     * be set by then.
     */
    private View setUpViews(View view) {
        rvWallpaper = view.findViewById(R.id.rvWallpaperLis);
        rvCategory = view.findViewById(R.id.rvCategory);

        admobAdView = view.findViewById(R.id.adView);
        llFbAdView = view.findViewById(R.id.fb_banner_container);

        rootView = view.findViewById(R.id.rlContent);

        llApplovinBannerAdView = view.findViewById(R.id.llApplovinBannerAdView);
        llAppForceUpdateView = view.findViewById(R.id.llAppUpdateView);

        btnAppUpdate = view.findViewById(R.id.btnUpdateApp);

        admobNativeAdTemplate = view.findViewById(R.id.admob_native_medium_ad_template);


        // The category strip shows only in category mode; getDataFromFirebaseDBWithCategory fills
        // it later.
        if(Constant.IS_CATEGORY_EXIST) {
            rvCategory.setVisibility(View.VISIBLE);
        } else {
            rvCategory.setVisibility(View.GONE);
        }

        // Opens the store link that AppUtility2 builds from the current context.
        btnAppUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtility2.openLink(getContext(),AppUtility2.getPlayStoreLink(getContext()));
            }
        });

        btnAppUpdateNotNow = view.findViewById(R.id.btnUpdateAppNotNow);

        // Only reachable when forceUpdate is false, because the startup callback hides this button
        // otherwise. It dismisses the panel and reveals the grid that loaded behind it.
        btnAppUpdateNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llAppForceUpdateView.setVisibility(View.GONE);
                rvWallpaper.setVisibility(View.VISIBLE);
            }
        });

        sharePref = new SharePref2(getContext());

        getAppStartUpDataFromFirebaseDB();


        return view;
    }

    /**
     * Lays out the strip horizontally and binds a new adapter to the current categoryList, with
     * this fragment receiving the taps. It is called again after every wallpaper data change.
     */
    private void setupCategory() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rvCategory.setLayoutManager(linearLayoutManager);
        categoryAdapter = new CategoryAdapter(mContext, categoryList, this);
        rvCategory.setAdapter(categoryAdapter);
    }

    /**
     * Picks one network for the banner and one for the interstitial. If AdMob is active, AdMob is
     * used for each enabled slot and AppLovin for the rest. If only Facebook is active, the same
     * rule applies with Facebook in AdMob's place. With neither, AppLovin serves both slots. For
     * example, with AdMob off, Facebook on, Facebook banner off and AppLovin fully on, the banner
     * comes from AppLovin and the interstitial from Facebook if its flag is set. The load-failure
     * callbacks add a second, runtime fallback to AppLovin.
     */
    private void manageAd() {
        if (isAdMobActive) {
            if (isAdMobBannerAdActive) {
                admobLoadBannerAd();
            }
            else if (isApplovinActive && isApplovinBannerAdActive) {
                applovinCreateBannerAd();
            }


            if (isAdMobInterstitialAdActive) {
                admobInitInterstitialAd();
            }
            else if (isApplovinActive && isApplovinInterstitialAdActive) {
                applovinCreateInterstitialAd();
            }

        }
        else {
            if (isFBAdActive) {
                if (isFBBannerAdActive) {
                    fbLoadBannerAd();
                }
                else if (isApplovinActive && isApplovinBannerAdActive) {
                    applovinCreateBannerAd();
                }


                if (isFBInterstitialAdActive) {
                    fbLoadInterstitialAd();
                }
                else if (isApplovinActive && isApplovinInterstitialAdActive) {
                    applovinCreateInterstitialAd();
                }


                if (isFBRewardedAdActive) {

                }

            }
            else {
                // Reached only when both AdMob and Facebook are inactive, so AppLovin serves both
                // slots on its own switches.
                if (isApplovinActive) {
                    if (isApplovinBannerAdActive) {
                        applovinCreateBannerAd();
                    }
                    if (isApplovinInterstitialAdActive) {
                        applovinCreateInterstitialAd();
                    }
                }
                else {
                    Log.d(TAG, "No Ad load");
                }
            }
        }
    }

    // region ********************** AdMob *************************

    public void admobLoadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        admobAdView.loadAd(adRequest);

        admobAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed();
            }

            // Hides the empty banner and, if AppLovin banners are enabled, puts one in the
            // AppLovin container instead. The AdMob slot is therefore replaced rather than left
            // blank.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // Code to be executed when an ad request fails.
                admobAdView.setVisibility(View.GONE);

                if (isApplovinActive && isApplovinBannerAdActive) {
                    applovinCreateBannerAd();
                }
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
                // for an ad.
                super.onAdImpression();
            }

            // The banner is made visible only after it has loaded, so a failed request never
            // leaves a visible gap.
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
                admobAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }
        });
    }

    /**
     * Starts one asynchronous load using the ad unit id from resources. The result lands in
     * admobInterstitialAd, which the tap handler reads.
     */
    private void admobInitInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(mContext,getString(R.string.interstitial_ad_id), adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The admobInterstitialAd reference stays null until
                        // an ad is loaded.
                        admobInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                    }

                    // Clears the reference so the tap handler skips AdMob, and starts an AppLovin
                    // interstitial if that is enabled. A later tap can then use AppLovin instead.
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                       Log.i(TAG, loadAdError.getMessage());
                        admobInterstitialAd = null;

                        if (isApplovinActive && isApplovinInterstitialAdActive) {
                            applovinCreateInterstitialAd();
                        }
                    }
                });
    }

    /**
     * The stored position is an index into the list the current adapter was built from, which
     * setupWallpaperList also stores in the static wallpaperList. The AdMob dismiss and failure
     * callbacks, the Facebook dismiss callback and the AppLovin display-failure path all call
     * this.
     */
    private void goToWallpaperSwipeScreen() {
        startActivity(new Intent(getContext(), WallpaperSwipeActivity2.class)
                .putExtra("POSITION", clickedWallpaperPosition));
    }

    // endregion

    // region ********************** Facebook *************************

    private void fbLoadBannerAd() {
        // A banner of an earlier call makes way for the new one.
        if (fbAdView != null) {
            fbAdView.destroy();
            llFbAdView.removeView(fbAdView);
        }
        // Instantiate an AdView object.
        fbAdView = new com.facebook.ads.AdView(mContext,
                mContext.getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        llFbAdView.addView(fbAdView);

        // Create an ad listener to get ad events
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            // Logs the error, hides the banner container and falls back to an AppLovin banner if
            // one is enabled.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.d("FB Ad Error:", "" + adError.getErrorCode() + " >> " + adError.getErrorMessage());
                llFbAdView.setVisibility(View.GONE);

                if (isApplovinActive && isApplovinBannerAdActive) {
                    applovinCreateBannerAd();
                }
            }

            // The container is made visible only once an ad has arrived.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback

                llFbAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

            }
        };

        // Request an ad
        fbAdView.loadAd((com.facebook.ads.AdView.AdViewLoadConfig) fbAdView.buildLoadAdConfig()
                .withAdListener(adListener));
    }

    /**
     * Builds a new Facebook interstitial on each call and starts its load. The tap handler shows
     * it only when isAdLoaded() is true, so after a load error the tap falls through to AppLovin
     * or straight to the swipe screen.
     */
    private void fbLoadInterstitialAd() {
        // Instantiate an InterstitialAd object.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(mContext,
                getString(R.string.fb_interstitial_ad_id));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("FB TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("FB TAG", "Interstitial ad dismissed.");
                // Opens the wallpaper that was tapped before the ad, using
                // clickedWallpaperPosition.
                goToWallpaperSwipeScreen();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("FB TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("FB TAG", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("FB TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("FB TAG", "Interstitial ad impression logged!");
            }
        };

        // The listener is attached through the load config, so every event of this load goes to
        // interstitialAdListener.
        fbInterstitialAd.loadAd(
                fbInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    // endregion

    // region ********************** Applovin *************************

    void applovinCreateBannerAd() {
        // Each call replaces the MaxAdView of an earlier one in llApplovinBannerAdView, so the
        // container holds one banner whatever the fallbacks and config triggers.
        if (applovinAdView != null) {
            applovinAdView.destroy();
            llApplovinBannerAdView.removeView(applovinAdView);
        }
        // Uses the banner unit id from resources and the fragment's context.
        applovinAdView = new MaxAdView(getResources().getString(R.string.applovin_banner_ad_id), getContext());
        // The banner reports to this fragment, so its load results also reach onAdLoaded and
        // onAdLoadFailed, the same callbacks the interstitial uses.
        applovinAdView.setListener(this);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width, and a fixed height in pixels taken from the banner_height dimension
        // resource.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        applovinAdView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx));
        applovinAdView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        // Add ad view to view
        llApplovinBannerAdView.addView(applovinAdView);
        applovinAdView.loadAd();
    }

    /**
     * Fires for banner and interstitial loads alike; either one ends the current run of failures.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        // Reset the retry backoff once an ad has loaded
        retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    /**
     * Fires when the interstitial is closed and opens the wallpaper stored in
     * clickedWallpaperPosition, with mContext as the intent's context.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        // Interstitial ad is hidden, open the clicked wallpaper
        startActivity(new Intent(mContext, WallpaperSwipeActivity2.class)
                .putExtra("POSITION", clickedWallpaperPosition));
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    /**
     * Called for load failures of both the banner and the interstitial. Each one schedules a
     * reload of the interstitial, if one exists, after the backoff delay.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Retry the interstitial with exponential backoff (up to 64 seconds)
        retryAttempt++;
        // The exponent is capped at 6. Attempt 1 waits 2^1 = 2 s (2000 ms), attempt 3 waits 8 s,
        // and attempt 6 or later waits 2^6 = 64 s, even though retryAttempt keeps counting.
        long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );

        // The Handler is bound to the thread that delivers this callback, so the reload runs there
        // after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without this check, a failure of a banner-only AppLovin setup would have no
                // interstitial to reload.
                if(applovinInterstitialAd != null) {
                    applovinInterstitialAd.loadAd();
                }
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // Interstitial ad failed to display, load the next ad and open the clicked wallpaper
        if(applovinInterstitialAd != null) {
            applovinInterstitialAd.loadAd();
        }
        // The user still reaches the tapped wallpaper even though the ad could not be shown.
        goToWallpaperSwipeScreen();
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    /**
     * Creates a new interstitial on each call, bound to the host activity, with this fragment as
     * its listener. After onAdHidden or onAdDisplayFailed it is reloaded through the same object.
     */
    void applovinCreateInterstitialAd() {
        applovinInterstitialAd = new MaxInterstitialAd(getString(R.string.applovin_interstitial_ad_id), getActivity() );
        applovinInterstitialAd.setListener(this);

        // Load the first ad
        applovinInterstitialAd.loadAd();
    }

    // endregion

    // region ******** Firebase DB ********

    private void getAppStartUpDataFromFirebaseDB() {

        // This is a persistent listener, so the whole block runs again on every change to
        // AppStartUp, until onDestroyView removes it. Each run rebuilds the ads and the grid.
        appStartUpListener = FirebaseDatabase.getInstance().getReference(Constant.FIREBASE_REAL_TIME_DB_APP_START_UP).addValueEventListener(new ValueEventListener() {
            // Runs on every change to the startup node. It takes the first child whose package
            // name equals this app's and stops the loop there. If no child matches, the static
            // fields keep whatever they held before.
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {

                    for (DataSnapshot childSnapshot : snapshot.getChildren()) {

                        // The Firebase mapper builds an AppData from the child's fields.
                        AppData data = childSnapshot.getValue(AppData.class);

                        if (data.getPackageName().equals("com.jalvonex.jenniekimwallpaper")) {

                            liveAppVersion = data.getLiveAppVersion();
                            forceUpdate = data.getForceUpdate();

                            // **************** Admob ********************

                            Log.d(TAG, "Log 1");

                            isAdMobActive = data.getAdMobActive();
                            isAdMobBannerAdActive = data.getAdMobBannerAdActive();
                            isAdMobInterstitialAdActive = data.getAdMobInterstitialAdActive();
                            isAdMobRewardedAdActive = data.getAdMobRewardedAdActive();
                            isAdMobNativeAdActive = data.getAdMobNativeAdActive();

                            // setupWallpaperList tests this flag after isAdMobActive, so a record
                            // without it reads as off instead of failing to unbox.
                            if(isAdMobNativeAdActive == null) {
                                isAdMobNativeAdActive = false;
                            }

                            // ******************* Applovin ********************

                            isApplovinActive = data.getApplovinAdActive();
                            isApplovinBannerAdActive = data.getApplovinBannerAdActive();
                            isApplovinInterstitialAdActive = data.getApplovinInterstitialAdActive();
                            isApplovinNativeAdActive = data.getApplovinNativeAdActive();

                            // ******************* FB ********************

                            isFBAdActive = data.getFbAdActive();
                            // manageAd and the tap handler test these flags as booleans, so each
                            // missing one is turned into false.
                            if(isFBAdActive == null) {
                                isFBAdActive = false;
                            }

                            isFBBannerAdActive = data.getFbBannerAdActive();
                            if(isFBBannerAdActive == null) {
                                isFBBannerAdActive = false;
                            }

                            isFBInterstitialAdActive = data.getFbInterstitialAdActive();
                            if(isFBInterstitialAdActive == null) {
                                isFBInterstitialAdActive = false;
                            }

                            isFBRewardedAdActive = data.getFbRewardedVideoAdActive();
                            if(isFBRewardedAdActive == null) {
                                isFBRewardedAdActive = false;
                            }

                            isFBNativeAdActive = data.getFbNativeAdActive();
                            if(isFBNativeAdActive == null) {
                                isFBNativeAdActive = false;
                            }

                            break;
                        }
                    }

                    // Skipped when detached. Because manageAd runs on each change, the banner
                    // creators replace any banner they added earlier rather than stacking a new
                    // one on top.
                    if (mContext != null) {
                        manageAd();
                    }

                    // A result of 1 from compareVersionNames for the live version against "2.0.0"
                    // brings up the update panel; any other result loads the wallpapers with no
                    // panel.
                    if (AppUtility2.compareVersionNames(liveAppVersion, "2.0.0") == 1) {

                        // With forceUpdate on, Not now is hidden and nothing loads, so the panel
                        // is all the user sees. With it off, the wallpapers load behind the panel
                        // and Not now reveals them.
                        if (forceUpdate) {
                            btnAppUpdateNotNow.setVisibility(View.GONE);
                        } else {
                            btnAppUpdateNotNow.setVisibility(View.VISIBLE);
                            if(Constant.IS_CATEGORY_EXIST) {
                                // The current in-memory list is bound first, empty on the first
                                // run, so an adapter exists before the data listener rebinds or
                                // notifies it.
                                setupWallpaperList(randomWallpapers);
                                getDataFromFirebaseDBWithCategory();
                            } else {
                                setupWallpaperList(wallpaperList);
                                getDataFromFirebaseDB();
                            }

                            if (mContext != null) AppUtility2.app_launched(mContext);
                        }
                        // Both update branches end by replacing the grid with the panel.
                        rvWallpaper.setVisibility(View.GONE);
                        llAppForceUpdateView.setVisibility(View.VISIBLE);
                    } else {
                        Log.d(TAG, "In else");
                        // Same loading order as the update branch: bind first, then listen, so
                        // wallpaperAdapter exists when updateWallpaperList runs.
                        if(Constant.IS_CATEGORY_EXIST) {
                            setupWallpaperList(randomWallpapers);
                            getDataFromFirebaseDBWithCategory();
                        } else {
                            setupWallpaperList(wallpaperList);
                            getDataFromFirebaseDB();
                        }

                        if (mContext != null) {
                            AppUtility2.app_launched(mContext);
                        }
                    }

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Without the record no ads or wallpapers load, so the user is told.
                if (mContext != null) {
                    Toast.makeText(mContext, getString(R.string.no_dat_found), Toast.LENGTH_SHORT).show();
                }
            }});
    }


    private void getDataFromFirebaseDBWithCategory() {
        // Adds the one persistent listener only while none is registered. Later calls just
        // reshuffle and rebind the lists already in memory.
        if (wallpaperListener == null) {


            wallpaperListener = FirebaseDatabase.getInstance().getReference(Constant.FIREBASE_REAL_TIME_DB_NAME).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // Each change rebuilds all three lists from scratch, so categories and
                    // wallpapers that were removed in the database disappear as well.
                    if (snapshot.exists()) {

                        allWallpapers.clear();
                        categoryList.clear();
                        randomWallpapers.clear();

                        // The synthetic first entry, shown as selected, pairs with
                        // randomWallpapers, which goes to index 0 of allWallpapers below.
                        categoryList.add(new Category("000", "Random", true));

                        for (DataSnapshot dataSnapshot : snapshot.getChildren()) {

                            ArrayList<Wallpaper> subWallpaperList = new ArrayList<>();

                            Log.d(TAG, "No of category >> " + dataSnapshot.getKey());

                            // Each category key must contain "@". The display name is the text
                            // after the first one, so "01@Sea" gives "Sea", while a key without
                            // "@" makes parts[1] throw ArrayIndexOutOfBoundsException.
                            String cType = Objects.requireNonNull(dataSnapshot.getKey());
                            String[] parts = cType.split("@");

                            Category category = new Category(dataSnapshot.getKey(), parts[1], false);

                            categoryList.add(category);

                            // snapshot.child(key) is this same category node, so each of its
                            // wallpapers goes into both the category's own list and the mixed
                            // randomWallpapers.
                            for (DataSnapshot data : snapshot.child(Objects.requireNonNull(dataSnapshot.getKey())).getChildren()) {
                                Wallpaper wallpaper = data.getValue(Wallpaper.class);
                                subWallpaperList.add(wallpaper);
                                randomWallpapers.add(wallpaper);
                            }
                            Log.d(TAG, "subWallpaperList.size() >> " + subWallpaperList.size());
                            allWallpapers.add(subWallpaperList);

                        }

                        // Inserting at 0 shifts the category lists up by one to line them up with
                        // categoryList. With categories A and B, categoryList is [Random, A, B]
                        // and allWallpapers goes from [A, B] to [random, A, B].
                        allWallpapers.add(0, randomWallpapers);

                        Log.d(TAG, "categoryList.size() >>" + categoryList.size());

                        // The strip is rebuilt from new Category objects, so the selection returns
                        // to "Random", and the grid is rebound to the reshuffled mixed list.
                        setupCategory();
                        if(Constant.IS_CATEGORY_EXIST) {
                            setupWallpaperList(randomWallpapers);
                        } else {
                            updateWallpaperList(randomWallpapers);
                        }

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }});

        } else {
            // The listener is already registered, so the lists in memory are rebound and
            // reshuffled without fetching again.
            if(Constant.IS_CATEGORY_EXIST) {
                setupWallpaperList(randomWallpapers);
            } else {
                updateWallpaperList(randomWallpapers);
            }
        }

    }

    private void getDataFromFirebaseDB() {
        // One persistent listener keeps the list current; a later startup change adds no other.
        if (wallpaperListener != null) {
            return;
        }
        wallpaperListener = FirebaseDatabase.getInstance().getReference(Constant.FIREBASE_REAL_TIME_DB_NAME).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // The static list is cleared in place rather than replaced, because
                    // setupWallpaperList already bound this same object to the adapter, and
                    // refilling it updates the grid.
                    wallpaperList.clear();
                    Log.d(TAG, "Wallpape count >>" + snapshot.getChildrenCount());
                    for (DataSnapshot data : snapshot.getChildren()) {
                        Wallpaper wallpaper = data.getValue(Wallpaper.class);
                        wallpaperList.add(wallpaper);
                    }
                    // Shuffles the refilled list and notifies the adapter. If the node does not
                    // exist, nothing changes and no toast is shown.
                    updateWallpaperList(wallpaperList);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    // endregion

    public void setupWallpaperList(List<Wallpaper> wallpaperItemList){
        // Two columns. With the span lookup below, selected rows can take the full width.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);

        // Position 0 and every position that is not a multiple of
        // Constant.AD_AFTER_EACH_ITEM_IN_LIST take one column, and each nonzero multiple spans
        // both. If the constant were 4, positions 4 and 8 would be full width.
        if(isAdMobActive && isAdMobNativeAdActive) {
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (position == 0 || position % Constant.AD_AFTER_EACH_ITEM_IN_LIST != 0) ? 1 : 2;
                }
            });
        }

        rvWallpaper.setLayoutManager(manager);
        if(wallpaperItemList.size() > 0) {
            // Shuffles the caller's list in place, so randomWallpapers or a category sublist
            // changes order on every bind.
            Collections.shuffle(wallpaperItemList);
        }

        // Pointing the static field at the bound list keeps the positions the adapter reports in
        // step with wallpaperList, and lets flat-mode refills reach the grid.
        wallpaperList = wallpaperItemList;

        wallpaperAdapter = new WallpaperAdapter(getContext(), wallpaperItemList, new WallpaperAdapter.onItemClickListener() {
            @Override
            public void onItemClick(Wallpaper wallpaper, int position) {

                // Kept for the ad callbacks, which open the swipe screen only after the
                // interstitial closes.
                clickedWallpaperPosition = position;

                // Tries the networks in a fixed order: a loaded AdMob ad while attached, then a
                // loaded Facebook ad, then a ready AppLovin ad, and otherwise opens the wallpaper
                // directly. The AppLovin branch checks no switches, because that ad object exists
                // only when manageAd or a fallback has created it.
                if (isAdMobActive && isAdMobInterstitialAdActive && admobInterstitialAd != null && mContext != null) {
                    Log.d(TAG, "Position1 >> " + position);
                    admobInterstitialAd.show((Activity) mContext);
                    admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.d(TAG, "The ad was dismissed.");
                            goToWallpaperSwipeScreen();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.d(TAG, "The ad failed to show.");
                            goToWallpaperSwipeScreen();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            admobInterstitialAd = null;
                            Log.d(TAG, "The ad was shown.");
                        }
                    });
                } else if (isFBAdActive && fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
                    fbInterstitialAd.show();
                } else if (applovinInterstitialAd != null && applovinInterstitialAd.isReady()) {
                    applovinInterstitialAd.showAd();
                } else {
                    Log.d(TAG, "Position >> " + position);
                    // No ad is ready, so the tapped position goes straight to the swipe screen.
                    startActivity(new Intent(getContext(), WallpaperSwipeActivity2.class)
                            .putExtra("POSITION", position));
                }

            }
        });

        rvWallpaper.setAdapter(wallpaperAdapter);
    }

    /**
     * Shuffles the given list in place and notifies the current adapter. This changes the grid
     * only when that list is the one the adapter holds. A null or empty list shows the no-data
     * toast.
     */
    public void updateWallpaperList(List<Wallpaper> wallpaperList) {
        if(wallpaperList != null && wallpaperList.size() > 0) {
            Collections.shuffle(wallpaperList, new Random());
            wallpaperAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(mContext, getString(R.string.no_dat_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Forwards a Uri to the host through the interface checked in onAttach; it does nothing after
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * A host that does not implement OnFragmentInteractionListener makes attachment fail with a
     * RuntimeException. mContext is set only for Activity contexts.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof Activity) {
            mContext = context;
        }

        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listeners act on this view; the next view adds them again.
        FirebaseDatabase.getInstance().getReference(Constant.FIREBASE_REAL_TIME_DB_APP_START_UP).removeEventListener(appStartUpListener);
        if (wallpaperListener != null) {
            FirebaseDatabase.getInstance().getReference(Constant.FIREBASE_REAL_TIME_DB_NAME).removeEventListener(wallpaperListener);
            // Clearing the field lets the next view's data method register a new listener, because
            // both data methods skip registration while it is non-null.
            wallpaperListener = null;
        }
    }

    /**
     * Clearing mContext makes database callbacks that arrive later skip manageAd and the toasts.
     * The Facebook banner and interstitial are destroyed here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
        mListener = null;

        if (fbAdView != null) {
            fbAdView.destroy();
        }

        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
        }
    }
    /**
     * The host activity must implement this, because onAttach casts the context to it.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Clears every selection flag, marks the tapped category and rebinds the grid with
     * allWallpapers at the same index. Position 0 gives the mixed list, and position 2 gives the
     * second fetched category. Rebinding shuffles that sublist and stores it in wallpaperList, so
     * later swipe positions refer to it.
     */
    @Override
    public void getSelectedCategory(Category category, int position) {
        for (int i = 0; i < categoryList.size(); i++) {
            categoryList.get(i).setIsSelected(false);
        }
        category.setIsSelected(true);
        categoryAdapter.notifyDataSetChanged();
        setupWallpaperList(allWallpapers.get(position));
    }

}
