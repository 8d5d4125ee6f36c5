/*
 * Stand-in for Facebook Audience Network's AdError: what a request that is not filled reports.
 */
package com.facebook.ads;

public class AdError {
}
