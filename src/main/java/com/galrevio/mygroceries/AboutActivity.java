/*
 * Shows the about screen: a toolbar with an up arrow, a version label, a button that lists the
 * bundled libraries in a dialog and opens the chosen one's page, and a button that opens the
 * developer's page. Both buttons hand a web address to whatever app handles ACTION_VIEW. Any
 * toolbar menu selection, including the up arrow, closes the screen.
 */
package com.galrevio.mygroceries;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Both calls make the toolbar show the home/up arrow and respond to it, and
        // onOptionsItemSelected then handles the tap.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setTitleTextColor(Color.WHITE);

        ((TextView) findViewById(R.id.appVersion)).setText("Version 1.2.5");

        // Display names for the library dialog. Position i here must match position i in
        // libraryLinks, because the tapped row's index is used to look up the link.
        final CharSequence[] libraries = {
                "Advanced RecyclerView",
                "AppIntro",
                "AppUpdater",
                "Asynchronous Http Client for Android",
                "BottomBar",
                "CircleImageView",
                "Disk LRU Cache",
                "EasyPreferences",
                "fast-serialization",
                "Floating Search View",
                "FloatingActionButton",
                "Material CircularProgressView",
                "Material DateTime Picker",
                "Material Dialogs",
                "OkHttp",
                "Picasso",
                "Picasso 2 OkHttp 3 Downloader",
                "PicassoPalette",
                "Swipecards",
                "TextDrawable"
        };
        // Links in the same order as libraries. Adding, removing or reordering an entry in one
        // array without the other opens the wrong page, or throws ArrayIndexOutOfBoundsException
        // if this array is the shorter one.
        final String[] libraryLinks = {
                "https://github.com/h6ah4i/android-advancedrecyclerview",
                "https://github.com/PaoloRotolo/AppIntro",
                "https://github.com/javiersantos/AppUpdater",
                "https://github.com/loopj/android-async-http",
                "https://github.com/roughike/BottomBar",
                "https://github.com/hdodenhof/CircleImageView",
                "https://github.com/JakeWharton/DiskLruCache",
                "https://github.com/Pixplicity/EasyPreferences",
                "https://github.com/RuedigerMoeller/fast-serialization#fast-serialization",
                "https://github.com/arimorty/floatingsearchview",
                "https://github.com/makovkastar/FloatingActionButton",
                "https://github.com/rahatarmanahmed/CircularProgressView",
                "https://github.com/wdullaer/MaterialDateTimePicker",
                "https://github.com/afollestad/material-dialogs",
                "https://github.com/square/okhttp",
                "https://github.com/square/picasso",
                "https://github.com/JakeWharton/picasso2-okhttp3-downloader",
                "https://github.com/florent37/PicassoPalette",
                "https://github.com/Diolor/Swipecards",
                "https://github.com/amulyakhare/TextDrawable"
        };

        ((Button) findViewById(R.id.librariesButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on every click, and the Close button only dismisses it.
                new MaterialDialog.Builder(AboutActivity.this)
                        .title("Used Libraries")
                        .negativeText("Close")
                        .items(libraries)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // which is the position of the tapped row, so tapping the first
                                // name (which = 0) opens libraryLinks[0].
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(libraryLinks[which]));
                                startActivity(i);
                            }
                        })
                        .show();
            }
        });

        ((Button) findViewById(R.id.developerButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The developer page is opened by any app that handles ACTION_VIEW for this
                // address.
                Intent i  = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.developer.example"));
                startActivity(i);
            }
        });
    }

    /**
     * Finishes on any menu item without checking its id, so the up arrow acts like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        finish();
        return true;
    }
}
