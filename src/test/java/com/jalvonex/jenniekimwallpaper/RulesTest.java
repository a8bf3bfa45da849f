/*
 * Checks three helpers under Robolectric. AppUtility2 compares version names number by number.
 * WallpaperUtils2 turns a sized image URL into its full-size form. SharePref2 has default values
 * and keeps written values across separate instances on the same context.
 */
package com.jalvonex.jenniekimwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalvonex.jenniekimwallpaper.helper.SharePref2;
import com.jalvonex.jenniekimwallpaper.utility.AppUtility2;
import com.jalvonex.jenniekimwallpaper.utility.WallpaperUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void compareVersionNamesComparesNumberByNumber() {
        // Each pair is compared part by part as numbers. In this pair 2.0.1 is above 2.0.0 because
        // of the third part, and the asserted results here are only 1, 0 and -1.
        assertEquals(1, AppUtility2.compareVersionNames("2.0.1", "2.0.0"));
        assertEquals(0, AppUtility2.compareVersionNames("2.0.0", "2.0.0"));
        assertEquals(-1, AppUtility2.compareVersionNames("1.9.9", "2.0.0"));
        // 2.10 beats 2.9.9 because the second parts compare as numbers (10 > 9), although "10"
        // would sort before "9" as text. The next line shows that 2.0 equals 2.0.0, so a shorter
        // name is not ranked lower for its length alone.
        assertEquals(1, AppUtility2.compareVersionNames("2.10", "2.9.9"));
        assertEquals(0, AppUtility2.compareVersionNames("2.0", "2.0.0"));
    }

    @Test
    public void hdImageUrlDropsTheSizeSuffixOnly() {
        // The "=w344-h610-no" size part becomes "=s0" and the "?authuser=0" query is kept. The
        // next assertion shows that a path without such a part comes back unchanged.
        assertEquals("https://images.example/photo=s0?authuser=0",
                WallpaperUtils2.getHdImageURL("https://images.example/photo=w344-h610-no?authuser=0"));
        assertEquals("stubs/images/wallpaper1.png", WallpaperUtils2.getHdImageURL("stubs/images/wallpaper1.png"));
    }

    @Test
    public void sharePrefKeepsItsValuesAcrossInstances() {
        // On a fresh store the disclaimer is not yet agreed, the swipe guide is set to show, and
        // the last category is the empty string.
        Context context = RuntimeEnvironment.getApplication();
        SharePref2 first = new SharePref2(context);
        assertFalse(first.isDisclaimerAgree());
        assertTrue(first.getIsSwipeInfoViewShow());
        assertEquals("", first.getLastSelectedCategory());

        first.setDisclaimerAgree(true);
        first.setIsSwipeInfoViewShow(false);
        first.setLastSelectedCategory("2@Solo");
        // A new SharePref2 on the same context reads what the first one wrote, so the values are
        // persisted rather than held in the instance.
        SharePref2 second = new SharePref2(context);
        assertTrue(second.isDisclaimerAgree());
        assertFalse(second.getIsSwipeInfoViewShow());
        assertEquals("2@Solo", second.getLastSelectedCategory());
    }
}
