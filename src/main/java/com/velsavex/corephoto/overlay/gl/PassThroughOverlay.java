/*
 * Copies a texture from textureMap across the whole viewport: the matrix is always identity, and
 * the shader samples inputImageTexture at the plain coordinate. bindUniforms binds the map's
 * textures and points the sampler at unit 1, and it sets none of the base uniforms such as alpha,
 * flips or crop values.
 */
package com.velsavex.corephoto.overlay.gl;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class PassThroughOverlay extends BaseFilter {

    public PassThroughOverlay() {
        super("", -1, -1,
                DRAW_CENTER_FILL
        );
    }

    @Override
    protected void updateMatrix() {
        Matrix.setIdentityM(matrix, 0);
    }


    @Override
    protected  void bindUniforms() {
        // With an empty map nothing is bound and the sampler uniform is not set.
        if(textureMap.size() > 0) {
            //bind textures
            if (textureMap.size() > 0) {
                for (int i = 0; i < textureMap.size(); i++) {
                    int textId = textureMap.keyAt(i);
                    int texturePointer = textureMap.valueAt(i);
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textId);
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturePointer);
                }
            }

            // The sampler reads unit 1, so the texture to show must be stored under key 1.
            GLES20.glUniform1i(
                    GLES20.glGetUniformLocation(programId, "inputImageTexture"), 1);
        }
    }

    private static String fragmentSource = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " void main() { \n" +
            "     gl_FragColor =texture2D(inputImageTexture,textureCoordinate);\n" +
            "}\n";

    /**
     * @return the source of glsl which this layer using
     */
    @Override
    protected String getFragmentSource(){
        return fragmentSource;
    }
}
