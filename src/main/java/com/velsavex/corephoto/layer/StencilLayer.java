/*
 * Outputs opaque white only where the texture's alpha lies within 0.00195 of the threshold and
 * discards every other fragment, giving a mask for one alpha level. The texture comes from the
 * bitmap passed to setStencilBitmap and is uploaded when loadImage runs, which has to happen on
 * the GL thread with a current context and after the bitmap is set.
 */
package com.velsavex.corephoto.layer;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.gpu.constants.GlUtils;
import com.velsavex.corephoto.gpu.constants.ShaderCode;
import com.velsavex.corephoto.overlay.gl.BaseFilter;

public class StencilLayer extends BaseFilter {
    private float threshold;
    private Bitmap stencilBitmap;

    public StencilLayer(int textureId) {
        super("", textureId);
    }

    @Override
    protected void bindUniforms() {
        // The parent binds the texture first; iValue carries the threshold the shader compares
        // alpha with.
        super.bindUniforms();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "iValue"), threshold);
    }

    public void setStencilBitmap(Bitmap bitmap) {
        this.stencilBitmap = bitmap;
    }

    /**
     * The value is compared with texture alpha, which lies in the range 0 to 1.
     */
    public void setThreshold(float value) {
        threshold = value;
    }

    @Override
    public void setDisplaySize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
        imageHeight = width;
        imageWidth = height;
    }

    @Override
    public void loadImage(int width, int height) {
        // The parent's loadImage is not called. A texture is created only when a bitmap was set
        // beforehand, otherwise imageTextureId keeps its value; the texture of an earlier bitmap
        // is deleted first.
        if (stencilBitmap != null) {
            unload();
            // The freshly uploaded bitmap becomes the texture that the shader samples for both
            // colour and alpha.
            imageTextureId = GlUtils.loadTexture(stencilBitmap);
        }
    }

    @Override
    protected String getFragmentSource() {
        return stencilShader;
    }

    /**
     * Only the alpha channel decides the output: a threshold of 0.5 passes alpha from 0.49805 to
     * 0.50195, and every pass is drawn pure white whatever the texel colour.
     */
    public static String stencilShader = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float iValue;\n"
            + ShaderCode.INPUT_UNIFORMS + ShaderCode.HEAD_PLACEHOLDER +
            "void main() { \n" +
            " texel = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            " float stencilAlpha =  texture2D(inputImageTexture,textureCoordinate).a;\n" +
            " if(abs(iValue-stencilAlpha)<0.00195){gl_FragColor= vec4(1.0);}else{discard;} \n" +
            "}\n";
}
