package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Bends the frame sideways in a moving sine wave, as deep as the slider.
 */
public class WaveFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public WaveFilter() {
        super(intensity, "void main() {"
                + " float shift = sin(UV.y * 40.0 + time * 5.0) * AMOUNT * 0.05;"
                + " gl_FragColor = FRAME(vec2(UV.x + shift, UV.y));"
                + " }");
    }
}
