/*
 * Draws as grey four times the length of the brightness gradient, taken one pixel either side in
 * each axis; flat areas go black, and no slider drives it.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

/**
 * Shows the frame's edges, bright where the brightness changes.
 */
public class EdgeFilter extends BaseFilter {
    public EdgeFilter() {
        super(null, "void main() {"
                + " vec2 t = 1.0 / resolution;"
                + " float gx = luma(UV + vec2(t.x, 0.0)) - luma(UV - vec2(t.x, 0.0));"
                + " float gy = luma(UV + vec2(0.0, t.y)) - luma(UV - vec2(0.0, t.y));"
                + " gl_FragColor = vec4(vec3(length(vec2(gx, gy)) * 4.0), 1.0);"
                + " }");
    }
}
