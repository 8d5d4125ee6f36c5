package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Mixes TV static into the frame, as much as the slider.
 */
public class StaticFilter extends BaseFilter {
    static final float[] intensity = new float[2];

    public static void setIntensity(int x, int y) {
        store(intensity, x, y);
    }

    public StaticFilter() {
        super(intensity, "void main() {"
                + " float n = rand(UV * resolution + time);"
                + " gl_FragColor = vec4(mix(FRAME(UV).rgb, vec3(n), AMOUNT * 0.8), 1.0);"
                + " }");
    }
}
