/*
 * Stand-in for Facebook Audience Network's Ad: what the ad callbacks receive. Ad services are not
 * rebuilt here.
 */
package com.facebook.ads;

public interface Ad {
}
