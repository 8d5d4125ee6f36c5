package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Lights random pixels white, more of them the further the slider goes.
 */
public class SparkleFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public SparkleFilter() {
        super(intensity, "void main() {"
                + " bool lit = rand(floor(UV * resolution) + time) > 1.0 - AMOUNT * 0.05;"
                + " gl_FragColor = lit ? vec4(1.0) : FRAME(UV);"
                + " }");
    }
}
