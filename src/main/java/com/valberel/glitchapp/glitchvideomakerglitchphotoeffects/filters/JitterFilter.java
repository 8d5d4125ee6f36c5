package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Shakes the whole frame at random, as far as the slider.
 */
public class JitterFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public JitterFilter() {
        super(intensity, "void main() {"
                + " vec2 shake = vec2(rand(vec2(time, 1.0)), rand(vec2(time, 2.0))) - 0.5;"
                + " gl_FragColor = FRAME(UV + shake * AMOUNT * 0.1);"
                + " }");
    }
}
