package com.galrevio.mygroceries;

import android.support.v7.app.AppCompatActivity;

/**
 * Common parent of the app's own screens.
 */
public class BaseActivity extends AppCompatActivity {
}
