/*
 * Checks MainActivity's ads with and without a purchase: when the interstitial dialog opens, that
 * none follows the tutorial, the banner and placeholder an unpaid user sees, and how a purchase
 * makes the screen finish and start its own intent again. Screens start through AppTestBase, which
 * resets the purchase state after each test, so each test sets up what it needs before the step
 * that should see it.
 */
package com.galrevio.mygroceries;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsAndPremiumTest extends AppTestBase {

    @Test
    public void interstitialShowsAtTheTwentiethCountAndClosingRestartsIt() {
        MainActivity activity = startMain();
        // Nine results open no dialog and the tenth does.
        for (int i = 0; i < 9; i++) {
            activity.onActivityResult(0, 0, null);
        }
        assertNull(ShadowDialog.getLatestDialog());
        activity.onActivityResult(0, 0, null);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());

        // After closing, 19 counts keep the same latest dialog and one more opens a new one, so
        // closing starts the count again from zero and twenty counts are needed once more.
        ad.dismiss();
        idle();
        activity.incrementAdCounter(19);
        assertSame(ad, ShadowDialog.getLatestDialog());
        activity.incrementAdCounter(1);
        assertTrue(ShadowDialog.getLatestDialog() != ad && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noInterstitialRightAfterTheTutorial() {
        Prefs.putBoolean("firstTimeOpen", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = start(MainActivity.class, intent.putExtra("afterTutorial", true));
        // Twenty counts, a full round, still open no dialog when the screen was started with
        // afterTutorial, while the banner stays visible.
        activity.incrementAdCounter(20);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAdView).getVisibility());
    }

    @Test
    public void unpaidShowsAdsAndOnlyAGrantedPurchaseRestarts() {
        Prefs.putBoolean("firstTimeOpen", false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        View placeholder = activity.findViewById(R.id.adsPlaceHolder);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerAdView).getVisibility());
        // The placeholder shows at creation and is hidden once posted work runs; it still takes
        // clicks and opens a store page.
        idle();
        assertEquals(View.GONE, placeholder.getVisibility());

        placeholder.performClick();
        assertEquals("market://details?id=com.galrevio.findmycarandroidwear",
                shadowOf(activity).getNextStartedActivity().getDataString());

        MenuItem removeAds = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_ads);
        // Without a purchase, the drawer entry neither finishes the screen nor starts anything;
        // after ownForTest("premium"), the same entry finishes the screen and starts its own
        // intent again.
        activity.onNavigationItemSelected(removeAds);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        com.iap.util.b.ownForTest("premium");
        activity.onNavigationItemSelected(removeAds);
        assertTrue(activity.isFinishing());
        assertSame(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void premiumRemovesTheDrawerEntryAndRestartsAScreenWithAds() {
        com.iap.util.b.ownForTest("premium");
        MainActivity activity = startMain();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertNull(menu.findItem(R.id.nav_ads));
        assertEquals(View.GONE, activity.findViewById(R.id.bannerAdView).getVisibility());
        com.iap.util.b.resetForTest();

        // This screen was built while nothing was owned; once the purchase appears, its next pause
        // and resume restart it, so the check runs on resume and not only at creation.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        com.iap.util.b.ownForTest("premium");
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertSame(controller.get().getIntent(), shadowOf(controller.get()).getNextStartedActivity());
    }
}
