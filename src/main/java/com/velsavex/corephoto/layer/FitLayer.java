package com.velsavex.corephoto.layer;

/**
 * A layer that covers the whole view. Panning is clamped so the image edges never come inside the
 * view, and zooming below 1 is reset to 1.
 */
public class FitLayer extends FlipRotateLayer {
    private int index;
    private float offsetX;
    private float offsetY;
    private int backgroundColor = 0xFF888888;

    public FitLayer(String resPath, int textureId) {
        super(resPath, textureId, 1);
        enableRotate = false;
    }

    @Override
    public void setDisplaySize(int width, int height) {
        super.setDisplaySize(width, height);
        // offset is half the overhang of the image past the view, and it is the largest allowed
        // pan in each direction.
        offsetX = (imageWidth - width) / 2.0f;
        offsetY = (imageHeight - height) / 2.0f;
    }

    public void setViewSize(int width, int height) {
        displayWidth = width;
        displayHeight = height;
        // fitImage changes imageWidth and imageHeight, so the offsets have to be computed
        // after it.
        fitImage();
        // The image now fits the view, so the next position refresh centres it again.
        firstLoad = true;
        updateMatrix();
        offsetX = (imageWidth - width) / 2.0f;
        offsetY = (imageHeight - height) / 2.0f;
    }

    @Override
    protected boolean applyTransform(float centerX, float centerY, float scaleX, float scaleY, float angle, int numOfTouchPoints) {
        // The offsets use scaleX for both axes because the zoom is uniform. A scale of 1 or less
        // snaps back to 1, and the offsets always match the scale being applied.
        if (scaleX <= 1.0f) {
            scaleX = scaleY = 1.0f;
        }
        offsetX = (imageWidth * scaleX - displayWidth) / 2.0f;
        offsetY = (imageHeight * scaleX - displayHeight) / 2.0f;
        // Boundary check
        if (centerX < -offsetX) {
            centerX = -offsetX;
        } else if (centerX > offsetX) {
            centerX = offsetX;
        }

        if (centerY < -offsetY) {
            centerY = -offsetY;
        } else if (centerY > offsetY) {
            centerY = offsetY;
        }
        return super.applyTransform(centerX, centerY, scaleX, scaleY, angle, numOfTouchPoints);
    }

    @Override
    public void refreshPosition() {
        super.refreshPosition();
    }

    @Override
    public void fitImage() {
        float margin = 0;
        float no, po;
        // Scale the image so that it covers the whole display
        if (displayHeight >= displayWidth) {
            if ((displayHeight / displayWidth) >= (imageHeight / imageWidth)) {
                po = displayHeight + margin;
                no = imageWidth * po / imageHeight;
            } else {
                no = displayWidth + margin;
                po = imageHeight * no / imageWidth;
            }
        } else {
            if ((displayWidth / displayHeight) >= (imageWidth / imageHeight)) {
                no = displayWidth + margin;
                po = imageHeight * no / imageWidth;
            } else {
                po = displayHeight + margin;
                no = imageWidth * po / imageHeight;
            }
        }
        widthRatio = no / displayWidth;
        heightRatio = po / displayHeight;
        // After this, imageWidth and imageHeight hold the displayed size, not the source size, so
        // calling this twice compounds the scale.
        imageWidth = no;
        imageHeight = po;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }
}
