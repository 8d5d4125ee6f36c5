/*
 * Stand-in for Facebook Audience Network's AdSize: only the banner size that the screens ask for.
 */
package com.facebook.ads;

public class AdSize {
    /** The banner size every screen asks for. */
    public static final AdSize c = new AdSize();

    private AdSize() {
    }
}
