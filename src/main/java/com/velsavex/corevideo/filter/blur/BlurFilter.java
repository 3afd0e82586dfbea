/*
 * Blurs or crops a 2D texture on the GPU by sampling it at a window given by the sX, sY, fW and fH
 * uniforms from ShaderCode.INPUT_UNIFORMS. The shader source also defines blurPixel, which sums a
 * 5x5 neighbourhood weighted by a fixed kernel. main samples one texel at the cropped coordinate,
 * with t flipped, and then runs whatever ShaderCode.BODY_PLACEHOLDER inserts. prepareDraw first
 * lets BaseFilter prepare, then binds textureId on textureUnit and uploads the sampler unit and
 * the two tap spacings.
 */
package com.velsavex.corevideo.filter.blur;

import android.opengl.GLES20;

import com.velsavex.corephoto.gpu.constants.ShaderCode;
import com.velsavex.corephoto.gpu.model.filter.BaseFilter;

/**
 * Blurs a texture with a 5x5 weighted kernel.
 */
public class BlurFilter extends BaseFilter {

    /**
     * Spacing in texture coordinates between neighbouring kernel taps; since i and j run from -2
     * to 2, the outermost tap sits 2*deltaH across and 2*deltaV up or down from the centre.
     */
    private float deltaV, deltaH;

    /**
     * The kernel is stored row by row and read at (i+2)*5+j+2, so i=-2, j=-2 reads index 0 and
     * i=0, j=0 reads the centre, index 12. The weights are symmetric and add up to about 0.99998
     * (0.01188 + 0.10648 + 0.08776 + 0.23852 + 0.39328 + 0.16210), so the blur keeps overall
     * brightness. Vertical coordinates are flipped with 1.0 - t, the same way main flips them.
     */
    public static String fragmentShader = "precision highp float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " const float C=0.00390625; //1/256 \n" +
            " uniform  float deltaV;\n" +
            " uniform  float deltaH;\n" +
            " float kernel[25];\n" +
            ShaderCode.INPUT_UNIFORMS +
            ShaderCode.HEAD_PLACEHOLDER +
            "vec3 blurPixel(){\n" +
            "     texel=vec3(0.0,0.0,0.0);\n" +
            "     float diffV=0.0;\n" +
            "     float diffH=0.0;\n" +
            "     kernel[0]=0.00297;\n" +
            "     kernel[1]=0.01331;\n" +
            "     kernel[2]=0.02194;\n" +
            "     kernel[3]=0.01331;\n" +
            "     kernel[4]=0.00297;\n" +
            "     kernel[5]=0.01331;\n" +
            "     kernel[6]=0.05963;\n" +
            "     kernel[7]=0.09832;\n" +
            "     kernel[8]=0.05963;\n" +
            "     kernel[9]=0.01331;\n" +
            "     kernel[10]=0.02194;\n" +
            "     kernel[11]=0.09832;\n" +
            "     kernel[12]=0.16210;\n" +     // center
            "     kernel[13]=0.09832;\n" +
            "     kernel[14]=0.02194;\n" +
            "     kernel[15]=0.01331;\n" +
            "     kernel[16]=0.05963;\n" +
            "     kernel[17]=0.09832;\n" +
            "     kernel[18]=0.05963;\n" +
            "     kernel[19]=0.01331;\n" +
            "     kernel[20]=0.00297;\n" +
            "     kernel[21]=0.01331;\n" +
            "     kernel[22]=0.02194;\n" +
            "     kernel[23]=0.01331;\n" +
            "     kernel[24]=0.00297;\n" +
            "     texel= vec3(0.0);\n" +
            "     int size=2; \n" +
            "     for(int i=-size;i<=size;i++) {\n" +
            "         diffH=float(i)*deltaH;\n" +
            "         for(int j=-size; j<=size; j++){\n" +
            "             diffV=float(j)*deltaV;\n" +
            "             float coordX= textureCoordinate.s+diffH;\n" +
            "             float coordY= 1.0-textureCoordinate.t-diffV;\n" +
            "             texel += kernel[(i+2)*5+j+2]*texture2D(inputImageTexture,  vec2(coordX, coordY)).rgb; \n" +
            "          }\n" +
            "     } \n" +
            " return texel;\n" +
            "}\n" +
            "void main() { \n" +
            "\tfloat coordX= sX+ textureCoordinate.s*fW;\n" +
            "\tfloat coordY= 1.0 - sY - textureCoordinate.t*fH;\n" +
            " texel = texture2D(inputImageTexture, vec2(coordX, coordY)).rgb;\n" +
            ShaderCode.BODY_PLACEHOLDER +
            " gl_FragColor= vec4(texel, alpha); \n" +
            "}\n";


    /**
     * Index of the texture unit; the same index is added to GL_TEXTURE0 when binding and written
     * to the inputImageTexture sampler, so the two must stay equal or the shader reads a different
     * unit.
     */
    private int textureUnit;
    private int textureId;

    @Override
    protected void prepareDraw() {
        super.prepareDraw();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        int inputImageTextureHandle = GLES20.glGetUniformLocation(programHandle, "inputImageTexture");
        GLES20.glUniform1i(inputImageTextureHandle, textureUnit);

        // Uniform locations are looked up by name on every draw; if the program has no active
        // uniform of that name the location is -1, and GLES ignores glUniform calls with -1.
        int deltaVHandle = GLES20.glGetUniformLocation(programHandle, "deltaV");
        GLES20.glUniform1f(deltaVHandle, deltaV);
        int deltaHHandle = GLES20.glGetUniformLocation(programHandle, "deltaH");
        GLES20.glUniform1f(deltaHHandle, deltaH);

    }

    @Override
    protected String getFragmentShader() {
        return fragmentShader;
    }

}
