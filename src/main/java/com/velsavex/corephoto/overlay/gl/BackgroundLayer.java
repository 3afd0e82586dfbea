/*
 * Draws a full-screen background that is a solid color, a stretched texture, or a texture tiled
 * four times in each direction, chosen by a mode uniform. setColor switches to solid color.
 * setOperations lets the base class load the operation textures into textureMap and then picks one
 * of the two texture modes. bindUniforms binds those textures and passes mode and color to the
 * shader. Translation, rotation and scale are disabled, so the matrix from updateMatrix stays
 * identity and the quad covers the viewport.
 */
package com.velsavex.corephoto.overlay.gl;

import android.opengl.GLES20;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.thumb.pattern.PatternThumbSource;

public class BackgroundLayer extends BaseFilter {
    private float colorR;
    private float colorG;
    private float colorB;
    /**
     * Shader selector: 0 gives solid color, 0.5 a stretched texture, 1 a texture tiled by fract of
     * the coordinate times 4. The shader compares with ==, so only these exact values select a
     * branch.
     */
    private float mode;

    protected static String fragmentSource = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform float param;\n" +
            " uniform vec3 color;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " void main() { \n" +
            " if(param==0.0){ gl_FragColor = vec4(color, 1.0); }\n" +
            " else if(param==0.5){ gl_FragColor = texture2D(inputImageTexture,textureCoordinate); }\n" +
            " else if(param==1.0){ gl_FragColor = texture2D(inputImageTexture, fract(textureCoordinate*4.0)); }\n" +
            "}\n";
    public BackgroundLayer() {
        // An empty path means loadImage loads nothing. Texture unit 0 matches the sampler unit set
        // in bindUniforms.
        super("", -1, 0, DRAW_CENTER_FILL);

        enableTranslate = false;
        enableRotate = false;
        enableScale = false;

        // 0xff888888 gives 136/256 = 0.53125 in each channel.
        setColor(0xff888888);

        mode = 0.0f;
    }

    @Override
    protected void bindUniforms() {
        // Only textureMap entries are bound, each on the unit given by its key, and imageTextureId
        // is not used. Because the sampler reads unit 0, an operation texture must have key 0 to
        // be drawn.
        if(textureMap.size() > 0) {
            for(int i=0; i<textureMap.size(); i++) {
                int textId = textureMap.keyAt(i);
                int texturePointer = textureMap.valueAt(i);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textId);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturePointer);
            }
        }
        GLES20.glUniform1i(
                GLES20.glGetUniformLocation(programId, "inputImageTexture"), 0);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "param"), mode);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "color"), colorR, colorG, colorB);
    }

    /**
     * Splits the low three bytes into R, G and B, dividing each by 256, and ignores the top byte;
     * 0x00ff0000 gives red 255/256 ≈ 0.996. Calling it after setOperations switches back to solid
     * color while the textures stay bound.
     */
    public void setColor(int color) {
        colorB = (color & 0xff);
        colorG = (color >> 8 & 0xff);
        colorR = (color >> 16 & 0xff);
        colorR = colorR/256;
        colorG = colorG/256;
        colorB = colorB/256;
        mode = 0.0f;
    }

    @Override
    public void setOperations(CurveMeta... operations) {
        super.setOperations(operations);
        // Mode follows the first operation only: a PatternThumbSource tiles and anything else
        // stretches. A null or empty array keeps the previous mode.
        if(operations!=null && operations.length> 0) {
            if(operations[0] instanceof PatternThumbSource) {
                mode = 1.0f;
            }else {
                mode = 0.5f;
            }
        }
    }

    /**
     * @return the source of glsl which this layer using
     */
    @Override
    protected String getFragmentSource(){
        return fragmentSource;
    }
}
