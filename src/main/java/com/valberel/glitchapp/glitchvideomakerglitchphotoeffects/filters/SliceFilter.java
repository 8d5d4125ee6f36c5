/*
 * Cuts the frame into 20 bands of equal height; each band draws a new random sideways shift ten
 * times a second, up to AMOUNT * 0.15 either way in texture units.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Shifts horizontal slices sideways at random, as far as the slider.
 */
public class SliceFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public SliceFilter() {
        super(intensity, "void main() {"
                + " float band = floor(UV.y * 20.0);"
                + " float shift = (rand(vec2(band, floor(time * 10.0))) - 0.5) * AMOUNT * 0.3;"
                + " gl_FragColor = FRAME(vec2(UV.x + shift, UV.y));"
                + " }");
    }
}
