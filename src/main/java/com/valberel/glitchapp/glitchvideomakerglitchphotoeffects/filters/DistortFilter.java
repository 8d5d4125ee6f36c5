package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Bulges the frame like a lens, as strongly as the slider.
 */
public class DistortFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public DistortFilter() {
        super(intensity, "void main() {"
                + " vec2 p = UV - 0.5;"
                + " gl_FragColor = FRAME(0.5 + p * (1.0 + AMOUNT * dot(p, p) * 2.0));"
                + " }");
    }
}
