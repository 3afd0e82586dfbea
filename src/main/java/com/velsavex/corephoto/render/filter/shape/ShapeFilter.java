/*
 * Composites the scene in one pass. It binds the photo texture, reads the shape's alpha through a
 * mask square scaled to the view, and runs the effect statements on the photo colour. It then
 * mixes the result over the background by the mask. Level, colour, split and view ratio reach the
 * shader as uniforms set on every bind, after the base uniforms.
 */
package com.velsavex.corephoto.render.filter.shape;

import android.opengl.GLES20;

import com.velsavex.corephoto.gpu.constants.ShaderCode;
import com.velsavex.corephoto.overlay.gl.BaseFilter;

/**
 * The scene of the shape editor. It cuts the photo (a texture drawn elsewhere, e.g. a framebuffer)
 * to a shape centred in the view and fills the rest with the background. Its operations are the
 * background (pattern or picture on unit 0), the shape mask (its alpha, on unit 1) and the effect
 * applied to the photo.
 * <p>
 * The level picks the background: 0.0 the pattern tiled, 0.1 the picture stretched, 0.5 nothing
 * (the blurred photo drawn before shows through), 1.0 the colour.
 */
public class ShapeFilter extends BaseFilter {
    /**
     * The default 0 selects the tiled pattern; the shader's thresholds at 0.05, 0.3 and 0.75 sit
     * between the listed values, so nearby values pick the same background.
     */
    private float level;
    private float colorR = 1f;
    private float colorG = 1f;
    private float colorB = 1f;
    private int textureId;
    private int renderMode;
    private float split = 0.8f;

    /**
     * The photo lies in a framebuffer texture, whose rows run bottom-up.
     */
    private static String fragmentSource = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D photoTexture;\n" +
            " uniform float level;\n" +
            " uniform vec3 color;\n" +
            " uniform float split;\n" +
            " uniform float viewRatio;\n" +
            ShaderCode.INPUT_UNIFORMS +
            ShaderCode.HEAD_PLACEHOLDER +
            "void main() { \n" +
            " vec2 c = textureCoordinate;\n" +
            // the mask square: split times the shorter side of the view
            " vec2 m = (c - 0.5) * vec2(viewRatio, 1.0) / (split * min(viewRatio, 1.0)) + 0.5;\n" +
            " float inside = step(0.0, m.x) * step(m.x, 1.0) * step(0.0, m.y) * step(m.y, 1.0);\n" +
            " float mask = inside * texture2D(inputImageTexture1, clamp(m, 0.0, 1.0)).a;\n" +
            " texel = texture2D(photoTexture, vec2(c.x, 1.0 - c.y)).rgb;\n" +
            ShaderCode.BODY_PLACEHOLDER +
            " vec4 bg;\n" +
            " if (level < 0.05) { bg = vec4(texture2D(inputImageTexture, fract(c * 4.0)).rgb, 1.0); }\n" +
            " else if (level < 0.3) { bg = vec4(texture2D(inputImageTexture, c).rgb, 1.0); }\n" +
            " else if (level < 0.75) { bg = vec4(0.0); }\n" +
            " else { bg = vec4(color, 1.0); }\n" +
            " gl_FragColor = mix(bg, vec4(texel, 1.0), mask) * alpha;\n" +
            "}\n";

    public ShapeFilter(String imagePath, int imgSrc, int textureUnitId, int drawMode) {
        super(imagePath, imgSrc, textureUnitId, drawMode);
        // it always covers the whole view
        enableTranslate = false;
        enableRotate = false;
        enableScale = false;
    }

    public float getLevel() {
        return level;
    }

    public void setLevel(float level) {
        this.level = level;
    }

    public void setColor(int color) {
        // Alpha in the top byte is ignored: 0xFFFF3366 gives r 1.0, g 0.2 and b 0.4.
        colorR = (color >> 16 & 0xff) / 255f;
        colorG = (color >> 8 & 0xff) / 255f;
        colorB = (color & 0xff) / 255f;
    }

    /**
     * @param textureId the photo texture
     */
    public void setTexture(int textureId) {
        this.textureId = textureId;
    }

    /**
     * @param renderMode the texture unit the photo is bound on; one no operation uses
     */
    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * @param split the shape size as a part of the view's shorter side
     */
    public void setSplit(float split) {
        this.split = split;
    }

    @Override
    protected void bindUniforms() {
        super.bindUniforms();
        // The photo goes on unit renderMode and photoTexture is pointed at that unit;
        // inputImageTexture always reads unit 0, where the background sits.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + renderMode);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "photoTexture"), renderMode);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), 0);
        // The middle band's vec4(0.0) leaves output alpha 0 wherever the mask is 0.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "level"), level);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "color"), colorR, colorG, colorB);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "split"), split);
        // Example: on a 1080x1920 view with split 0.8, viewRatio is 0.5625. Then m.x = (c.x − 0.5)
        // / 0.8 + 0.5 spans c.x from 0.1 to 0.9, and m.y = (c.y − 0.5) / 0.45 + 0.5 spans c.y from
        // 0.275 to 0.725, a square 864 pixels on a side. Outside it, step makes the mask 0, and
        // clamp keeps the lookup in range. With no height yet, the ratio falls back to 1.
        float viewRatio = displayHeight > 0 ? displayWidth / displayHeight : 1f;
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "viewRatio"), viewRatio);
    }

    @Override
    protected String getFragmentSource() {
        return fragmentSource;
    }
}
