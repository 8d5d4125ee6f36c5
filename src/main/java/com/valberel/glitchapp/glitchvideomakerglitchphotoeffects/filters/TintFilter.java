/*
 * Blends each colour towards itself times (1.0, 0.2, 0.8) by AMOUNT, so a slider value equal to
 * the frame width cuts green to a fifth and blue to four fifths.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Tints the frame magenta, as much as the slider.
 */
public class TintFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public TintFilter() {
        super(intensity, "void main() {"
                + " vec3 c = FRAME(UV).rgb;"
                + " gl_FragColor = vec4(mix(c, c * vec3(1.0, 0.2, 0.8), AMOUNT), 1.0);"
                + " }");
    }
}
