/*
 * Base filter for sources that deliver external textures, drawing them through a vertex shader
 * that builds texture coordinates from vertex positions and a 4x4 ST matrix. getStMatrix returns
 * the filter's own array rather than a copy, so a caller writing into it changes what prepareDraw
 * uploads as uSTMatrix on the next draw. Subclasses supply their own fragment shaders and inherit
 * this vertex shader.
 */
package com.velsavex.corevideo.filter.external;

import android.opengl.GLES20;

import com.velsavex.corephoto.gpu.constants.ShaderCode;
import com.velsavex.corephoto.gpu.model.filter.BaseFilter;

/**
 * This filter receives textures from a video source using Open GL ES.
 */
public class ExternalTextureFilter extends BaseFilter {

    private float[] stMatrix;

    public ExternalTextureFilter() {
        super("", 2, -1, 1);
        transformable = false;
        keepAspectRatio = false;
        fillView = true;
        // Starts as 16 zeros; its current contents are uploaded as they are on every draw.
        this.stMatrix = new float[16];
    }

    public float[] getStMatrix() {
        return stMatrix;
    }

    @Override
    protected void prepareDraw() {
        super.prepareDraw();
        int stMatrixHandle = GLES20.glGetUniformLocation(programHandle, "uSTMatrix");
        // GLES 2.0 accepts only false for transpose, so the array must already be in column-major
        // order.
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);
    }

    @Override
    protected String getFragmentShader() {
        return ShaderCode.FRAGMENT_SHADER_OES;
    }

    @Override
    protected String getVertexShader() {
        // Each vertex position in -1..1 is mapped to 0..1 (x=-1 gives 0, x=1 gives 1) and then
        // multiplied by uSTMatrix to get the sampled coordinate.
        return
                "uniform mat4 uMVPMatrix;\n" +
                        "attribute vec4 vPosition;\n" +
                        "uniform mat4 uSTMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main() {\n" +
                        "    gl_Position = uMVPMatrix * vPosition;\n" +
                        "    vec4 tempVec= vec4((1.0+vPosition.x)/2.0, (1.0+vPosition.y)/2.0, 0.0, 1.0);\n" +
                        "    textureCoordinate = (uSTMatrix * tempVec).xy;\n" +
                        "}\n";
    }
}
