package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Mirrors the left side onto the right, from the edge at 0 to the middle at full slider.
 */
public class MirrorFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public MirrorFilter() {
        super(intensity, "void main() {"
                + " float axis = 1.0 - AMOUNT * 0.5;"
                + " vec2 p = UV;"
                + " if (p.x > axis) p.x = 2.0 * axis - p.x;"
                + " gl_FragColor = FRAME(p);"
                + " }");
    }
}
