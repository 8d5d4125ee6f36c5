package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.config;

/**
 * Ad unit ids for every screen: the AdMob ids are Google's published test units, the Facebook ids
 * plain placeholders. The ad classes in stubs/ are stand-ins, so nothing here reaches a network.
 */
public class AdConfig {
    public static final String ADMOB_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String FB_BANNER_ID = "YOUR_PLACEMENT_ID";
    public static final String FB_INTERSTITIAL_ID = "YOUR_PLACEMENT_ID";
}
