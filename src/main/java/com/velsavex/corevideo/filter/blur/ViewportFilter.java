/*
 * Shows an external texture scaled to cover a viewport rectangle and limits user moves and zooms
 * so the texture keeps covering it. setViewPort must be called before onDisplaySizeChanged, which
 * only fits once a viewport exists and the image size is positive. fitViewport computes the cover
 * scale, the centre and the pan limits. onTransform then clamps each gesture to those limits
 * before passing it to the parent.
 */
package com.velsavex.corevideo.filter.blur;

import android.graphics.RectF;

import com.velsavex.corevideo.filter.external.ExternalTextureFilter;

/**
 * This filter allows user rotate/scale/move a texture in a viewport box
 */
public class ViewportFilter extends ExternalTextureFilter {

    private RectF viewPort;

    /**
     * fitScale is the smallest allowed scale; maxOffsetX and maxOffsetY are half of the amount by
     * which the scaled image overhangs the viewport, which is how far the centre may move from the
     * anchor.
     */
    private float fitScale, maxOffsetX, maxOffsetY;
    private float viewWidth, viewHeight;
    private float anchorX, anchorY;

    public ViewportFilter() {
        transformable = true;
    }

    /**
     * Receives viewport
     */
    public void setViewPort(RectF pViewPort) {
        viewPort = pViewPort;
    }

    @Override
    public void onDisplaySizeChanged(int pViewWidth, int pViewHeight) {
        if (viewPort != null && imageHeight > 0.0f && imageWidth > 0.0f) {
            displayWidth = pViewWidth;
            displayHeight = pViewHeight;
            resetVertices();
            fitViewport();
        }
    }

    private void fitViewport() {
        viewWidth = viewPort.width();
        viewHeight = viewPort.height();
        // Positions are measured from the display centre, so the viewport's left and top edges are
        // shifted by half the display size.
        float offsetX = viewPort.left - displayWidth / 2.0f;
        float offsetY = viewPort.top - displayHeight / 2.0f;

        float fitScaleX = viewWidth / imageWidth;
        float fitScaleY = viewHeight / imageHeight;
        // Taking the larger ratio makes the image cover the viewport: for a 400x300 viewport and
        // an 800x400 image the ratios are 0.5 and 0.75, so the scale is 0.75 and the image becomes
        // 600x300.
        fitScale = fitScaleX > fitScaleY ? fitScaleX : fitScaleY;
        scaleY = fitScale;
        scaleX = fitScale;
        centerX = offsetX + viewWidth / 2.0f;
        centerY = offsetY + viewHeight / 2.0f;
        anchorX = centerX;
        anchorY = centerY;
        fitScale = scaleX;
        fitToDisplay = false;
        updateMatrix();

        // Continuing that example, maxOffsetX = (600-400)/2 = 100 and maxOffsetY = 0, so the image
        // can slide 100 pixels sideways but not vertically.
        maxOffsetX = (imageWidth * scaleX - viewWidth) / 2.0f;
        maxOffsetY = (imageHeight * scaleY - viewHeight) / 2.0f;
    }

    /**
     * Keeps the texture covering the viewport: clamps the position and never scales below the fit scale.
     */
    @Override
    protected boolean onTransform(float x, float y, float pScaleX, float pScaleY, float pRotate, int numOfTouchPoints) {
        // The position is clamped with the limits from the previous call or from the fit, before
        // this call's scale updates them.
        if (x < anchorX - maxOffsetX) {
            x = anchorX - maxOffsetX;
        } else if (x > anchorX + maxOffsetX) {
            x = anchorX + maxOffsetX;
        }
        if (y < anchorY - maxOffsetY) {
            y = anchorY - maxOffsetY;
        } else if (y > anchorY + maxOffsetY) {
            y = anchorY + maxOffsetY;
        }

        // Only pScaleX is compared. Zooming above fitScale widens the limits for the next gesture.
        // Going below it snaps both axes back to fitScale and leaves the limits unchanged. Exactly
        // fitScale changes nothing.
        if (pScaleX > fitScale) {
            maxOffsetX = (imageWidth * pScaleX - viewWidth) / 2.0f;
            maxOffsetY = (imageHeight * pScaleY - viewHeight) / 2.0f;
        } else if (pScaleX < fitScale) {
            pScaleX = fitScale;
            pScaleY = fitScale;
        }
        return super.onTransform(x, y, pScaleX, pScaleY, pRotate, numOfTouchPoints);
    }

}
