/*
 * Samples two textures in a single pass so the shader body can blend them. setTextureIds,
 * setSampleCoords and setBlendAlpha store state, and prepareDraw binds textureId1 to unit 1 and
 * textureId2 to unit 7 before uploading blendAlpha, blurV and the two sample rectangles. The
 * shader reads inputImageTexture1 and inputImageTexture7, each at its own sub-rectangle, as
 * srcTexel and desTexel. ShaderCode.BODY_PLACEHOLDER then produces texel.
 */
package com.velsavex.corevideo.filter.overlay;

import android.graphics.RectF;
import android.opengl.GLES20;

import com.velsavex.corephoto.gpu.constants.ShaderCode;
import com.velsavex.corephoto.gpu.model.filter.BaseFilter;
import com.velsavex.corephoto.log.Logger;

/**
 * Blend filter. Blends 2 textures with certain alpha.
 */
public class OverlayBlendFilter extends BaseFilter {

    /**
     * cllCoord1 and cllCoord2 treat a vec4 as an origin (x, y) plus a size (z, w): with
     * sampleCoord1 = (0.5, 0, 0.5, 1), s=0.5 samples x = 0.5 + 0.5*0.5 = 0.75, which is within the
     * right half.
     */
    private static String fragmentShader = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float angle;\n" +
            " uniform float blendAlpha;\n" + // blend alpha for the whole layer
            " uniform vec4 sampleCoord1;\n" +
            " uniform vec4 sampleCoord2;\n" +
            " uniform float blurV;\n" +
            ShaderCode.INPUT_UNIFORMS +
            ShaderCode.HEAD_PLACEHOLDER +
            "vec2 cllCoord1(float s, float t)" +
            "{return vec2(sampleCoord1.x + s*sampleCoord1.z, sampleCoord1.y + t*sampleCoord1.w);}\n" +
            "vec2 cllCoord2(float s, float t)" +
            "{return vec2(sampleCoord2.x + s*sampleCoord2.z, sampleCoord2.y + t*sampleCoord2.w);}\n" +
            "void main() { \n" +
            "float s=textureCoordinate.x;\n" +
            "float t=textureCoordinate.y;\n" +
            "vec3 srcTexel = texture2D(inputImageTexture1, cllCoord1(s,t)).rgb;\n" +
            "vec3 desTexel = texture2D(inputImageTexture7, cllCoord2(s,t)).rgb;\n" +
            ShaderCode.BODY_PLACEHOLDER +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";

    private int textureId1, textureId2;
    private float blendAlpha;
    /**
     * Passed to the shader as left, top, right, bottom in x, y, z, w, so right and bottom act as
     * the width and height of the sampled region, not its edges; RectF(0, 0, 0.5, 1) samples the
     * left half.
     */
    private RectF coords1, coords2;

    /**
     * Fixed at 0.05 and uploaded as the blurV uniform on every draw; no setter is shown.
     */
    private float blurV = 0.05f;

    public OverlayBlendFilter() {
        super("", 0, -1, 1);
        transformable = false;
        keepAspectRatio = false;
        fillView = false;
    }

    /**
     * Receive texture ids
     */
    public void setTextureIds(int pTextureId1, int pTextureId2) {
        textureId1 = pTextureId1;
        textureId2 = pTextureId2;
        Logger.logDebug("OpenGLOverlay", "setTextureIds() textureId1:" + pTextureId1 + " textureId2:" + pTextureId2);
    }

    public void setSampleCoords(RectF pCoord1, RectF pCoord2) {
        coords1 = pCoord1;
        coords2 = pCoord2;
    }

    /**
     * Set blending alpha
     */
    public void setBlendAlpha(float pBlendAlpha) {
        blendAlpha = pBlendAlpha;
    }


    @Override
    protected void prepareDraw() {
        // The unit numbers pair with the sampler names inputImageTexture1 and inputImageTexture7
        // used in the shader, so changing one side requires changing the other.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId2);

        super.prepareDraw();

        // blendAlpha is 0 until setBlendAlpha is called, and the value is uploaded on every draw.
        int blendAlphaHandle = GLES20.glGetUniformLocation(programHandle, "blendAlpha");
        GLES20.glUniform1f(blendAlphaHandle, blendAlpha);

        int blurvHandle = GLES20.glGetUniformLocation(programHandle, "blurV");
        GLES20.glUniform1f(blurvHandle, blurV);

        // Both rectangles must be set before either is uploaded; if they are not, the program's
        // sampleCoord uniforms keep their last values, which start at zero in GLES.
        if (coords1 != null && coords2 != null) {
            int pos1Handle = GLES20.glGetUniformLocation(programHandle, "sampleCoord1");
            GLES20.glUniform4f(pos1Handle, coords1.left, coords1.top, coords1.right, coords1.bottom);
            int pos2Handle = GLES20.glGetUniformLocation(programHandle, "sampleCoord2");
            GLES20.glUniform4f(pos2Handle, coords2.left, coords2.top, coords2.right, coords2.bottom);
        }
    }

    @Override
    protected String getFragmentShader() {
        return fragmentShader;
    }
}
