/*
 * Pushes each pixel along its direction from the centre by a sine of its distance whose rings move
 * outward over time; the distance floor of 0.001 keeps the centre from dividing by zero.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Sends rings out from the centre, as deep as the slider.
 */
public class RippleFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public RippleFilter() {
        super(intensity, "void main() {"
                + " vec2 p = UV - 0.5;"
                + " float r = max(length(p), 0.001);"
                + " gl_FragColor = FRAME(UV + p / r * sin(r * 60.0 - time * 6.0) * AMOUNT * 0.02);"
                + " }");
    }
}
