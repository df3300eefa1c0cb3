/*
 * Covers startup. On a first launch, MainActivity sends the user to the Intro tutorial. Intro's
 * skip button clears the firstTimeOpen preference and returns to MainActivity with an
 * afterTutorial extra, and MainActivity then shows the empty list without redirecting again. The
 * second test checks a one-time pass over stored groceries at start that drops image URLs and sets
 * colours from the name.
 */
package com.galrevio.mygroceries;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchGoesThroughTheTutorialToTheList() {
        Context app = RuntimeEnvironment.getApplication();
        // Started from the launcher intent with firstTimeOpen unset, the activity must start Intro
        // next.
        MainActivity first = start(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent tutorial = shadowOf(first).getNextStartedActivity();
        assertEquals(Intro.class.getName(), tutorial.getComponent().getClassName());

        Intro intro = start(Intro.class, tutorial);
        intro.findViewById(R.id.skip).performClick();
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("afterTutorial", false));
        assertFalse(Prefs.getBoolean("firstTimeOpen", true));

        MainActivity activity = start(MainActivity.class, main);
        assertEquals("MyGroceries", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertTrue(activity.findViewById(R.id.drawer_layout) != null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void oneTimePassRecomputesColoursFromTheName() {
        Context app = RuntimeEnvironment.getApplication();
        GroceryStore.addGrocery(app, new Grocery("Milk", "", "", "http://img/milk.png", 1, 2, 0));
        startMain();

        Grocery milk = GroceryStore.getGrocery(0);
        assertNull(milk.getImageURL());
        // Both colours come from ColorGenerator keyed by the name: DARK for the dominant colour
        // and LIGHT for the light one.
        assertEquals(ColorGenerator.DARK.getColor("Milk"), milk.getDominantColor());
        assertEquals(ColorGenerator.LIGHT.getColor("Milk"), milk.getLightDominantColor());
        // Reloading shows that the cleared URL was saved, not only changed in memory.
        GroceryStore.load(app);
        assertNull(GroceryStore.getGrocery(0).getImageURL());

        // A URL set after the pass survives a second start, so the pass does not run again.
        GroceryStore.getGrocery(0).setImageURL("http://img/milk.png");
        startMain();
        assertEquals("http://img/milk.png", GroceryStore.getGrocery(0).getImageURL());
    }
}
