package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Throws random blocks out of place, more of them the further the slider goes.
 */
public class BlockFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public BlockFilter() {
        super(intensity, "void main() {"
                + " vec2 block = floor(UV * 16.0);"
                + " vec2 p = UV;"
                + " if (rand(block + floor(time * 8.0)) < AMOUNT * 0.5)"
                + " p += (vec2(rand(block), rand(block.yx)) - 0.5) * 0.2;"
                + " gl_FragColor = FRAME(p);"
                + " }");
    }
}
