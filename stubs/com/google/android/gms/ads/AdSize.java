/*
 * Stand-in for Google Mobile Ads' AdSize: only the banner size that the screens ask for.
 */
package com.google.android.gms.ads;

public class AdSize {
    /** The banner size every screen sets on its AdView. */
    public static final AdSize g = new AdSize();

    private AdSize() {
    }
}
