/*
 * Base of the Robolectric tests: start and startMain take a screen through its whole lifecycle and
 * then drain the main looper, and clearStaticState resets static holders after every test. The
 * tutorial flag is set before the activity is built, since it must already hold when the screen is
 * created.
 */
package com.galrevio.mygroceries;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens as the app does (MyApplication runs before each test) and clears the static state
 * that Robolectric keeps between tests of one JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** Starts the activity that intent names, through its whole start, and lets posted work run. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible; the idle after it runs what
        // those steps posted, so callers get the settled screen.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** MainActivity as a later launch shows it: the tutorial was done before. */
    protected static MainActivity startMain() {
        Prefs.putBoolean("firstTimeOpen", false);
        return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearStaticState() throws Exception {
        setStatic(Picasso.class, "singleton", null);
        setStatic(GroceryStore.class, "groceries", null);
        com.iap.util.b.resetForTest();
        com.github.javiersantos.appupdater.GooglePlayStandIn.setLatestVersion(null);
        com.google.android.gms.wearable.Wearable.disconnectAll();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField throws NoSuchFieldException if a field is renamed, which fails the
        // teardown instead of leaving the state in place.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
