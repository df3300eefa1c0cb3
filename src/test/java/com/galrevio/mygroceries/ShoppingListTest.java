/*
 * Drives the shopping list through MainActivity and GroceryViewActivity and checks GroceryStore's
 * saved data: row labels and images, adding, editing and deleting an item, reordering by drag and
 * reloading the saved file. When a test needs a filled list, groceries are stored with add before
 * a screen starts. Results from the item screen are handed back to MainActivity with
 * receiveResult, after which the list refreshes.
 */
package com.galrevio.mygroceries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShoppingListTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "h2000dp")
    public void rowsShowNameLabelAndImage() throws Exception {
        // Each day count pairs with the label at the same index: 10 days reads "last week", 40
        // "last month", 400 "over a year ago", and a time three days ahead is shown by its date.
        int[] days = {0, 1, 3, 10, 20, 40, 100, 400, -3};
        String[] labels = {"today", "yesterday", "3 days ago", "last week", "2 weeks ago", "last month",
                "3 months ago", "over a year ago", "on " + date(daysAgo(-3))};
        Prefs.putBoolean("reset_images", true);
        for (int day : days)
            add("Tea", null, daysAgo(day));
        // Time 0 gives Milk no purchased label, and without an image URL its tile is an oval in
        // the name's light generated color.
        add("Milk", null, 0);
        add("Jam", "http://img/jam.png", 0);
        Bitmap jam = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Field cache = Picasso.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Cache) cache.get(Picasso.with(app))).set("http://img/jam.png\nresize:50x50\ncenterInside\n", jam);
        RecyclerView list = list(startMain());

        for (int i = 0; i < days.length; i++)
            assertEquals("Purchased " + labels[i], row(list, i).purchased.getText());
        assertEquals("Milk", row(list, 9).title.getText());
        assertEquals("", row(list, 9).purchased.getText());
        ShapeDrawable tile = (ShapeDrawable) row(list, 9).image.getDrawable();
        assertTrue(tile.getShape() instanceof OvalShape);
        assertEquals(ColorGenerator.LIGHT.getColor("Milk"), tile.getPaint().getColor());
        assertEquals(jam, ((BitmapDrawable) row(list, 10).image.getDrawable()).getBitmap());
    }

    @Test
    public void fabAddsAGrocery() {
        MainActivity main = startMain();
        click(main, R.id.fab);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Index -1 asks the item screen for a new grocery instead of an existing row.
        assertEquals(-1, intent.getIntExtra("index", 0));
        GroceryViewActivity view = start(GroceryViewActivity.class, intent);

        click(view, R.id.fab);
        assertEquals("Empty item title", title());
        assertEquals(0, GroceryStore.getCount());
        field(view, R.id.itemEditText).setText("Tea");
        view.onBackPressed();
        // Saving with no name only shows a dialog and stores nothing; with unsaved text, back asks
        // before leaving.
        assertEquals("Discard changes?", title());
        view.findViewById(R.id.lastPurchasedEditText).requestFocus();
        idle();
        // Focusing the purchased field opens the date picker fragment under the tag
        // "Datepickerdialog".
        DatePickerDialog picker = (DatePickerDialog) view.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The month argument counts from 0 as in Calendar, so the field shows it one higher.
        picker.onDayOfMonthSelected(2020, 2, 5);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("Purchased on 3/5/2020", field(view, R.id.lastPurchasedEditText).getText().toString());
        click(view, R.id.fab);

        assertTrue(view.isFinishing());
        Grocery tea = GroceryStore.getGrocery(0);
        assertEquals("3/5/2020", date(tea.getTimePurchased()));
        // With no image, the saved colors come from ColorGenerator's dark and light palettes for
        // the name.
        assertEquals(ColorGenerator.DARK.getColor("Tea"), tea.getDominantColor());
        assertEquals(ColorGenerator.LIGHT.getColor("Tea"), tea.getLightDominantColor());
        shadowOf(main).receiveResult(intent, 0, null);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.emptyView).getVisibility());
        assertEquals("Tea", row(list(main), 0).title.getText());
    }

    @Test
    public void rowOpensToViewEditAndDelete() {
        add("Milk", null, daysAgo(2));
        MainActivity main = startMain();
        row(list(main), 0).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        GroceryViewActivity view = start(GroceryViewActivity.class, intent);
        // An opened row starts read-only; after one fab tap and no change, back leaves without
        // asking.
        assertEquals(false, field(view, R.id.itemEditText).isEnabled());
        assertEquals("Milk", field(view, R.id.itemEditText).getText().toString());
        click(view, R.id.fab);
        view.onBackPressed();
        assertTrue(view.isFinishing());

        view = start(GroceryViewActivity.class, intent);
        click(view, R.id.fab);
        view.findViewById(R.id.lastPurchasedEditText).requestFocus();
        assertEquals("Delete purchase date?", title());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        field(view, R.id.itemEditText).setText("");
        click(view, R.id.fab);
        // An empty name blocks saving with an error dialog.
        assertEquals("You must input an item before saving.", dialog().getContentView().getText().toString());
        field(view, R.id.itemEditText).setText("Oat");
        view.onBackPressed();
        assertEquals("Discard changes?", title());
        // Back only asks, so the store keeps the old name until the fab saves.
        assertEquals("Milk", GroceryStore.getGrocery(0).getName());
        click(view, R.id.fab);
        Grocery oat = GroceryStore.getGrocery(0);
        assertEquals("Oat", oat.getName());
        // The edit keeps the row's uniqueID 0, and the cleared date saves as 0.
        assertEquals(0, oat.uniqueID);
        assertEquals(0, oat.getTimePurchased());

        view = start(GroceryViewActivity.class, intent);
        // Toolbar item 1 asks to delete the grocery by name and finishes the screen once
        // confirmed.
        view.<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(1, 0);
        assertEquals("Delete Oat?", title());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(view.isFinishing());
        shadowOf(main).receiveResult(intent, 0, null);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyView).getVisibility());
        add("Tea", null, 0);
        // The new item gets uniqueID 1 although the list was empty, so an ID is not the current
        // count.
        assertEquals(1, GroceryStore.getGrocery(0).uniqueID);
    }

    @Test
    public void dropReordersAndSaves() {
        // split("") yields one string per letter, so A, B and C are stored in that order.
        for (String name : "ABC".split(""))
            add(name, null, 0);
        RecyclerView list = list(startMain());
        // Moving position 0 to 2 takes A to the end: BCA in the store and on screen, with A
        // keeping uniqueID 0.
        WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), GroceryAdapter.class).onMoveItem(0, 2);
        idle();

        assertEquals("BCA", names());
        assertEquals("A", row(list, 2).title.getText());
        assertEquals(0, GroceryStore.getGrocery(2).uniqueID);
        // Reloading from the file gives the same order, so the move was written out and not only
        // held in memory.
        GroceryStore.load(app);
        assertEquals("BCA", names());
    }

    @Test
    public void restartShowsTheSavedListInOrder() {
        for (String name : "ABCD".split(""))
            add(name, null, 0);
        // After B is removed and the file reloaded, uniqueIDs run 0, 1, 2 in list order.
        GroceryStore.removeGrocery(app, 1);
        GroceryStore.load(app);

        RecyclerView list = list(startMain());
        assertEquals("ACD", names());
        for (int i = 0; i < 3; i++) {
            assertEquals(i, GroceryStore.getGrocery(i).uniqueID);
            assertEquals("ACD".substring(i, i + 1), row(list, i).title.getText());
        }
    }

    @Test
    public void anUnreadableSavedListIsNotSavedOver() throws Exception {
        add("A", null, 0);
        java.io.File file = app.getFileStreamPath("groceries");
        // Keeping only the first 8 bytes leaves a file that cannot be read back as a list; loading
        // it must give an empty list and leave the file byte for byte as it was.
        byte[] cut = java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(file.toPath()), 8);
        java.nio.file.Files.write(file.toPath(), cut);
        GroceryStore.load(app);

        assertEquals(0, GroceryStore.getCount());
        assertTrue(java.util.Arrays.equals(cut, java.nio.file.Files.readAllBytes(file.toPath())));
    }

    private void add(String name, String imageUrl, long timePurchased) {
        // Writes a grocery straight through GroceryStore, with no screen involved.
        GroceryStore.addGrocery(app, new Grocery(name, "", "", imageUrl, 1, ColorGenerator.LIGHT.getColor(name), timePurchased));
    }

    private static long daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        // Past days are moved late in their day, while today keeps the current time, which 23:00
        // would push into the future; a negative count lands ahead of now.
        if (days != 0)
            calendar.set(Calendar.HOUR_OF_DAY, 23);
        return calendar.getTimeInMillis();
    }

    private static String date(long time) {
        // Uses the default time zone, as daysAgo does, so a time and its formatted date fall on
        // the same calendar day.
        return new SimpleDateFormat("M/d/yyyy").format(new Date(time));
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.mRecyclerView);
    }

    private static GroceryViewHolder row(RecyclerView list, int position) {
        return (GroceryViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static TextView field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String title() {
        return dialog().getTitleView().getText().toString();
    }

    private static String names() {
        String names = "";
        // Concatenates names in store order, giving "BCA" after the drag.
        for (Grocery grocery : GroceryStore.getGroceries())
            names += grocery.getName();
        return names;
    }
}
