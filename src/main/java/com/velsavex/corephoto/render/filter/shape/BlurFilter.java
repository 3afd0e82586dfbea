/*
 * Draws a downscaled copy of the photo through a 25-tap Gaussian, with weights exp(−(i²+j²)/4)
 * running from 1 at the centre to about 0.135 at the corners. The weights are divided by their sum
 * so brightness holds. Linear filtering blends between taps, and split sets how far apart the taps
 * sit.
 */
package com.velsavex.corephoto.render.filter.shape;

import android.opengl.GLES20;

import com.velsavex.corephoto.gpu.constants.ShaderCode;
import com.velsavex.corephoto.overlay.gl.BaseFilter;

/**
 * The photo blurred over the whole view, the background behind the shape. The image is loaded at
 * an eighth of the view size, so a small kernel over the filtered texture blurs it strongly.
 */
public class BlurFilter extends BaseFilter {
    /**
     * A 1080x1920 view loads the image at 135x240.
     */
    private static final int DOWN_SCALE = 8;

    private float split;

    /**
     * A 5x5 Gaussian kernel whose taps lie radius texels apart.
     */
    private static String fragmentSource = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform vec2 texelSize;\n" +
            " uniform float radius;\n" +
            ShaderCode.INPUT_UNIFORMS +
            ShaderCode.HEAD_PLACEHOLDER +
            "void main() { \n" +
            " vec2 coord = vec2(sX + textureCoordinate.s*fW, sY + textureCoordinate.t*fH);\n" +
            " vec3 sum = vec3(0.0);\n" +
            " float total = 0.0;\n" +
            " for (int i = -2; i <= 2; i++) {\n" +
            "  for (int j = -2; j <= 2; j++) {\n" +
            "   float w = exp(-float(i*i + j*j) / 4.0);\n" +
            "   sum += w * texture2D(inputImageTexture, coord + vec2(float(i), float(j)) * texelSize * radius).rgb;\n" +
            "   total += w;\n" +
            "  }\n" +
            " }\n" +
            " texel = sum / total;\n" +
            ShaderCode.BODY_PLACEHOLDER +
            " gl_FragColor = vec4(texel, alpha);\n" +
            "}\n";

    public BlurFilter(String imagePath) {
        super(imagePath, IMAGE_SOURCE_FILE, 0, DRAW_CENTER_FILL);
        // it always covers the whole view
        enableTranslate = false;
        enableRotate = false;
        split = 0.5f;
    }

    /**
     * @param split the blur strength from 0 to 1
     */
    public void setSplit(float split) {
        this.split = split;
    }

    @Override
    public void loadImage(int displayWidth, int displayHeight) {
        // max(1, …) keeps at least one pixel for views under eight pixels on a side.
        super.loadImage(Math.max(1, displayWidth / DOWN_SCALE), Math.max(1, displayHeight / DOWN_SCALE));
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // A size of 0 or less is replaced by 1 so the division stays finite.
        float width = originalWidth > 0 ? originalWidth : 1;
        float height = originalHeight > 0 ? originalHeight : 1;
        // At 135 texels across, one step is 1/135 of the width. With the default split of 0.5 the
        // radius is 1.75, which puts the outer taps 3.5 texels, or about 28 view pixels, from the
        // centre.
        GLES20.glUniform2f(GLES20.glGetUniformLocation(programId, "texelSize"), 1f / width, 1f / height);
        // From half a texel apart up to three.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "radius"), 0.5f + 2.5f * split);
    }

    @Override
    protected String getFragmentSource() {
        return fragmentSource;
    }
}
