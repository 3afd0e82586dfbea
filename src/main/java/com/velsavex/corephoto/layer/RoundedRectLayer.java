/*
 * Paints only the four corner pieces that lie outside elliptical arcs of the given radius and
 * discards everything else. The fill is either a flat colour or, after setOperations, a texture
 * tiled twice across each direction. setColor and setOperations each set patternFlag, so whichever
 * runs last decides the fill. Translation, rotation and scale are all turned off.
 */
package com.velsavex.corephoto.layer;

import android.opengl.GLES20;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.overlay.gl.BaseFilter;

public class RoundedRectLayer extends BaseFilter {
    private float red;
    private float green;
    private float blue;
    /**
     * 1 samples the pattern texture and 0 uses the flat colour; the shader tests it against 0.5.
     */
    private float patternFlag;
    /**
     * Per-axis factors that scale the radius in texture space; the default of 1 keeps the corners
     * circular in texture coordinates.
     */
    private float width;
    private float height;
    private float radius;

    public RoundedRectLayer() {
        enableTranslate = enableRotate = enableScale = false;
        setColor(0xFF888888);
        patternFlag = 0;
        height = width = 1.0f;
    }

    public void setRadius(float value) {
        radius = value;
    }

    public void setSize(float w, float h) {
        width = w;
        height = h;
    }

    public void setColor(int color) {
        blue = (color & 0xff);
        green = ((color >> 8) & 0xff);
        red = ((color >> 16) & 0xff);
        // Dividing by 256 maps 0xFF to 255/256, about 0.996; the alpha byte is ignored.
        red /= 256.0f;
        green /= 256.0f;
        blue /= 256.0f;
        patternFlag = 0;
    }

    @Override
    public void setOperations(CurveMeta... ops) {
        super.applyOperations(false, ops);
        patternFlag = 1;
    }

    @Override
    protected void bindUniforms() {
        // Each texture in textureMap is bound to the unit given by its key. The sampler points at
        // unit 0, so only the texture on unit 0 is sampled.
        if (textureMap.size() > 0) {
            for (int i = 0; i < textureMap.size(); i++) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureMap.keyAt(i));
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureMap.valueAt(i));
            }
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), 0);
        }

        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "w"), width);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "h"), height);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "radius"), radius);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "isPatternF"), patternFlag);
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "color"), red, green, blue);
    }

    @Override
    protected String getFragmentSource() {
        // Example with radius 0.1 and w = h = 1: the corner square is s and t below 0.1. At (0, 0)
        // the distance to the arc centre (0.1, 0.1) is 0.141, more than 0.1, so that fragment is
        // painted. At (0.05, 0.05) the distance is 0.071, so that fragment is discarded.
        return "precision mediump float;\n" +
                " varying vec2 textureCoordinate;\n" +
                " uniform sampler2D inputImageTexture;\n" +
                " uniform vec3 color;\n" +
                " uniform float isPatternF;\n" +
                " uniform float w;\n" +
                " uniform float h;\n" +
                " uniform float radius;\n" +
                " void main() { \n" +
                " float s=textureCoordinate.s; \n" +
                " float t=textureCoordinate.t; \n" +
                " float alpha=0.0;" +
                "   if(abs(s-0.5)>(0.5-radius*w) && abs(t-0.5)>(0.5-radius*h)){\n" +
                "   float cx, cy;\n" +
                "   if(s<0.5){cx=radius*w;}else{cx=1.0-radius*w;}\n" +
                "   if(t<0.5){cy=radius*h;}else{cy=1.0-radius*h;}\n" +
                "   if(length(vec2((s-cx)/w, (t-cy)/h))>radius){alpha=1.0;}\n" +
                " }\n" +
                " vec3 texel=color;\n" +
                " if(isPatternF>0.5){texel=texture2D(inputImageTexture, fract(textureCoordinate*2.0)).rgb;}\n" +
                " if(alpha==1.0){gl_FragColor = vec4(texel, alpha);}else{discard;}\n" +
                "}\n";
    }
}
