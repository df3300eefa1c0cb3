/*
 * Drives MainActivity under Robolectric through a shopping session: going from the list tab to the
 * swipe-card tab, swiping cards with the two floating buttons, choosing how many days of recent
 * purchases to leave out, and leaving a session partway. Each test seeds GroceryStore before
 * startMain(). It then acts only through helpers that click a view or a dialog button and run the
 * main looper one second ahead, so posted work and newly shown dialogs are in place before the
 * next assertion.
 */
package com.galrevio.mygroceries;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShoppingSessionTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private final long day = 24 * 60 * 60 * 1000L;
    private MainActivity activity;

    @Before
    public void loadCardsInline() {
        // Runs every AsyncTask on the calling thread, so background loading started by a click
        // finishes before the click helper returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Moves the main looper clock one second ahead and runs everything posted within that time,
     * delayed posts included; every action helper ends with this.
     */
    private static void idleSecond() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View tab(int position) {
        // The bar sits below relative_layout in the column it was attached with.
        ViewGroup column = (ViewGroup) activity.findViewById(R.id.relative_layout).getParent();
        // Child 1 of the column is the tab bar, and position picks a tab: the tests use 0 for the
        // list and 1 for the cards. If the layout's child order changes, this fails the cast or
        // returns the wrong view.
        return ((ViewGroup) column.getChildAt(1)).getChildAt(position);
    }

    private void click(View view) {
        view.performClick();
        idleSecond();
    }

    /**
     * Presses a button on the most recently shown dialog, failing if that dialog is not showing,
     * and returns it so the caller can read its title.
     */
    private static MaterialDialog press(DialogAction action) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getActionButton(action).performClick();
        idleSecond();
        return dialog;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Toolbar toolbar() {
        return activity.findViewById(R.id.toolbar);
    }

    @Test
    public void cartWithoutGroceriesAsksForOneAndStaysOnList() {
        activity = startMain();
        // With an empty store, the card tab only opens a dialog. Confirming it must leave the list
        // fragment in place, the list tab selected and no menu item 1, the item that opens the
        // exclusion dialog, on the toolbar.
        click(tab(1));
        assertEquals("Add an item!", press(DialogAction.POSITIVE).getTitleView().getText());
        assertTrue(shown() instanceof GroceryListFragment);
        assertTrue(tab(0).isSelected());
        assertNull(toolbar().getMenu().findItem(1));
    }

    @Test
    public void swipingRightMarksPurchasedAndSaves() {
        GroceryStore.addGrocery(app, new Grocery("Milk", "2", "cold", null, 1, 2, 0));
        GroceryStore.addGrocery(app, new Grocery("Eggs", "", "", null, 1, 2, 0));
        activity = startMain();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_view));
        idleSecond();
        SwipeFlingAdapterView stack = activity.findViewById(R.id.swipe_cards);
        View card = stack.getSelectedView();
        assertEquals("Milk Quantity: 2 cold", text(card, R.id.title_text_view) + " "
                + text(card, R.id.quantity_text_view) + " " + text(card, R.id.notes_text_view));
        Grocery milk = GroceryStore.getGrocery(0);
        assertEquals(milk.getLightDominantColor(), ((ColorDrawable) card.findViewById(R.id.root).getBackground()).getColor());
        assertEquals(milk.getDominantColor(), ((ColorDrawable) card.findViewById(R.id.image_view).getBackground()).getColor());

        // The left button passes Milk without buying it: Eggs comes up and Milk's time stays 0.
        // Milk then comes back, because the second right press is the one that empties the stack.
        click(activity.findViewById(R.id.left_fab));
        assertEquals("Eggs", text(stack.getSelectedView(), R.id.title_text_view));
        click(activity.findViewById(R.id.right_fab));
        assertEquals(0, GroceryStore.getGrocery(0).getTimePurchased());
        click(activity.findViewById(R.id.right_fab));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.finishedTextView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.right_fab).getVisibility());

        // Reloading from storage checks that both purchases were saved, not only set in memory; a
        // daysSince of 0 means bought today.
        GroceryStore.load(app);
        assertEquals(0, RandomUtils.daysSince(GroceryStore.getGrocery(0).getTimePurchased()));
        assertEquals(0, RandomUtils.daysSince(GroceryStore.getGrocery(1).getTimePurchased()));
    }

    @Test
    public void excludingThreeDaysLeavesOutYesterdaysPurchase() {
        // Eggs was bought one day ago and Tea five days ago, so a three-day window must drop Eggs
        // and keep Tea.
        long now = System.currentTimeMillis();
        GroceryStore.addGrocery(app, new Grocery("Eggs", "", "", null, 1, 2, now - day));
        GroceryStore.addGrocery(app, new Grocery("Tea", "", "", null, 1, 2, now - 5 * day));
        activity = startMain();
        click(tab(1));
        Fragment before = shown();
        // Menu item 1 exists only in the card view and opens a single-choice dialog; before any
        // choice, index 0 is selected.
        toolbar().getMenu().performIdentifierAction(1, 0);
        idleSecond();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, dialog.getSelectedIndex());
        // Row 2 is the three-day choice, as the excludeDays assertion below confirms.
        dialog.getRecyclerView().getChildAt(2).performClick();
        press(DialogAction.POSITIVE);

        assertEquals(3, activity.excludeDays);
        // Choosing rebuilds the card view with a new fragment, whose adapter then holds only Tea,
        // the same object as store entry 1.
        assertNotSame(before, shown());
        Adapter cards = ((SwipeFlingAdapterView) activity.findViewById(R.id.swipe_cards)).getAdapter();
        assertEquals(1, cards.getCount());
        assertSame(GroceryStore.getGrocery(1), cards.getItem(0));
        // Reopening the dialog preselects the saved choice, index 2.
        toolbar().getMenu().performIdentifierAction(1, 0);
        assertEquals(2, ((MaterialDialog) ShadowDialog.getLatestDialog()).getSelectedIndex());
    }

    @Test
    public void leavingWhileSwipingAsksFirst() {
        GroceryStore.addGrocery(app, new Grocery("Milk", "", "", null, 1, 2, 0));
        activity = startMain();
        click(tab(1));
        // A left swipe starts the session, so leaving now asks first; the negative button keeps
        // the card tab and card view.
        click(activity.findViewById(R.id.left_fab));
        click(tab(0));
        assertEquals("Warning", press(DialogAction.NEGATIVE).getTitleView().getText());
        assertTrue(tab(1).isSelected());
        assertTrue(shown() instanceof GroceryCardFragment);

        click(tab(0));
        // Confirming moves to the list and removes the card-view menu item.
        press(DialogAction.POSITIVE);
        assertTrue(tab(0).isSelected());
        assertTrue(shown() instanceof GroceryListFragment);
        assertNull(toolbar().getMenu().findItem(1));
    }
}
