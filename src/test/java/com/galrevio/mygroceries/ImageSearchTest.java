/*
 * Runs the image search flow end to end against a local ImageSearchServer: a fresh server per
 * test, its address written to the "imageSearchEndpoint" preference, and screens driven by clicks,
 * key events and delivered results. Work that finishes on other threads is polled with await,
 * which also advances the main looper, so the assertions after it see the posted results.
 */
package com.galrevio.mygroceries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.arlib.floatingsearchview.FloatingSearchView;

import imagesearch.ImageSearchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageSearchTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();
    private ImageSearchServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and the real port is read back through getPort, which every URL here
        // uses, so the endpoint can only be written after the server exists.
        server = new ImageSearchServer(0);
        endpoint("/api");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void searchPickAndSaveAnImage() throws Exception {
        MainActivity main = startMain();
        main.findViewById(R.id.fab).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        GroceryViewActivity view = start(GroceryViewActivity.class, add);
        Menu menu = ((Toolbar) view.findViewById(R.id.toolbar)).getMenu();
        // Toolbar item 0 with an empty name only shows the "Empty item title" dialog and starts no
        // search.
        menu.performIdentifierAction(0, 0);
        assertEquals("Empty item title", ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText());
        assertNull(shadowOf(view).getNextStartedActivity());

        ((EditText) view.findViewById(R.id.itemEditText)).setText("Red apple");
        // With a name, the same item starts ImageSearchActivity; the intent is kept so its result
        // can be delivered back to this screen.
        menu.performIdentifierAction(0, 0);
        Intent search = shadowOf(view).getNextStartedActivity();
        ImageSearchActivity images = start(ImageSearchActivity.class, search);
        RecyclerView list = (RecyclerView) images.findViewById(R.id.mRecyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        View loading = images.findViewById(R.id.loadingView);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // The loading view is still up after the first hit arrives and is gone after two seconds
        // of looper time, so it is hidden by a delayed step and not by the result itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, loading.getVisibility());

        // a search action sends the query as it now stands
        ((FloatingSearchView) images.findViewById(R.id.floating_search_view)).setSearchFocused(true);
        EditText input = (EditText) images.findViewById(R.id.search_bar_text);
        input.setText("Milk and apples");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> list.getAdapter().getItemCount() == 2);
        // Tapping the first hit returns a result whose action is the chosen image URL on the local
        // server.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent result = shadowOf(images).getResultIntent();
        String url = "http://127.0.0.1:" + server.getPort() + "/img/apple.png";
        assertEquals(url, result.getAction());

        // Once the image has loaded and its colors are applied off the main thread, the background
        // leaves the primary color and item 0 reads "Remove Image".
        shadowOf(view).receiveResult(search, Activity.RESULT_OK, result);
        int primary = app.getResources().getColor(R.color.colorPrimary);
        ImageView image = (ImageView) view.findViewById(R.id.imageView);
        await(() -> ((ColorDrawable) image.getBackground()).getColor() != primary);
        assertEquals("Remove Image", menu.findItem(0).getTitle());
        // Saving stores the URL together with colors taken from the image: the dominant one
        // differs from the primary color and the light one equals the background shown.
        view.findViewById(R.id.fab).performClick();
        Grocery grocery = GroceryStore.getGrocery(0);
        assertEquals(url, grocery.getImageURL());
        assertNotEquals(primary, grocery.getDominantColor());
        assertEquals(((ColorDrawable) image.getBackground()).getColor(), grocery.getLightDominantColor());

        server.stop(); // the list shows it from Picasso's disk cache alone
        // Even a canceled result makes the main list refresh and show the saved row.
        shadowOf(main).receiveResult(add, Activity.RESULT_CANCELED, null);
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.mRecyclerView);
        await(() -> rows.getChildCount() == 1
                && ((ImageView) rows.getChildAt(0).findViewById(R.id.image)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void noHitsShowTheEmptyViewAndErrorsEndTheScreen() throws Exception {
        ImageSearchActivity images = search();
        // "bread" against the working endpoint returns no hits, which shows the empty view.
        await(() -> images.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // A malformed response and then an unreachable server must each end in the same error
        // dialog.
        endpoint("/malformed");
        errorEndsTheScreen(search());
        server.stop();
        errorEndsTheScreen(search());
    }

    private ImageSearchActivity search() {
        return start(ImageSearchActivity.class, new Intent(app, ImageSearchActivity.class).putExtra("item", "bread"));
    }

    private void errorEndsTheScreen(ImageSearchActivity images) throws Exception {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Error", dialog.getTitleView().getText());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertTrue(images.isFinishing());
    }

    private void endpoint(String path) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("imageSearchEndpoint", "http://127.0.0.1:" + server.getPort() + path).commit();
    }

    /** The HTTP client and Picasso answer on their own threads and post to the main looper. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 20 ms, real time and looper time alike, about twenty seconds in
        // all; the final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }
}
