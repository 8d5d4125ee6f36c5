package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Shifts the red channel one way and the blue the other, by the slider.
 */
public class ColorShiftFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public ColorShiftFilter() {
        super(intensity, "void main() {"
                + " vec2 d = vec2(AMOUNT * 0.1, 0.0);"
                + " gl_FragColor = vec4(FRAME(UV + d).r, FRAME(UV).g, FRAME(UV - d).b, 1.0);"
                + " }");
    }
}
