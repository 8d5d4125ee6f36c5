package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Splits red and blue away from the centre, by the slider.
 */
public class ChromaticFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public ChromaticFilter() {
        super(intensity, "void main() {"
                + " vec2 d = (UV - 0.5) * AMOUNT * 0.1;"
                + " gl_FragColor = vec4(FRAME(UV + d).r, FRAME(UV).g, FRAME(UV - d).b, 1.0);"
                + " }");
    }
}
