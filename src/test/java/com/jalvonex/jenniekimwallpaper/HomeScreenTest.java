/*
 * Robolectric tests of the home screen against edited copies of the sample database. They cover
 * which start-up record is read, the update panel, which ad network fills the banner, native ad
 * slots in the grid, interstitials before the swipe screen, the category strip and the rate
 * prompt. Each case writes its edited database before launching MainActivity, and the assertions
 * read HomeFragment's static fields together with the views. tearDown resets the process-wide
 * singletons after each test.
 */
package com.jalvonex.jenniekimwallpaper;

import static com.jalvonex.jenniekimwallpaper.AppHost.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalvonex.jenniekimwallpaper.activity.MainActivity;
import com.jalvonex.jenniekimwallpaper.activity.WallpaperSwipeActivity2;
import com.jalvonex.jenniekimwallpaper.adapter.WallpaperAdapter;
import com.jalvonex.jenniekimwallpaper.fragment.HomeFragment;
import com.jalvonex.jenniekimwallpaper.helper.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Both the update button and the rate prompt's positive button are expected to open this store
     * address.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.jalvonex.jenniekimwallpaper";

    @After
    public void tearDown() {
        AppHost.reset();
    }

    /**
     * The database is written before the launch, because the fragment reads it while the activity
     * starts.
     */
    private static Activity launch(Consumer<JsonObject> edit) throws Exception {
        AppHost.useDatabase(edit);
        return AppHost.launch();
    }

    /**
     * Turns all three ad networks off, so no banner is added and no interstitial comes before the
     * swipe screen.
     */
    private static Consumer<JsonObject> noAds() {
        return record("adMobActive", false, "fbAdActive", false, "applovinAdActive", false);
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.rvWallpaperLis);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so the
     * cell must already be on screen.
     */
    private static void tap(RecyclerView grid, int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivWallpaper).performClick();
    }

    /** A finger's tap at the centre of the view's place in the window, dispatched through the decor view. */
    private static void touch(Activity activity, View view) {
        // Uses window coordinates, because the decor view receives events relative to the window's
        // origin.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View decor = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // Unlike performClick, a DOWN then UP at one spot passes through each parent's touch
        // handling, as a real finger's tap would.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            decor.dispatchTouchEvent(event);
            // MotionEvent objects come from a pool, and recycle returns each one after dispatch.
            event.recycle();
        }
    }

    @Test
    public void launchReadsTheAppsOwnRecordAndFillsTheGrid() throws Exception {
        // Adds a second record for another package, with a newer version and AdMob off. The
        // assertions below still see the sample's values, so that record is ignored.
        Activity activity = launch(database -> {
            JsonObject other = database.getAsJsonObject("AppStartUp").getAsJsonObject("0").deepCopy();
            other.addProperty("packageName", "com.example.other");
            other.addProperty("liveAppVersion", "9.0.0");
            other.addProperty("adMobActive", false);
            database.getAsJsonObject("AppStartUp").add("1", other);
        });

        assertEquals("2.0.0", HomeFragment.liveAppVersion);
        assertTrue(HomeFragment.isAdMobActive);
        assertEquals(View.GONE, activity.findViewById(R.id.llAppUpdateView).getVisibility());
        RecyclerView grid = grid(activity);
        // Six cells, which is too few to reach the first native ad slot at position 11.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertTrue(HomeFragment.wallpaperList.get(0).getUrl().startsWith("stubs/images/wallpaper"));
        ImageView cell = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivWallpaper);
        // The image decodes off the main thread, so the test settles until the drawable arrives.
        AppHost.settleUntil(() -> cell.getDrawable() != null);
        assertNotNull(cell.getDrawable());

        // Closed before its record arrives: the closed screen's listener gets no answer.
        AppHost.useDatabase(record("liveAppVersion", "1.5.0"));
        // The activity is destroyed before any settle, so the 1.5.0 record can only arrive after
        // its fragment is gone.
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        AppHost.settle();
        // The static field still holds the first launch's value, so the 1.5.0 record was not
        // applied.
        assertEquals("2.0.0", HomeFragment.liveAppVersion);
    }

    @Test
    public void optionalUpdateShowsThePanelUntilNotNow() throws Exception {
        // A different live version with forceUpdate off: the panel shows in place of the grid.
        Activity activity = launch(record("liveAppVersion", "2.1.0", "forceUpdate", false));
        View panel = activity.findViewById(R.id.llAppUpdateView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, grid(activity).getVisibility());

        activity.findViewById(R.id.btnUpdateApp).performClick();
        // The shadow records the started intent instead of leaving the app.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_LINK, store.getDataString());

        // "Not now" hides the panel and shows the grid, which is already filled with all six
        // wallpapers.
        activity.findViewById(R.id.btnUpdateAppNotNow).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, grid(activity).getVisibility());
        assertEquals(6, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void forcedUpdateOffersNoWayPastThePanel() throws Exception {
        Activity activity = launch(record("liveAppVersion", "2.0.1", "forceUpdate", true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llAppUpdateView).getVisibility());
        // With forceUpdate set, the "Not now" button is gone and the panel cannot be dismissed.
        assertEquals(View.GONE, activity.findViewById(R.id.btnUpdateAppNotNow).getVisibility());
        // No adapter at all: the grid is not filled behind a forced update.
        assertNull(grid(activity).getAdapter());
    }

    @Test
    public void admobServesTheBannerWhenActive() throws Exception {
        // A record() call with no pairs leaves the sample record unchanged, and that record has
        // AdMob serving the banner.
        Activity activity = launch(record());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.fb_banner_container)).getChildCount());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.llApplovinBannerAdView)).getChildCount());
    }

    @Test
    public void facebookServesBannersWhenAdMobIsOff() throws Exception {
        // Both Facebook and AppLovin banners are on with AdMob off. Only Facebook's container gets
        // a child, so Facebook is chosen ahead of AppLovin.
        Activity activity = launch(record("adMobActive", false, "fbAdActive", true, "fbBannerAdActive", true,
                "applovinAdActive", true, "applovinBannerAdActive", true));
        LinearLayout facebook = activity.findViewById(R.id.fb_banner_container);
        assertEquals(1, facebook.getChildCount());
        assertEquals(View.VISIBLE, facebook.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.llApplovinBannerAdView)).getChildCount());
    }

    @Test
    public void appLovinServesTheBannerWhenTheChosenNetworksBannerIsOff() throws Exception {
        // AdMob stays active but its banner is off, so AppLovin fills its container and the AdMob
        // view is hidden.
        Activity activity = launch(record("adMobBannerAdActive", false, "applovinAdActive", true,
                "applovinBannerAdActive", true));
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.llApplovinBannerAdView)).getChildCount());

        activity = launch(record("adMobActive", false, "applovinAdActive", true, "applovinBannerAdActive", true));
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.llApplovinBannerAdView)).getChildCount());

        // With every network off, no banner is added to the AppLovin container.
        activity = launch(noAds());
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.llApplovinBannerAdView)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void admobNativeAdTakesEveryEleventhCellAtFullWidth() throws Exception {
        // Twenty-three wallpapers leave room for two native ad slots.
        Activity activity = launch(AppHost.wallpapers(23));
        RecyclerView grid = grid(activity);
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // Wallpaper positions, each taking one of the two spans.
        for (int position : new int[]{0, 10, 12}) {
            assertEquals(R.layout.view_wallpaper_item, grid.getAdapter().getItemViewType(position));
            assertEquals(1, spans.getSpanSize(position));
        }
        // Positions 11 and 22, the non-zero multiples of 11, hold ads that span both columns.
        for (int position : new int[]{11, 22}) {
            assertEquals(R.layout.admob_native_ad_item, grid.getAdapter().getItemViewType(position));
            assertEquals(2, spans.getSpanSize(position));
        }
        // The ad is scrolled into view so its view holder is bound and its class can be checked.
        grid.scrollToPosition(11);
        AppHost.settle();
        assertTrue(grid.findViewHolderForAdapterPosition(11) instanceof WallpaperAdapter.NativeAdVieHolder);

        // The ads come between the wallpapers: the last of the 23 is at position 24.
        assertEquals(25, grid.getAdapter().getItemCount());
        grid.scrollToPosition(24);
        AppHost.settle();
        tap(grid, 24);
        AppHost.settle();
        // The tap at adapter position 24 sends wallpaper index 22, because the two ads before it
        // are subtracted: 24 - 2 = 22.
        assertEquals(22, shadowOf(activity).getNextStartedActivity().getIntExtra("POSITION", -1));
    }

    @Test
    public void tapShowsTheReadyInterstitialThenOpensTheSwipeScreenAtThatPosition() throws Exception {
        Consumer<JsonObject> facebook = record("adMobActive", false, "fbAdActive", true, "fbInterstitialAdActive", true);
        Consumer<JsonObject> appLovin = record("adMobActive", false, "applovinAdActive", true,
                "applovinInterstitialAdActive", true);
        // Each network gets a fresh launch and a reset afterwards, so one case's singletons do not
        // carry into the next.
        for (Consumer<JsonObject> network : List.of(record(), facebook, appLovin)) {
            Activity activity = launch(network);
            tap(grid(activity), 3);
            // Nothing has started right after the tap, because the interstitial comes first and
            // the swipe screen opens only after settling.
            assertNull(shadowOf(activity).getNextStartedActivity());
            AppHost.settle();
            Intent swipe = shadowOf(activity).getNextStartedActivity();
            assertEquals(WallpaperSwipeActivity2.class.getName(), swipe.getComponent().getClassName());
            // The tapped position, 3, arrives as the POSITION extra.
            assertEquals(3, swipe.getIntExtra("POSITION", -1));
            AppHost.reset();
        }
    }

    @Test
    public void tapWithNoAdReadyOpensTheSwipeScreenAtOnce() throws Exception {
        Activity activity = launch(noAds());
        tap(grid(activity), 1);
        // No settle here: with no ad ready, the intent is sent during the click itself.
        Intent swipe = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperSwipeActivity2.class.getName(), swipe.getComponent().getClassName());
        assertEquals(1, swipe.getIntExtra("POSITION", -1));
    }

    @Test
    public void categoriesListRandomAndEachKeysNameAndShowTheChosenOne() throws Exception {
        // The category switch is turned on for this test by writing the static field's storage
        // directly through Unsafe, at its base and offset.
        Field flag = Constant.class.getField("IS_CATEGORY_EXIST");
        Unsafe unsafe = ReflectionHelpers.getStaticField(Unsafe.class, "theUnsafe");
        // Initialised first, or its initialiser would later write the false back over the switch.
        unsafe.ensureClassInitialized(Constant.class);
        Object base = unsafe.staticFieldBase(flag);
        long offset = unsafe.staticFieldOffset(flag);
        unsafe.putObject(base, offset, Boolean.TRUE);
        try {
            Activity activity = launch(database -> {
                // Builds the categories "1@Blackpink" with 2 wallpapers and "2@Solo" with 3. Each
                // wallpapers() call replaces JennieKimWallpaper, so each list is taken before the
                // next call.
                JsonObject categories = new JsonObject();
                AppHost.wallpapers(2).accept(database);
                categories.add("1@Blackpink", database.getAsJsonObject("JennieKimWallpaper"));
                AppHost.wallpapers(3).accept(database);
                categories.add("2@Solo", database.getAsJsonObject("JennieKimWallpaper"));
                database.add("JennieKimWallpaper", categories);
            });
            RecyclerView strip = activity.findViewById(R.id.rvCategory);
            assertEquals(View.VISIBLE, strip.getVisibility());
            // Three entries: a leading "Random" entry plus the two categories.
            assertEquals(3, strip.getAdapter().getItemCount());
            // The grid starts on "Random", which shows all 5 wallpapers from both categories.
            assertEquals(5, grid(activity).getAdapter().getItemCount());
            TextView solo = strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvCategoryName);
            assertEquals("Random", ((TextView) strip.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.tvCategoryName)).getText().toString());
            assertEquals("Solo", solo.getText().toString());

            // Touching "Solo" refills both the grid and the shared list with its 3 wallpapers.
            touch(activity, solo);
            AppHost.settle();
            assertEquals(3, grid(activity).getAdapter().getItemCount());
            assertEquals(3, HomeFragment.wallpaperList.size());
        } finally {
            // Restored in finally, so later tests run with categories off even when an assertion
            // fails.
            unsafe.putObject(base, offset, Boolean.FALSE);
        }
    }

    @Test
    public void ratePromptComesFromTheThirdLaunchUntilAnswered() throws Exception {
        // The launch count lives in shared preferences, which AppHost.reset does not clear, so it
        // grows across these launches.
        AppHost.useDatabase(noAds());
        for (int launch = 1; launch <= 2; launch++) {
            AppHost.launch();
            assertNull(ShadowDialog.getLatestDialog());
            AppHost.reset();
            AppHost.useDatabase(noAds());
        }
        // On the third launch the count reaches 3 and the prompt shows.
        Activity activity = AppHost.launch();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // "Rate now" stores the answer and then opens the store page.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(STORE_LINK, shadowOf(activity).getNextStartedActivity().getDataString());

        // Clears the record of earlier dialogs, so the next check only sees new ones.
        ShadowDialog.reset();
        AppHost.launch();
        // Once the prompt is answered, a fourth launch shows no prompt.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
