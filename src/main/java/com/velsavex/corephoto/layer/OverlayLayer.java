/*
 * Draws an image texture as one of several overlays spread over the display, with a border 5 drawn
 * pixels wide in a chosen colour painted over its edges. fitImage does its placement once, until
 * computed is cleared. It keeps the image at its own pixel size, shrinks it according to the
 * overlay count, picks a random tilt and a random centre, then swaps the centre for a fixed slot
 * picked by overlayCount and overlayId when one exists. Slots are in units of half the display and
 * are turned into pixels before updateMatrix maps them to clip space. setOverlayCount and
 * setOverlayId must therefore be called before the first fit.
 */
package com.velsavex.corephoto.layer;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.velsavex.corephoto.gpu.constants.ShaderCode;

public class OverlayLayer extends FlipRotateLayer {
    /**
     * With flipH at 0 the texture is read mirrored horizontally, and at 1 it is read as is, the
     * reverse of the parent shader's mix. Fragments within w of a left or right edge, or within h
     * of a top or bottom edge, take the border colour; the rest show the texel with the alpha that
     * the ShaderCode parts set up.
     */
    private static String overlayShader = "precision mediump float;\n" +
            " varying vec2 textureCoordinate;\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform float flipH;\n" +
            " uniform float flipV;\n" +
            " uniform float w;\n" +
            " uniform float h;\n" +
            " uniform vec3 color;\n"
            + ShaderCode.INPUT_UNIFORMS + ShaderCode.HEAD_PLACEHOLDER +
            "void main() { \n" +
            " float xx=mix(1.0 - textureCoordinate.s, textureCoordinate.s, flipH);\n" +
            " float yy=mix(textureCoordinate.t, 1.0-textureCoordinate.t, flipV);\n" +
            "  texel = texture2D(inputImageTexture, vec2(xx, yy)).rgb;\n"
            + ShaderCode.BODY_PLACEHOLDER +
            "  float ds=abs(textureCoordinate.s-0.5);\n" +
            "  float dt=abs(textureCoordinate.t-0.5);\n" +
            "  if(ds>(0.5-w) || dt>(0.5-h))" +
            "{gl_FragColor=vec4(color, 1.0); }else{gl_FragColor= vec4(texel, alpha);}" +
            "}\n";
    /**
     * When set before the first fit, the random size and position step is skipped and the current
     * scale, rotation and centre stay.
     */
    private boolean keepPosition;
    /**
     * Zero-based slot of this overlay among overlayCount overlays; placeOverlays reads both, and
     * computeScale reads only the count.
     */
    private int overlayId;
    private int overlayCount;
    /**
     * Border colour channels in the range 0 to 1, filled by setColor.
     */
    protected float red;
    protected float green;
    protected float blue;
    /**
     * Border width as a fraction of texture space on each axis, recomputed on every fitImage call.
     */
    private float stepX;
    private float stepY;
    /**
     * Guards the one-time placement in fitImage; setComputed(false) makes the next fit place the
     * overlay again.
     */
    private boolean computed;

    public OverlayLayer(String resPath, int textureUnitId) {
        super(resPath, textureUnitId, 2);
        setColor(0xFAAC58);
    }

    @Override
    protected void fitImage() {
        if (!computed) {
            // The position is set here, so the display size change that follows keeps it.
            firstLoad = false;

            // The image keeps its pixel size: each base scale is the image side over the display
            // side along the same axis.
            widthRatio = imageWidth / displayWidth;
            // Example: an image 300 wide on a display 1080 wide gives widthRatio 0.278, so at
            // scale 1 the quad spans 300 of the 1080 pixels.
            heightRatio = imageHeight / displayHeight;
            if (!keepPosition) {
                // Only shrinks: the longer image side is capped at the display side divided by n,
                // and a smaller image keeps its scale. For example, with 4 overlays n is 2, so an
                // 800 x 600 image on a display 1080 wide gets scale 540 / 800 = 0.675. A square
                // image takes the height branch.
                float n = computeScale();
                if (imageWidth > imageHeight) {
                    if (imageWidth > displayWidth / n) {
                        scaleY = scaleX = (displayWidth / n) / imageWidth;
                    }
                } else {
                    if (imageHeight > displayHeight / n) {
                        scaleX = scaleY = (displayHeight / n) / imageHeight;
                    }
                }

                // Random tilt between -0.125 and 0.125 radians, about 7 degrees either way.
                rotation = (float) (Math.random() * 0.250f - 0.125f);
                // Random centre in -0.8 to 0.8 half-display units; it stays only when
                // placeOverlays has no slot for this count and id.
                centerX = (float) (Math.random() * 1.6 - 0.8);
                centerY = (float) (Math.random() * 1.6 - 0.8);
                placeOverlays();
                // Half-display units to pixels from the display centre: 0.5 on a display 1080 wide
                // becomes 270 px.
                centerX *= displayWidth / 2.0f;
                centerY *= displayHeight / 2.0f;
                keepPosition = false;
            }

            computed = true;
        }
        // 5 px
        stepX = 5 / (imageWidth * scaleX);
        stepY = 5 / (imageHeight * scaleY);
    }

    @Override
    protected void bindUniforms() {
        // The parent binds the texture and flip uniforms first; the border colour and widths are
        // added on top.
        super.bindUniforms();
        GLES20.glUniform3f(GLES20.glGetUniformLocation(programId, "color"), red, green, blue);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "w"), stepX);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(programId, "h"), stepY);
    }

    public void setColor(int color) {
        // Only the low 24 bits are read, so any alpha byte is ignored. Dividing by 256 maps 0xFF
        // to 255/256, about 0.996.
        blue = (color & 0xff);
        green = ((color >> 8) & 0xff);
        red = ((color >> 16) & 0xff);
        red /= 256.0f;
        green /= 256.0f;
        blue /= 256.0f;
    }

    public void setComputed(boolean flag) {
        computed = flag;
    }

    public void setKeepPosition(boolean flag) {
        keepPosition = flag;
    }

    public int getOverlayId() {
        return overlayId;
    }

    public void setOverlayId(int id) {
        overlayId = id;
    }

    public void setOverlayCount(int count) {
        overlayCount = count;
    }

    @Override
    protected String getFragmentSource() {
        return overlayShader;
    }

    @Override
    protected void updateMatrix() {
        // The steps run as translate, then rotate, then scale, so each vertex is scaled first,
        // then turned, then moved.
        Matrix.setIdentityM(matrix, 0);
        // translation
        if (enableTranslate) {
            // Pixels to clip space: a centre of 270 px on a display 1080 wide becomes 0.5.
            Matrix.translateM(matrix, 0, centerX * 2 / displayWidth, centerY * 2 / displayHeight, 0);
        }

        if (enableRotate) {
            // A rotation of 0 still gives a 180-degree turn about -z; the random tilt is converted
            // from radians to degrees and subtracted.
            Matrix.setRotateM(rotationMatrix, 0, (float) (180 - rotation * 180 / Math.PI), 0f, 0f, -1.0f);
            // multiplyMM results are undefined when the output array overlaps an input, so the
            // left operand is a copy.
            matrixCopy = matrix.clone();
            Matrix.multiplyMM(matrix, 0, matrixCopy, 0, rotationMatrix, 0);
        }

        if (enableScale) {
            // The base ratios from fitImage keep the image's pixel size, and the user scale
            // multiplies them.
            Matrix.scaleM(matrix, 0, scaleX * widthRatio, scaleY * heightRatio, 1.0f);
        }
    }

    /**
     * Divisor applied to the display side to cap the overlay's size; counts outside 1 to 10, 0
     * included, give 1, meaning no cap beyond the display itself.
     */
    private float computeScale() {
        float result = 1.0f;
        switch (overlayCount) {
            case 1:
                result = 1.0f;
                break;
            case 2:
                result = 1.8f;
                break;
            case 3:
                result = 2.0f;
                break;
            case 4:
                result = 2.0f;
                break;
            case 5:
                result = 2.2f;
                break;
            case 6:
                result = 2.2f;
                break;
            case 7:
                result = 2.4f;
                break;
            case 8:
                result = 2.4f;
                break;
            case 9:
                result = 2.8f;
                break;
            case 10:
                result = 3.0f;
                break;
        }
        return result;
    }

    /**
     * Counts outside 1 to 10 leave the random centre in place; a count of 1 centres the single
     * overlay.
     */
    private void placeOverlays() {
        switch (overlayCount) {
            case 1:
                centerY = centerX = 0;
                break;
            case 2:
                twoOverlayComputes();
                break;
            case 3:
                threeOverlayComputes();
                break;
            case 4:
                fourOverlayComputes();
                break;
            case 5:
                fiveOverlayComputes();
                break;
            case 6:
                sixOverlayComputes();
                break;
            case 7:
                sevenOverlayComputes();
                break;
            case 8:
                eightOverlayComputes();
                break;
            case 9:
                nineOverlayComputes();
                break;
            case 10:
                tenOverlayComputes();
                break;
        }
    }

    /**
     * Two overlays sit on a diagonal at (-0.5, -0.5) and (0.5, 0.5); any other id keeps its random
     * centre.
     */
    private void twoOverlayComputes() {
        switch (overlayId) {
            case 0:
                centerX = -0.5f;
                centerY = -0.5f;
                break;
            case 1:
                centerX = 0.5f;
                centerY = 0.5f;
                break;
        }
    }

    /**
     * One overlay sits at x 0 in the row at -0.5, and two sit side by side in the row at +0.5.
     */
    private void threeOverlayComputes() {
        switch (overlayId) {
            case 0:
                centerX = 0;
                centerY = -0.5f;
                break;
            case 1:
                centerX = -0.5f;
                centerY = 0.5f;
                break;
            case 2:
                centerX = 0.5f;
                centerY = 0.5f;
                break;
        }
    }

    /**
     * A 2 x 2 grid at plus or minus 0.5 on both axes.
     */
    private void fourOverlayComputes() {
        switch (overlayId) {
            case 0:
                centerX = -0.5f;
                centerY = -0.5f;
                break;
            case 1:
                centerX = -0.5f;
                centerY = 0.5f;
                break;
            case 2:
                centerX = 0.5f;
                centerY = -0.5f;
                break;
            case 3:
                centerX = 0.5f;
                centerY = 0.5f;
                break;
        }
    }

    /**
     * Id 4 goes to the centre, and ids 0 to 3 take the 2 x 2 grid.
     */
    private void fiveOverlayComputes() {
        switch (overlayId) {
            case 4:
                centerY = centerX = 0;
                break;
            default:
                fourOverlayComputes();
                break;
        }
    }

    /**
     * Two columns at x plus or minus 0.5, each with three rows at -0.666, 0 and 0.666.
     */
    private void sixOverlayComputes() {
        switch (overlayId) {
            case 0:
                centerX = -0.5f;
                centerY = -0.666f;
                break;
            case 1:
                centerX = -0.5f;
                centerY = 0;
                break;
            case 2:
                centerX = -0.5f;
                centerY = 0.666f;
                break;
            case 3:
                centerX = 0.5f;
                centerY = -0.666f;
                break;
            case 4:
                centerX = 0.5f;
                centerY = 0;
                break;
            case 5:
                centerX = 0.5f;
                centerY = 0.666f;
                break;
        }
    }

    /**
     * Id 6 goes to the centre, between the two middle slots of the six-slot grid used by ids 0 to
     * 5.
     */
    private void sevenOverlayComputes() {
        switch (overlayId) {
            case 6:
                centerY = centerX = 0;
                break;
            default:
                sixOverlayComputes();
                break;
        }
    }

    /**
     * Two columns at x plus or minus 0.5, each with four rows at -0.75, -0.25, 0.25 and 0.75.
     */
    private void eightOverlayComputes() {
        switch (overlayId) {
            case 0:
                centerX = -0.5f;
                centerY = -0.75f;
                break;
            case 1:
                centerX = -0.5f;
                centerY = -0.25f;
                break;
            case 2:
                centerX = -0.5f;
                centerY = 0.25f;
                break;
            case 3:
                centerX = -0.5f;
                centerY = 0.75f;
                break;
            case 4:
                centerX = 0.5f;
                centerY = -0.75f;
                break;
            case 5:
                centerX = 0.5f;
                centerY = -0.25f;
                break;
            case 6:
                centerX = 0.5f;
                centerY = 0.25f;
                break;
            case 7:
                centerX = 0.5f;
                centerY = 0.75f;
                break;
        }
    }

    /**
     * A 3 x 3 grid at -0.666, 0 and 0.666 on both axes; id 4 is the centre.
     */
    private void nineOverlayComputes() {
        switch (overlayId) {
            case 0:
                centerX = -0.666f;
                centerY = -0.666f;
                break;
            case 1:
                centerX = -0.666f;
                centerY = 0;
                break;
            case 2:
                centerX = -0.666f;
                centerY = 0.666f;
                break;
            case 3:
                centerX = 0;
                centerY = -0.666f;
                break;
            case 4:
                centerX = 0;
                centerY = 0;
                break;
            case 5:
                centerX = 0;
                centerY = 0.666f;
                break;
            case 6:
                centerX = 0.666f;
                centerY = -0.666f;
                break;
            case 7:
                centerX = 0.666f;
                centerY = 0;
                break;
            case 8:
                centerX = 0.666f;
                centerY = 0.666f;
                break;
        }
    }

    /**
     * Two columns at x plus or minus 0.5, each with five rows 0.4 apart, from -0.8 to 0.8.
     */
    private void tenOverlayComputes() {
        switch (overlayId) {
            case 0:
                centerX = -0.5f;
                centerY = -0.8f;
                break;
            case 1:
                centerX = -0.5f;
                centerY = -0.4f;
                break;
            case 2:
                centerX = -0.5f;
                centerY = 0;
                break;
            case 3:
                centerX = -0.5f;
                centerY = 0.4f;
                break;
            case 4:
                centerX = -0.5f;
                centerY = 0.8f;
                break;
            case 5:
                centerX = 0.5f;
                centerY = -0.8f;
                break;
            case 6:
                centerX = 0.5f;
                centerY = -0.4f;
                break;
            case 7:
                centerX = 0.5f;
                centerY = 0;
                break;
            case 8:
                centerX = 0.5f;
                centerY = 0.4f;
                break;
            case 9:
                centerX = 0.5f;
                centerY = 0.8f;
                break;
        }

    }

}
