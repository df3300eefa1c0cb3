// Stands in for the Play billing helper and answers unpaid: setup and queries succeed, nothing is
// owned unless a test grants it, and a purchase flow buys nothing (it succeeds only for a SKU a test
// granted).
package com.iap.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class b {

    private static final Set<String> owned = new HashSet<String>();

    public interface a {
        void a(com.iap.util.c result, com.iap.util.f info);
    }

    public interface b_2 {
        void a(com.iap.util.c result);
    }

    public interface c {
        void a(com.iap.util.c result, com.iap.util.d inventory);
    }

    // The key is neither checked nor decoded.
    public b(Context context, String base64Key) {
    }

    public void a(b_2 listener) {
        listener.a(new com.iap.util.c(com.iap.util.c.OK, "Setup successful."));
    }

    public void a(c listener) {
        listener.a(new com.iap.util.c(com.iap.util.c.OK, "Inventory refreshed."),
                new com.iap.util.d(new HashSet<String>(owned)));
    }

    public void a(Activity activity, String sku, int requestCode, a listener) {
        if (owned.contains(sku)) {
            listener.a(new com.iap.util.c(com.iap.util.c.OK, "Success"), new com.iap.util.f(sku));
        } else {
            listener.a(new com.iap.util.c(com.iap.util.c.USER_CANCELED, "User cancelled."), null);
        }
    }

    public boolean a(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void a() {
    }

    // Test hooks: only a test's own call may use these; nothing in the app or the stand-ins does.
    public static void ownForTest(String sku) {
        owned.add(sku);
    }

    public static void resetForTest() {
        owned.clear();
    }
}
