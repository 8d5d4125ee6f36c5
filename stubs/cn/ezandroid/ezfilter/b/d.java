/*
 * Stand-in for the EZFilter library's filter stage: a GLSL ES 1.00 fragment shader run over each
 * frame, which reads the frame as inputImageTexture at textureCoordinate. The library's renderer
 * is not rebuilt, so nothing compiles or draws the shader here.
 */
package cn.ezandroid.ezfilter.b;

public class d {
    protected final String fragmentShader;

    public d(String fragmentShader) {
        this.fragmentShader = fragmentShader;
    }

    /**
     * The renderer calls this on its GL thread with the stage's linked program before it draws a
     * frame of width by height pixels, so that the stage sets its own uniforms.
     */
    protected void a(int program, int width, int height) {
    }
}
