/*
 * Draws a solid red border around the quad and discards every fragment inside it. setThickness
 * first refits the image so that the size and scale it divides by are current, then stores the
 * pixel width as fractions of texture space for bindUniforms to pass to the shader.
 */
package com.velsavex.corephoto.layer;

import android.opengl.GLES20;

import com.velsavex.corephoto.overlay.gl.ColorShaderLayer;

public class RedBorderLayer extends ColorShaderLayer {
    protected static String redBorderShader = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform float w;\n" +
            " uniform float h;\n" +
            " void main() { \n" +
            "  float ds=abs(textureCoordinate.s-0.5);\n" +
            "  float dt=abs(textureCoordinate.t-0.5);\n" +
            "  if(ds>(0.5-w) || dt>(0.5-h))" +
            "{gl_FragColor=vec4(1.0, 0.0, 0.0, 1.0); }else{discard;}" +
            "}\n";

    private float widthRatio;
    private float heightRatio;

    public RedBorderLayer() {
        super("", -1, -1, -1);
    }

    @Override
    protected void bindUniforms() {
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "w"), widthRatio);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "h"), heightRatio);
    }

    public void setThickness(float value) {
        // The matrix ratios follow the size copied in before (Overlay's widthRatio and
        // heightRatio, which the fields below hide).
        fitImage();
        float pixels = value;
        // Example: 3 px on an image 600 wide at scale 1 gives 0.005, so the shader paints s below
        // 0.005 or above 0.995.
        widthRatio = pixels / (imageWidth * scaleX);
        heightRatio = pixels / (imageHeight * scaleY);
    }

    @Override
    protected String getFragmentSource() {
        return redBorderShader;
    }
}
