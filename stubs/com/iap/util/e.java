// Stands in for the billing key helper. The stand-in reads no key, so nothing is decoded: each
// method returns its argument unchanged.
package com.iap.util;

public class e {

    public static String a(String s) {
        return s;
    }

    public static String b(String s) {
        return s;
    }

    public static String c(String s) {
        return s;
    }
}
