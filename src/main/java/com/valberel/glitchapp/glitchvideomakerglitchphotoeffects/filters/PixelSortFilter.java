/*
 * Each pixel compares itself with seven points at lower y, spaced AMOUNT * 0.02 apart, and shows
 * the brightest of them; at slider zero every sample is the pixel itself.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Drags bright pixels down in streaks as long as the slider.
 */
public class PixelSortFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public PixelSortFilter() {
        super(intensity, "void main() {"
                + " vec2 best = UV;"
                + " for (int i = 1; i < 8; i++) {"
                + " vec2 p = UV - vec2(0.0, float(i) * AMOUNT * 0.02);"
                + " if (luma(p) > luma(best)) best = p;"
                + " }"
                + " gl_FragColor = FRAME(best);"
                + " }");
    }
}
