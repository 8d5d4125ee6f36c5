/*
 * Stand-in for Facebook Audience Network's banner AdView, added to banner_container. No ad
 * network is reached, so every request reports onError: an empty FrameLayout that takes no room.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Requests a banner, which is never filled. */
    public void a() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    /** Destroy: the banner leaves its container. */
    public void b() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
