package com.velsavex.corephoto.layer;

import android.graphics.RectF;

/**
 * An image confined to a viewport rectangle. It is scaled to cover that rectangle, and panning is
 * limited so the rectangle is never exposed.
 */
public class ViewportLayer extends FlipRotateLayer {
    private float viewWidth;
    private float viewHeight;
    private float anchorX;
    private float anchorY;
    private float slackX;
    private float slackY;
    private float minScale;
    private boolean initialized;

    private RectF viewPort;

    private int index;
    private int backgroundColor = 0xFF888888;

    public ViewportLayer(String resPath, int textureUnitId) {
        super(resPath, textureUnitId, 1);
        enableRotate = false;
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void applyViewPort(RectF viewPort) {
        this.viewPort = viewPort;
        viewWidth = viewPort.width();
        viewHeight = viewPort.height();

        // Viewport coordinates are moved to a centre-origin system. The anchor is the viewport
        // centre in that system.
        float screenX = viewPort.left - displayWidth / 2.0f;
        float screenY = viewPort.top - displayHeight / 2.0f;

        float x, y;

        if (!initialized) {
            x = viewWidth / 2.0f + screenX;
            y = viewHeight / 2.0f + screenY;
            // to viewport
            centerX = x;
            centerY = y;
            anchorX = x;
            anchorY = y;
            // scale so that the image covers the viewport
            float scale = viewWidth / imageWidth;
            float scale2 = viewHeight / imageHeight;
            // The larger of the two ratios is chosen so the image covers the viewport. For
            // example, a 400x300 view with a 800x800 image uses max(0.5, 0.375) = 0.5.
            if (!(scale > scale2)) {
                scale = scale2;
            }
            scaleY = scale;
            scaleX = scale;
            minScale = scaleX;
            initialized = true;
        } else {
            // offset from the old anchor, in image units
            x = (centerX - anchorX) / scaleX;
            y = (centerY - anchorY) / scaleY;
            // new position
            anchorX = viewWidth / 2.0f + screenX;
            anchorY = viewHeight / 2.0f + screenY;
            // scale so that the image covers the viewport
            float scale = viewWidth / imageWidth;
            float scale2 = viewHeight / imageHeight;
            if (!(scale > scale2)) {
                scale = scale2;
            }
            scaleY = scale;
            scaleX = scale;
            minScale = scaleX;
            // reset position
            centerX = anchorX + x * scaleX;
            centerY = anchorY + y * scaleY;
        }

        // reset slack
        slackX = (imageWidth * scaleX - viewWidth) / 2.0f;
        // slackY uses scaleX, which is correct here only because the two scales were just
        // set equal.
        slackY = (imageHeight * scaleX - viewHeight) / 2.0f;
        // The layer now sits in its viewport, so a later display size change keeps it there.
        firstLoad = false;
        updateMatrix();
    }

    /**
     * A new display size fits the image to the view anew, so it is then put back into its
     * viewport, scaled to cover it.
     */
    @Override
    public void setDisplaySize(int displayWidth, int displayHeight) {
        super.setDisplaySize(displayWidth, displayHeight);
        if (viewPort != null) {
            initialized = false;
            applyViewPort(viewPort);
        }
    }

    @Override
    protected boolean applyTransform(float centerX, float centerY, float scaleX, float scaleY, float angle, int numOfTouchPoints) {
        // Boundary check
        if (centerX < anchorX - slackX) {
            centerX = anchorX - slackX;
        } else if (centerX > anchorX + slackX) {
            centerX = anchorX + slackX;
        }

        if (centerY < anchorY - slackY) {
            centerY = anchorY - slackY;
        } else if (centerY > anchorY + slackY) {
            centerY = anchorY + slackY;
        }
        // Zooming in widens the pan limits. Going below the cover scale snaps back to minScale. At
        // exactly minScale the existing slack is kept.
        if (scaleX > minScale) {
            slackX = (imageWidth * scaleX - viewWidth) / 2.0f;
            slackY = (imageHeight * scaleY - viewHeight) / 2.0f;
        } else if (scaleX < minScale) {
            scaleX = scaleY = minScale;
        }
        return super.applyTransform(centerX, centerY, scaleX, scaleY, angle, numOfTouchPoints);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }
}
