package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.config;

import android.graphics.Bitmap;

/**
 * State shared between screens. isImageMode and selectedBitmap are read by GlitchCamera, and
 * nothing in the app sets them, so it films from the camera.
 */
public class AppSettings {
    public static boolean cameraFlag = false;
    public static boolean isRecording = false;
    public static Boolean isImageMode = false;
    public static Bitmap selectedBitmap;
}
