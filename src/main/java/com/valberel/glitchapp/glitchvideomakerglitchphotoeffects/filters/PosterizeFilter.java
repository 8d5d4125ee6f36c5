package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Cuts each colour to fewer levels the further the slider goes.
 */
public class PosterizeFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public PosterizeFilter() {
        super(intensity, "void main() {"
                + " float levels = max(2.0, 16.0 - AMOUNT * 14.0);"
                + " gl_FragColor = vec4(floor(FRAME(UV).rgb * levels) / levels, 1.0);"
                + " }");
    }
}
