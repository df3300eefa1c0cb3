/*
 * Prepares process-wide services before any activity or service starts. It configures the Prefs
 * store, installs a shared Picasso instance that uses OkHttp and a sized memory cache, and loads
 * GroceryStore so its data is ready.
 */
package com.galrevio.mygroceries;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

public class MyApplication extends Application {
    @Override
    public void onCreate () {
        super.onCreate();

        new Prefs.Builder()
                .setContext(this)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getLargeMemoryClass();

        // A quarter of the large memory class goes to the image cache
        int cacheSize = (1024 * 1024 * memoryClass) / 4;

        Picasso built = new Picasso.Builder(this)
                        .downloader(new com.jakewharton.picasso.OkHttp3Downloader(this))
                        .memoryCache( new LruCache(cacheSize))
                        .build();

        // The singleton must be installed before any Picasso.with() call, or Picasso throws
        // IllegalStateException.
        Picasso.setSingletonInstance(built);

        GroceryStore.load(this);
    }
}
