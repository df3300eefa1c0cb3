/*
 * Walks through the app's screens as a user following each one would: it builds the launcher
 * activity from the package manager's launch intent, drains the main looper, prints the visible
 * view tree, then takes the next intent that activity started and repeats. The loop ends when a
 * screen starts nothing. Output goes to standard out as indented text, two spaces per level of
 * view nesting.
 */
package com.galrevio.mygroceries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, not a test: MyApplication, then the launcher activity of the
 * manifest and each activity it starts, printing what each screen shows (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    private static void print(View view, String indent) {
        // Returning here also skips every child, so a hidden container hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            System.out.println(indent + "[toolbar] " + toolbar.getTitle());
            for (int i = 0; i < toolbar.getMenu().size(); i++)
                System.out.println(indent + "  [action] " + toolbar.getMenu().getItem(i).getTitle());
        } else if (view instanceof TextView && (((TextView) view).length() > 0 || ((TextView) view).getHint() != null)) {
            TextView text = (TextView) view;
            System.out.println(indent + text.getText() + (text.getHint() != null ? " (" + text.getHint() + ")" : ""));
        }
        // A toolbar's children are not visited, since its title and menu items were printed above.
        if (view instanceof ViewGroup && !(view instanceof Toolbar))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
