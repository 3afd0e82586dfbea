/*
 * Samples an external OES texture, as produced by a video source, inside a crop window. The
 * texture coordinate from the inherited vertex shader is mapped to sX + s*fW, sY + t*fH, so s and
 * t from 0 to 1 cover a sub-rectangle of size fW by fH that starts at (sX, sY). Unlike BlurFilter,
 * t is not flipped here.
 */
package com.velsavex.corevideo.filter.blur;

import com.velsavex.corephoto.gpu.constants.ShaderCode;
import com.velsavex.corevideo.filter.external.ExternalTextureFilter;

/**
 * Crops external textures received from video input. See @ExternalTextureFilter
 */
public class ExternalCropFilter extends ExternalTextureFilter {

    /**
     * The extension line must come first, because samplerExternalOES is only legal with
     * GL_OES_EGL_image_external; for example, sX=0.25 and fW=0.5 map s=1.0 to 0.75.
     */
    public static String fragmentShader = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            ShaderCode.INPUT_UNIFORMS +
            ShaderCode.HEAD_PLACEHOLDER +
            "void main() { \n" +
            "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
            "\tfloat coordY= sY+ textureCoordinate.t*fH;\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            ShaderCode.BODY_PLACEHOLDER +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";

    @Override
    protected String getFragmentShader() {
        return fragmentShader;
    }
}
