// Stands in for EasyPreferences: static get/put of booleans and ints on the SharedPreferences
// chosen once through the builder a_2.
package com.f.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class a {

    private static SharedPreferences prefs;

    public static boolean a(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public static int a(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void b(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void b(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static class a_2 {
        private Context context;
        private int mode;
        private String name;
        private boolean useDefault;

        public a_2 a(Context context) {
            this.context = context;
            return this;
        }

        public a_2 a(int mode) {
            this.mode = mode;
            return this;
        }

        public a_2 a(String name) {
            this.name = name;
            return this;
        }

        public a_2 a(boolean useDefaultSharedPreferences) {
            this.useDefault = useDefaultSharedPreferences;
            return this;
        }

        @SuppressWarnings("deprecation")
        public void a() {
            prefs = useDefault ? PreferenceManager.getDefaultSharedPreferences(context)
                    : context.getSharedPreferences(name, mode);
        }
    }
}
