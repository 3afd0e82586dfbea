/*
 * Holds the GLSL sources for drawing a textured quad. The vertex shader turns the quad's
 * clip-space corners into texture coordinates with y running down; for example, vPosition (-1, 1)
 * gives (0, 0). Each fragment shader samples the window sX + s·fW, sY + t·fH, keeps the colour in
 * the global texel for operation code, then writes texel with alpha. In FRAGMENT_SHADER_2D the
 * angle terms turn about the centre: at angle π/2 a point (xx, yy) samples (yy, 1 − xx), and (0.5,
 * 0.5) stays put. The placeholders are GLSL comment lines, so a source left unreplaced still
 * compiles.
 */
package com.velsavex.corephoto.gpu.constants;

/**
 * GLSL sources shared by the filters. A fragment shader holds HEAD_PLACEHOLDER before its main and
 * BODY_PLACEHOLDER inside it; BaseFilter.applyOperations replaces them with the operations'
 * captions (declarations) and hints (statements that change the vec3 texel).
 */
public class ShaderCode {
    /**
     * Sits after INPUT_UNIFORMS and before main, so declarations put here can use texel and every
     * uniform listed there; the trailing newline is part of the text to find.
     */
    public static final String HEAD_PLACEHOLDER = "//{HEAD}\n";
    /**
     * Sits after texel is sampled and before gl_FragColor is set, so inserted statements read and
     * change the sampled colour; TemplateOverlay's source holds it twice.
     */
    public static final String BODY_PLACEHOLDER = "//{BODY}\n";
    /**
     * Used only by FRAGMENT_SHADER_CAMERA, ahead of HEAD_PLACEHOLDER, so coord is declared before
     * any code that calls it.
     */
    public static final String CAMERA_PLACEHOLDER = "//{CAMERA}\n";

    /**
     * What operation snippets may use without declaring it. The shaders declare
     * inputImageTexture, flipH, flipV and angle themselves, so they are not declared here.
     */
    public static final String INPUT_UNIFORMS =
            " vec3 texel;\n" +
            " uniform float alpha;\n" +
            " uniform float sX;\n" +
            " uniform float sY;\n" +
            " uniform float fW;\n" +
            " uniform float fH;\n" +
            " uniform sampler2D inputImageTexture1;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform sampler2D inputImageTexture3;\n" +
            " uniform sampler2D inputImageTexture4;\n" +
            " uniform sampler2D inputImageTexture5;\n" +
            " uniform sampler2D inputImageTexture6;\n" +
            " uniform sampler2D inputImageTexture7;\n";

    /**
     * coord(c) maps a view coordinate to the texture coordinate of the source: unchanged for
     * images, turned a quarter for the back camera and mirrored as well for the front camera.
     */
    public static final String COORD_FUNCS_PLAIN = "vec2 coord(vec2 c) { return c; }\n";
    /**
     * Swaps the axes and mirrors the new y: c (0.2, 0.7) becomes (0.7, 0.8).
     */
    public static final String COORD_FUNCS_ROTATED = "vec2 coord(vec2 c) { return vec2(c.y, 1.0 - c.x); }\n";
    /**
     * Mirrors both axes of the swap: c (0.2, 0.7) becomes (0.3, 0.8), which is the rotated result
     * with x mirrored.
     */
    public static final String COORD_FUNCS_FLIPPED = "vec2 coord(vec2 c) { return vec2(1.0 - c.y, 1.0 - c.x); }\n";

    /**
     * textureCoordinate runs from (0,0) at the top left of the quad to (1,1) at the bottom right,
     * the row order of a Bitmap uploaded with GLUtils.texImage2D.
     */
    public static final String VERTEX_SHADER = "attribute vec4 vPosition;\n" +
            " uniform mat4 uMVPMatrix;\n" +
            " varying vec2 textureCoordinate;\n" +
            " void main() {\n" +
            "  gl_Position = uMVPMatrix * vPosition;\n" +
            "  textureCoordinate = vec2((vPosition.x + 1.0) * 0.5, (1.0 - vPosition.y) * 0.5);\n" +
            " }\n";

    /**
     * An image layer: the window sX,sY,fW,fH of the texture, flipped and then turned by angle about
     * its centre. Bitmap textures hold premultiplied colour, so the output is premultiplied too.
     */
    public static final String FRAGMENT_SHADER_2D = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float angle;\n" +
            INPUT_UNIFORMS + HEAD_PLACEHOLDER +
            "void main() { \n" +
            " float xx=mix(textureCoordinate.s, 1.0-textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            " float coordX= 0.5 - (cos(angle)+sin(angle))/2.0 + cos(angle)*xx + sin(angle)*yy;\n" +
            " float coordY= 0.5 + (sin(angle)-cos(angle))/2.0 + cos(angle)*yy - sin(angle)*xx;\n" +
            " vec4 color = texture2D(inputImageTexture, vec2(sX + coordX*fW, sY + coordY*fH));\n" +
            " texel = color.rgb;\n" +
            BODY_PLACEHOLDER +
            " gl_FragColor = vec4(texel, color.a) * alpha;\n" +
            "}\n";

    /**
     * The same for an external (video or camera) texture, which is opaque.
     */
    public static final String FRAGMENT_SHADER_OES = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            INPUT_UNIFORMS + HEAD_PLACEHOLDER +
            "void main() { \n" +
            " texel = texture2D(inputImageTexture, vec2(sX + textureCoordinate.s*fW, sY + textureCoordinate.t*fH)).rgb;\n" +
            BODY_PLACEHOLDER +
            " gl_FragColor = vec4(texel, alpha);\n" +
            "}\n";

    /**
     * A camera preview: CAMERA_PLACEHOLDER is replaced with one of the COORD_FUNCS, which turns the
     * sensor image upright.
     */
    public static final String FRAGMENT_SHADER_CAMERA = "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform samplerExternalOES inputImageTexture;\n" +
            INPUT_UNIFORMS + CAMERA_PLACEHOLDER + HEAD_PLACEHOLDER +
            "void main() { \n" +
            " texel = texture2D(inputImageTexture, coord(vec2(sX + textureCoordinate.s*fW, sY + textureCoordinate.t*fH))).rgb;\n" +
            BODY_PLACEHOLDER +
            " gl_FragColor = vec4(texel, alpha);\n" +
            "}\n";
}
