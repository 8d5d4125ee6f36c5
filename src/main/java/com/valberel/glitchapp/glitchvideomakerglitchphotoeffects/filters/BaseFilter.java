package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

import android.opengl.GLES20;
import android.os.SystemClock;

import cn.ezandroid.ezfilter.b.d;

/**
 * Passes the frame through, and is the base of the glitch filters: each is a GLSL ES 1.00
 * fragment shader over the frame, given its size in pixels (resolution), the time in seconds
 * (time) and, for those that the strength slider drives, the slider's value in pixels (intensity;
 * AMOUNT is its x as a share of the frame width).
 */
public class BaseFilter extends d {
    static final String HEADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 resolution;\n"
            + "uniform float time;\n"
            + "uniform vec2 intensity;\n"
            + "#define UV textureCoordinate\n"
            + "#define FRAME(p) texture2D(inputImageTexture, p)\n"
            + "#define AMOUNT (intensity.x / resolution.x)\n"
            + "float rand(vec2 co) {\n"
            + "    return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453);\n"
            + "}\n"
            + "float luma(vec2 p) { return dot(FRAME(p).rgb, vec3(0.299, 0.587, 0.114)); }\n";

    /** The slider's value as x and y for the intensity uniform; null where no slider drives it. */
    private final float[] intensity;

    public BaseFilter() {
        this(null, "void main() { gl_FragColor = FRAME(UV); }");
    }

    BaseFilter(float[] intensity, String main) {
        super(HEADER + main);
        this.intensity = intensity;
    }

    static void store(float[] intensity, int x, int y) {
        intensity[0] = x;
        intensity[1] = y;
    }

    @Override
    protected void a(int program, int width, int height) {
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "resolution"), width, height);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "time"),
                SystemClock.uptimeMillis() % 3600000L / 1000f);
        if (intensity != null) {
            GLES20.glUniform2fv(GLES20.glGetUniformLocation(program, "intensity"), 1, intensity, 0);
        }
    }
}
