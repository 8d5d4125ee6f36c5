package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.config;

/**
 * Held by ShareActivity, which shares through its own intents and calls nothing on it.
 */
public class ShareHelper {
}
