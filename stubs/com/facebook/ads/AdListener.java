/*
 * Stand-in for Facebook Audience Network's AdListener.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    /** Loaded. */
    void a(Ad ad);

    /** Clicked. */
    void b(Ad ad);

    /** Impression logged. */
    void c(Ad ad);
}
