/*
 * Stand-in for Google Mobile Ads' banner AdView: a View that the screens add to their ad
 * container. No ad network is reached, so it never fills and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Requests a banner; with no network nothing comes back. */
    public void loadAd(AdRequest request) {
    }

    /** Pause. */
    public void b() {
    }

    /** Destroy: the banner leaves its container. */
    public void c() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
