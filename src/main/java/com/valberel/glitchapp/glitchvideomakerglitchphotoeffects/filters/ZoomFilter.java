/*
 * Samples the centre of the frame scaled up by 1 + AMOUNT, so a slider value equal to the frame
 * width shows the middle half at double size.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Zooms into the centre, by the slider.
 */
public class ZoomFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public ZoomFilter() {
        super(intensity, "void main() {"
                + " gl_FragColor = FRAME(0.5 + (UV - 0.5) / (1.0 + AMOUNT));"
                + " }");
    }
}
