/*
 * Averages a 3-by-3 grid of samples spaced AMOUNT * 0.01 apart in texture units, so at slider zero
 * all nine samples hit the same point and the frame comes out unchanged.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Blurs the frame over a box as wide as the slider.
 */
public class BlurFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public BlurFilter() {
        super(intensity, "void main() {"
                + " vec4 sum = vec4(0.0);"
                + " for (int i = -1; i <= 1; i++) for (int j = -1; j <= 1; j++)"
                + " sum += FRAME(UV + vec2(float(i), float(j)) * AMOUNT * 0.01);"
                + " gl_FragColor = sum / 9.0;"
                + " }");
    }
}
