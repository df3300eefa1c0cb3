// Stands in for the Play services ad listener: a() when an ad has loaded, c() when it was closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void c() {
    }
}
