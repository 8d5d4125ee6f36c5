/*
 * Stand-in for Google Mobile Ads' banner AdView, added to the screens' ad container. No ad
 * network is reached, so it never fills: an empty FrameLayout that takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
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
