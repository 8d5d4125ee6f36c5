/*
 * Stand-in for Facebook Audience Network's InterstitialAd: no ad network is reached, so every
 * load reports onError, it is never loaded and showing it does nothing.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    /** Destroy. */
    public void a() {
    }

    /** Loaded? */
    public boolean b() {
        return false;
    }

    /** Show. */
    public void c() {
    }
}
