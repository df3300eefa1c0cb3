/*
 * Shows a four-slide first-run tutorial. When the user skips or finishes it, the code records that
 * the first run is over and opens MainActivity. Leaving with Back takes two presses within five
 * seconds.
 */
package com.galrevio.mygroceries;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.pixplicity.easyprefs.library.Prefs;

public class Intro extends AppIntro {

    private boolean backPressedOnce;

    @Override
    public void init(Bundle savedInstanceState) {
        // On KitKat and later the content is laid out behind the status bar, so the slide colors
        // fill the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // The first slide takes the theme's primary color, while the others use fixed hex colors.
        addSlide(AppIntroFragment.newInstance(
                "MyGroceries",
                "Your personalized shopping list",
                R.drawable.app_icon,
                getResources().getColor(R.color.colorPrimary)));
        addSlide(AppIntroFragment.newInstance(
                "Shopping List",
                "In the Shopping List, you can add, remove, edit, and reorder your groceries.",
                R.drawable.tutorial_slide_1,
                Color.parseColor("#B08038")));
        addSlide(AppIntroFragment.newInstance(
                "Shopping Session",
                "When going shopping, start a shopping session! " +
                        "Remove items after you put them in your real shopping cart.",
                R.drawable.tutorial_slide_2,
                Color.parseColor("#1565C0")));
        addSlide(AppIntroFragment.newInstance(
                "Android Wear",
                "MyGroceries also works on Android Wear smartwatches! " +
                        "You can view and clear items right from your wrist.",
                R.drawable.tutorial_slide_3,
                Color.parseColor("#8E24AA")));
        setSkipText("Skip");
        setDoneText("Done");
    }

    @Override
    public void onSkipPressed() {
        launchMainActivity();
    }

    @Override
    public void onNextPressed() {}

    @Override
    public void onDonePressed() {
        launchMainActivity();
    }

    @Override
    public void onSlideChanged() {

    }

    /**
     * The first press shows a toast and sets backPressedOnce, and a handler clears the flag 5000
     * ms later. A second press within that window calls finishAffinity, which closes this activity
     * and the activities below it in the task that share its affinity.
     */
    @Override
    public void onBackPressed() {
        if (!backPressedOnce) {
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            backPressedOnce = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 5000);
        } else {
            finishAffinity();
        }
    }

    private void launchMainActivity() {
        // Saved through the Prefs library under "firstTimeOpen".
        Prefs.putBoolean("firstTimeOpen", false);
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared instead of a
        // new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Marks this launch as coming from the tutorial.
        intent.putExtra("afterTutorial", true);
        startActivity(intent);
    }
}
