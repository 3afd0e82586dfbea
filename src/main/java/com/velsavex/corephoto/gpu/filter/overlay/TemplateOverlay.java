/*
 * Composites the template and frame with one program that runs the operation statements twice and
 * derives alpha from the difference. An identity matrix keeps the quad spanning the view. The
 * template texture is optional; useImage zeroes its sample when none is set.
 */
package com.velsavex.corephoto.gpu.filter.overlay;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.velsavex.corephoto.gpu.constants.ShaderCode;
import com.velsavex.corephoto.overlay.gl.BaseFilter;

/**
 * A layer over the whole view that draws what lies on top of the picture: a frame operation
 * (whose snippet lays the frame over texel) and, when a texture is set, a template image on unit 0.
 * The snippet is run over white and over black; the difference gives how much it covers, so only
 * the frame is drawn and the picture beneath shows through the rest.
 */
public class TemplateOverlay extends BaseFilter {

    /**
     * Worked numbers: where the frame covers fully, both passes agree and alpha is 1; with no
     * frame and no template, green is 1 over white and 0 over black, so alpha is 0. The output
     * colour is the over-black result, already scaled by coverage, and only green decides alpha.
     */
    private static String fragmentSource = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float useImage;\n" +
            ShaderCode.INPUT_UNIFORMS +
            ShaderCode.HEAD_PLACEHOLDER +
            "void main() { \n" +
            " vec4 base = useImage * texture2D(inputImageTexture, textureCoordinate);\n" +
            " texel = base.rgb + vec3(1.0 - base.a);\n" +
            ShaderCode.BODY_PLACEHOLDER +
            " vec3 overWhite = texel;\n" +
            " texel = base.rgb;\n" +
            ShaderCode.BODY_PLACEHOLDER +
            " gl_FragColor = vec4(texel, 1.0 - (overWhite.g - texel.g)) * alpha;\n" +
            "}\n";

    public TemplateOverlay() {
        super("", IMAGE_SOURCE_NONE, 0, DRAW_CENTER_FILL);
    }

    /**
     * @param textureId a texture of the template image, drawn over the whole view
     */
    public void setTextureId(int textureId) {
        imageTextureId = textureId;
    }

    @Override
    protected void updateMatrix() {
        Matrix.setIdentityM(matrix, 0);
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "useImage"), imageTextureId != -1 ? 1f : 0f);
    }

    @Override
    protected String getFragmentSource() {
        return fragmentSource;
    }
}
