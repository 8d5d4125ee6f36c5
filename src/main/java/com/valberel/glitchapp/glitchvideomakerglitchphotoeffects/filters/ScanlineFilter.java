package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Darkens every other band of rows, as much as the slider.
 */
public class ScanlineFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public ScanlineFilter() {
        super(intensity, "void main() {"
                + " float line = step(0.5, fract(UV.y * resolution.y / 4.0));"
                + " gl_FragColor = vec4(FRAME(UV).rgb * (1.0 - line * AMOUNT), 1.0);"
                + " }");
    }
}
