// Stands in for the Play services ad listener: onAdLoaded() and onAdClosed().
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
