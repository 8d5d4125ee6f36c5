package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Flickers the frame's brightness at random.
 */
public class FlickerFilter extends BaseFilter {
    public FlickerFilter() {
        super(null, "void main() {"
                + " gl_FragColor = vec4(FRAME(UV).rgb * (0.7 + 0.3 * rand(vec2(floor(time * 15.0), 0.0))), 1.0);"
                + " }");
    }
}
