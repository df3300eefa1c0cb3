/*
 * Covers the navigation drawer, the About screen, the rating prompt, the update check and leaving
 * with back. pick drives a drawer entry through the menu and returns the intent it started, pass
 * advances the main looper clock, and dialog() reads the latest dialog.
 */
package com.galrevio.mygroceries;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.internal.NavigationMenuItemView;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.appupdater.GooglePlayStandIn;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTestBase {

    static final String ID = "details?id=com.galrevio.mygroceries";
    /**
     * The web form of the same store page, which the rating prompt opens when no store app can
     * take the market link.
     */
    static final String WEB = "http://play.google.com/store/apps/" + ID;

    static void pass(int seconds) {
        // Moves the looper clock forward, running delayed tasks whose time has come.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // no frames are drawn here: settle the drawer as a frame would
    static boolean settledOpen(DrawerLayout d) {
        pass(1);
        d.computeScroll();
        idle();
        return d.isDrawerOpen(Gravity.START);
    }

    static Intent pick(MainActivity a, int id) {
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawer() {
        MainActivity a = startMain();
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        Toolbar t = a.findViewById(R.id.toolbar);
        // The drawer toggle is found as the toolbar's ImageButton child, since no id reaches it.
        for (int i = 0; i < t.getChildCount(); i++) {
            if (t.getChildAt(i) instanceof ImageButton) t.getChildAt(i).performClick();
        }
        assertTrue(settledOpen(drawer));
        assertEquals(AboutActivity.class.getName(), pick(a, R.id.nav_about).getComponent().getClassName());
        // Picking an entry also closes the drawer.
        assertFalse(settledOpen(drawer));

        // The feedback entry starts a chooser; the mail intent it wraps is read from EXTRA_INTENT.
        Intent mail = pick(a, R.id.nav_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback%40groceries.example", mail.getDataString());
        assertEquals("MyGroceries Feedback - Version 1.2.5", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals("market://" + ID, pick(a, R.id.nav_rate).getDataString());
        // Rating from the drawer turns the masterSwitch preference off; without a purchase, the
        // remove-ads entry starts nothing.
        assertFalse(Prefs.getBoolean("masterSwitch", true));
        assertNull(pick(a, R.id.nav_ads));

        NavigationView nav = a.findViewById(R.id.nav_view);
        RecyclerView menu = (RecyclerView) nav.getChildAt(0);
        // The View entry is clicked as a row of the NavigationView's internal RecyclerView, so the
        // checked item the view itself sets can be read afterwards.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (row instanceof NavigationMenuItemView && ((NavigationMenuItemView) row).getItemData().getItemId() == R.id.nav_view)
                row.performClick();
        }
        idle();
        // With an empty list, View only shows "Add an item!" and leaves Home checked.
        assertEquals("Add an item!", dialog().getTitleView().getText());
        assertEquals(R.id.nav_home, nav.getCheckedItem().getItemId());
        GroceryStore.addGrocery(a, new Grocery("Milk", "", "", null, 1, 2, 0));
        // Once one grocery exists, View swaps the container to the card fragment and Home swaps it
        // back to the list.
        pick(a, R.id.nav_view);
        android.support.v4.app.FragmentManager f = a.getSupportFragmentManager();
        assertTrue(f.findFragmentById(R.id.container) instanceof GroceryCardFragment);
        pick(a, R.id.nav_home);
        assertTrue(f.findFragmentById(R.id.container) instanceof GroceryListFragment);
    }

    @Test
    public void about() {
        AboutActivity a = start(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        assertEquals("Version 1.2.5", ((TextView) a.findViewById(R.id.appVersion)).getText());
        String[] rows = {"Advanced RecyclerView", "h6ah4i/android-advancedrecyclerview",
                "Floating Search View", "arimorty/floatingsearchview", "TextDrawable", "amulyakhare/TextDrawable"};
        // Each n maps to rows index n / 9 * 2, giving 0, 2 and 4, so the first, tenth and last of
        // the twenty libraries are checked; the next entry of rows is each one's repository path.
        for (int n : new int[]{0, 9, 19}) {
            a.findViewById(R.id.librariesButton).performClick();
            idle();
            assertEquals(20, dialog().getItems().size());
            assertEquals(rows[n / 9 * 2], dialog().getItems().get(n));
            RecyclerView rv = dialog().getRecyclerView();
            // Rows past the first screen are not laid out until scrolled to, and
            // findViewHolderForAdapterPosition would return null for 19.
            rv.scrollToPosition(n);
            idle();
            rv.findViewHolderForAdapterPosition(n).itemView.performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("https://github.com/" + rows[n / 9 * 2 + 1], i.getDataString());
        }
        a.findViewById(R.id.developerButton).performClick();
        assertEquals("https://www.developer.example", shadowOf(a).getNextStartedActivity().getDataString());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    static MaterialDialog resume(ActivityController<MainActivity> c, int remaining) {
        // "remaining" is written before pause and resume so the check on resume sees it; the
        // returned dialog is just the latest one and may be an earlier dialog.
        Prefs.putInt("remaining", remaining);
        c.pause().resume();
        idle();
        return dialog();
    }

    @Test
    public void ratePrompt() {
        Prefs.putBoolean("firstTimeOpen", false);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Two remaining shows nothing; one shows the prompt and puts the count back to at least
        // 15.
        assertNull(resume(c, 2));
        MaterialDialog d = resume(c, 1);
        assertEquals("Rate MyGroceries", d.getTitleView().getText());
        assertTrue(Prefs.getInt("remaining", 0) >= 15);

        // a browser, no store app
        shadowOf(c.get().getApplication()).checkActivities(true);
        shadowOf(c.get().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), new ResolveInfo());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(WEB, shadowOf(c.get()).getNextStartedActivity().getDataString());
        assertFalse(Prefs.getBoolean("masterSwitch", true));

        Prefs.putBoolean("masterSwitch", true);
        d = resume(c, 1);
        assertTrue(d.isShowing());
        d.getActionButton(DialogAction.NEUTRAL).performClick();
        // After the neutral button, another resume with one remaining opens no new dialog: the
        // latest is still the closed one.
        assertSame(d, resume(c, 1));
        assertFalse(d.isShowing());
    }

    @Test
    public void updateCheck() {
        // Equal versions give no alert while "1.2.10" does, so versions are compared part by part
        // as numbers; as text it would sort before "1.2.5".
        GooglePlayStandIn.setLatestVersion("1.2.5");
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        GooglePlayStandIn.setLatestVersion("1.2.10");
        MainActivity a = startMain();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update available", shadowOf(d).getTitle());
        assertEquals("A new version is available for MyGroceries.", shadowOf(d).getMessage());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://" + ID, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void doubleBackExits() {
        MainActivity a = startMain();
        a.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // After five seconds the next back counts as a first press again and shows the toast a
        // second time; the third press comes at once and exits.
        pass(5);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        Intro i = start(Intro.class, new Intent(a, Intro.class));
        // The intro also needs two presses.
        i.onBackPressed();
        assertFalse(i.isFinishing());
        i.onBackPressed();
        assertTrue(i.isFinishing());
    }
}
