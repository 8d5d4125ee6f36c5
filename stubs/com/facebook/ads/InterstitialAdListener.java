/*
 * Stand-in for Facebook Audience Network's InterstitialAdListener.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /** Displayed. */
    void d(Ad ad);

    /** Dismissed. */
    void e(Ad ad);
}
