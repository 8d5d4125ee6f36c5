/*
 * Decodes the bitmap once when built and keeps it, while the GL texture is made only inside a; the
 * shader forces output alpha to 1 and samples the watermark at the frame's own coordinates.
 */
package com.valberel.glitchapp.glitchvideomakerglitchphotoeffects.filters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * Lays a drawable over the whole frame, through the drawable's own alpha.
 */
public class WatermarkFilter extends BaseFilter {
    private final Bitmap watermark;
    /**
     * Zero until the first call of a; glGenTextures never returns 0, so zero means nothing is
     * uploaded yet.
     */
    private int texture;

    public WatermarkFilter(Context context, int drawableId) {
        super(null, "uniform sampler2D watermark;"
                + " void main() {"
                + " vec4 w = texture2D(watermark, UV);"
                + " gl_FragColor = vec4(mix(FRAME(UV).rgb, w.rgb, w.a), 1.0);"
                + " }");
        watermark = BitmapFactory.decodeResource(context.getResources(), drawableId);
    }

    /** Uploads the drawable once, then gives it to the shader on texture unit 1. */
    @Override
    protected void a(int program, int width, int height) {
        super.a(program, width, height);
        // Unit 1 is made active first, so the bind below lands on unit 1, the unit the watermark
        // sampler is set to.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        if (texture == 0) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            texture = textures[0];
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, watermark, 0);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "watermark"), 1);
        // Makes unit 0 active again, so binds made after this method leave the watermark on unit 1
        // in place.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }
}
