/*
 * Draws a solid border in one fixed colour around the layer's quad and discards every fragment
 * inside it. setThickness turns a pixel width into the w and h fractions of texture space, and
 * bindUniforms hands them to the shader.
 */
package com.velsavex.corephoto.layer;

import android.opengl.GLES20;

import com.velsavex.corephoto.overlay.gl.BaseFilter;

public class ColorBorderLayer extends BaseFilter {
    protected static String borderShader = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform float w;\n" +
            " uniform float h;\n" +
            " void main() { \n" +
            "  float ds=abs(textureCoordinate.s-0.5);\n" +
            "  float dt=abs(textureCoordinate.t-0.5);\n" +
            "  if(ds>(0.5-w) || dt>(0.5-h))" +
            "{gl_FragColor=vec4(0.617, 0.046, 0.0625, 1.0); }else{discard;}" +
            "}\n";

    private float widthRatio;
    private float heightRatio;

    public ColorBorderLayer() {
        super("", -1, -1, -1);
    }

    @Override
    protected void bindUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "w"), widthRatio);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "h"), heightRatio);
    }

    public void setThickness(float value) {
        float pixels = value;
        // The divisor is the drawn size in pixels, read at call time, so the image size and scale
        // must already be set: 10 px on an image 400 wide at scaleX 0.5 gives 10 / 200 = 0.05, and
        // the shader then paints s below 0.05 or above 0.95.
        widthRatio = pixels / (imageWidth * scaleX);
        heightRatio = pixels / (imageHeight * scaleY);
    }

    @Override
    protected String getFragmentSource() {
        return borderShader;
    }

}
