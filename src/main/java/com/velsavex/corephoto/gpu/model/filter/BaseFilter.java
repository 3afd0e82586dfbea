/*
 * Adapts the overlay BaseFilter for video and render use. For non-transformable filters, fitOutput
 * fits the quad from the input size, output size, scale mode, rotation and flip signs, and every
 * setter recomputes it. Transformable filters keep the overlay's own placement and touch handling.
 * bindUniforms sets the base uniforms first and then calls prepareDraw, so subclass uniforms are
 * set last.
 */
package com.velsavex.corephoto.gpu.model.filter;

import com.velsavex.corephoto.gpu.constants.ShaderCode;

/**
 * A shader layer of the video views and render services: a full-view quad drawn by
 * overlay.gl.BaseFilter, with hooks for the subclasses' shaders and uniforms (prepareDraw runs
 * with the program in use) and for their transforms.
 */
public class BaseFilter extends com.velsavex.corephoto.overlay.gl.BaseFilter {
    /**
     * Scale modes: 0 fits the input inside the output, 1 fills the output (cropping); until one is
     * set, fillView decides.
     */
    public static final int SCALE_FILL = 1;

    /**
     * While true, fitOutput does nothing and touches pass through applyTransform.
     */
    protected boolean transformable = true;
    protected boolean keepAspectRatio = true;
    protected boolean fillView;
    protected boolean fitToDisplay = true;
    /**
     * Refreshed on every bind, so it matches the program in use.
     */
    protected int programHandle;
    private float inputWidth, inputHeight;
    private int outputWidth, outputHeight;
    private int scaleMode = -1;
    private float videoRotation;
    private float signX = 1f, signY = 1f;

    public BaseFilter() {
        this("", IMAGE_SOURCE_NONE, -1, DRAW_CENTER_FILL);
    }

    public BaseFilter(String imagePath, int imgSrc, int textureUnitId, int drawMode) {
        super(imagePath, imgSrc, textureUnitId, drawMode);
    }

    @Override
    protected void bindUniforms() {
        programHandle = programId;
        super.bindUniforms();
        prepareDraw();
    }

    /**
     * Sets the subclass's uniforms; the program is in use.
     */
    protected void prepareDraw() {
    }

    @Override
    protected final String getFragmentSource() {
        return getFragmentShader();
    }

    @Override
    protected final String getVertexSource() {
        return getVertexShader();
    }

    protected String getFragmentShader() {
        return ShaderCode.FRAGMENT_SHADER_2D;
    }

    protected String getVertexShader() {
        return ShaderCode.VERTEX_SHADER;
    }

    public void flipX() {
        signX = -signX;
        fitOutput();
    }

    public void flipY() {
        signY = -signY;
        fitOutput();
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        fitOutput();
    }

    public void setVideoRotation(float degrees) {
        videoRotation = degrees;
        fitOutput();
    }

    /**
     * @param ratio the input's width to height
     */
    public void setVideoRatio(float ratio) {
        setInputWidth(ratio);
        setInputHeight(1f);
    }

    public void setInputWidth(float width) {
        inputWidth = width;
        imageWidth = width;
        fitOutput();
    }

    public void setInputHeight(float height) {
        inputHeight = height;
        imageHeight = height;
        fitOutput();
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        // setDisplaySize goes through onDisplaySizeChanged first; fitOutput then overwrites the
        // display size and ratios for fitted filters.
        setDisplaySize(width, height);
        fitOutput();
    }

    /**
     * Sizes the quad so the input keeps its proportions inside (or over) the output. A filter the
     * user moves places itself (onDisplaySizeChanged).
     */
    private void fitOutput() {
        if (outputWidth <= 0 || outputHeight <= 0 || transformable) {
            return;
        }
        displayWidth = outputWidth;
        displayHeight = outputHeight;
        widthRatio = 1f;
        heightRatio = 1f;
        rotation = (float) Math.toRadians(videoRotation);
        if (inputWidth > 0 && inputHeight > 0) {
            // Only an odd number of quarter turns swaps the input's sides: 90 and 270 do, 180 does
            // not, and 45 truncates to 0 quarters.
            boolean turned = ((int) videoRotation / 90) % 2 != 0;
            float in = turned ? inputHeight / inputWidth : inputWidth / inputHeight;
            float out = 1f * outputWidth / outputHeight;
            boolean fill = scaleMode == SCALE_FILL || (scaleMode < 0 && fillView);
            // Example: for a 16:9 input (1.78) on a 1080x1920 output (0.5625), fitting gives
            // heightRatio 0.5625 / 1.78 ≈ 0.32, a full-width band. Filling gives widthRatio 1.78 /
            // 0.5625 ≈ 3.16, cropped at the sides. At 90 degrees, in becomes 0.5625 and both
            // ratios stay 1.
            if ((in > out) != fill) {
                heightRatio = out / in;
            } else {
                widthRatio = in / out;
            }
            // The ratios were computed for the turned image, so they are swapped back to the
            // quad's own axes before the quad is rotated.
            if (turned) {
                float r = widthRatio;
                widthRatio = heightRatio;
                heightRatio = r;
            }
        }
        // A negative ratio mirrors the quad on that axis.
        widthRatio *= signX;
        heightRatio *= signY;
    }

    @Override
    public void setDisplaySize(int displayWidth, int displayHeight) {
        onDisplaySizeChanged(displayWidth, displayHeight);
    }

    protected void onDisplaySizeChanged(int displayWidth, int displayHeight) {
        super.setDisplaySize(displayWidth, displayHeight);
    }

    @Override
    protected boolean applyTransform(float x, float y, float scaleW, float scaleH, float rotation, int numOfTouchPoints) {
        // Fitted filters ignore touches; subclasses change touch handling through onTransform.
        return transformable && onTransform(x, y, scaleW, scaleH, rotation, numOfTouchPoints);
    }

    protected boolean onTransform(float x, float y, float scaleW, float scaleH, float rotation, int numOfTouchPoints) {
        return super.applyTransform(x, y, scaleW, scaleH, rotation, numOfTouchPoints);
    }

    /**
     * Sizes the quad to the image's own pixel size on the display.
     */
    protected void resetVertices() {
        if (displayWidth > 0 && displayHeight > 0) {
            // For example, a 540-pixel-wide image on a 1080-pixel display gives widthRatio 0.5;
            // without a display size the ratios are left as they were.
            widthRatio = imageWidth / displayWidth;
            heightRatio = imageHeight / displayHeight;
        }
    }
}
