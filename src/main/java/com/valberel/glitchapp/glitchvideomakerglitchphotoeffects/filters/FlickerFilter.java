/*
 * Scales the colour by a random factor from 0.7 to just under 1.0 that changes fifteen times a
 * second; no slider drives it.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Flickers the frame's brightness at random.
 */
public class FlickerFilter extends BaseFilter {
    public FlickerFilter() {
        super(null, "void main() {"
                + " float flicker = 0.7 + 0.3 * rand(vec2(floor(time * 15.0), 0.0));"
                + " gl_FragColor = vec4(FRAME(UV).rgb * flicker, 1.0);"
                + " }");
    }
}
