/*
 * Draws the editor background in one fragment shader that picks, by its param uniform, a flat
 * colour, a texture repeated four times along each axis, or a picture smoothed by a 5x5 weighted
 * blur. The blur spacing comes from split, which bindUniforms turns into the radius uniform on
 * every bind, so setSplit takes effect on the next bind. loadOperationTextures decides where the
 * picture comes from. An absolute path is read as a file, scaled down, uploaded and stored in
 * textureMap under the meta's type. Anything else goes to the base layer's loading.
 */
package com.velsavex.corephoto.render.filter.split;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.gpu.constants.GlUtils;
import com.velsavex.corephoto.overlay.gl.BackgroundLayer;
import com.velsavex.corephoto.util.AppUtils;

/**
 * The background of the square editor: a colour, a pattern tiled 4x4, or a picture stretched over
 * the view and blurred by the split (0 sharp, 1 most blurred). The picture is an asset or, for
 * the blur of the user's photo, a file, which is loaded small. It mirrors like the photo.
 */
public class SplitBackground extends BackgroundLayer {
    /**
     * The size a photo file is loaded at; the blur does the rest.
     */
    private static final int PHOTO_SIZE = 256;

    /**
     * Blur strength, starting at 0.5 until setSplit is called; read only in bindUniforms.
     */
    private float split = 0.5f;

    /**
     * The picture is read at 5x5 taps spaced radius apart, a Gaussian blur.
     */
    private static String splitFragmentSource = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform float param;\n" +
            " uniform vec3 color;\n" +
            " uniform float radius;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " void main() { \n" +
            " vec2 c = vec2(mix(textureCoordinate.s, 1.0 - textureCoordinate.s, flipH), mix(textureCoordinate.t, 1.0 - textureCoordinate.t, flipV));\n" +
            " if(param==0.0){ gl_FragColor = vec4(color, 1.0); }\n" +
            " else if(param==1.0){ gl_FragColor = texture2D(inputImageTexture, fract(c*4.0)); }\n" +
            " else {\n" +
            "  vec3 sum = vec3(0.0);\n" +
            "  float total = 0.0;\n" +
            "  for (int i = -2; i <= 2; i++) {\n" +
            "   for (int j = -2; j <= 2; j++) {\n" +
            "    float w = exp(-float(i*i + j*j) / 4.0);\n" +
            "    sum += w * texture2D(inputImageTexture, clamp(c + vec2(float(i), float(j)) * radius, 0.0, 1.0)).rgb;\n" +
            "    total += w;\n" +
            "   }\n" +
            "  }\n" +
            "  gl_FragColor = vec4(sum / total, 1.0);\n" +
            " }\n" +
            "}\n";

    /**
     * Only stores the value, with no range check; the shader sees it after the next bindUniforms.
     */
    public void setSplit(float split) {
        this.split = split;
    }

    public float getSplit() {
        return split;
    }

    @Override
    protected void loadOperationTextures(CurveMeta curveMeta) {
        // Only the first option is read; the blur and pattern thumbs put their single image path
        // there.
        String path = curveMeta.getOptions()[0];
        // A leading slash marks an absolute file path such as the user's photo. Relative asset
        // paths like thumbs/blurs/3.jpg, and a null path, go to the base class.
        if (path != null && path.startsWith("/")) {
            // Requested at PHOTO_SIZE on both sides, so a large photo costs little memory and
            // upload time.
            Bitmap bm = AppUtils.loadScaledBitmap(path, PHOTO_SIZE, PHOTO_SIZE);
            int texturePointer = GlUtils.loadTexture(bm);
            // A result of -1 is not stored, so no texture is registered for this type.
            if (texturePointer != -1) {
                // Keyed by getType, which the blur and pattern thumbs return as 0.
                textureMap.put(curveMeta.getType(), texturePointer);
            }
            // The pixels are on the GPU by now, so the bitmap memory is freed at once; the null
            // check covers a failed load.
            if (bm != null) {
                bm.recycle();
            }
        } else {
            // Assets are loaded the base layer's way.
            super.loadOperationTextures(curveMeta);
        }
    }

    @Override
    protected void bindUniforms() {
        // Base-class uniforms are bound first. Below, radius is 0.025 × split in texture
        // coordinates: split 1 puts the outermost taps 0.05 from the centre, and split 0 puts all
        // 25 taps on one point, leaving the picture sharp.
        super.bindUniforms();
        // Up to a twentieth of the view between two taps.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "radius"), 0.05f * split / 2f);
        // The shader uses these as mix weights, so 0 keeps the coordinate and 1 mirrors it, in all
        // three modes.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipH"), flipHorizontal);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "flipV"), flipVertical);
    }

    @Override
    protected String getFragmentSource() {
        return splitFragmentSource;
    }
}
