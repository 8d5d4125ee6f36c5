package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Paints random rows in random colours, more of them the further the slider goes.
 */
public class LineFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public LineFilter() {
        super(intensity, "void main() {"
                + " float row = floor(UV.y * resolution.y / 2.0);"
                + " vec4 paint = vec4(rand(vec2(row, 1.0)), rand(vec2(row, 2.0)), rand(vec2(row, 3.0)), 1.0);"
                + " gl_FragColor = rand(vec2(row, floor(time * 20.0))) < AMOUNT * 0.1 ? paint : FRAME(UV);"
                + " }");
    }
}
