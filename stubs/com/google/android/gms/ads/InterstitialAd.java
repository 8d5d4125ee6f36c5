/*
 * Stand-in for Google Mobile Ads' InterstitialAd: no ad network is reached, so it is never
 * loaded and showing it does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /** Loaded? */
    public boolean a() {
        return false;
    }

    /** Loading? */
    public boolean b() {
        return false;
    }

    /** Show. */
    public void c() {
    }
}
