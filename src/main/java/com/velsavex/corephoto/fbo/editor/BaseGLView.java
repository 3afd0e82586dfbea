/*
 * An abstract GLSurfaceView that requests an OpenGL ES 2.0 context and holds what all drawing
 * views share: a split value, a fixed width-to-height ratio applied in onMeasure, and a capture
 * flag set on the UI thread for the renderer to read.
 */
package com.velsavex.corephoto.fbo.editor;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.velsavex.corephoto.curve.CurveMeta;

/**
 * The GL surface every editor and camera helper draws in (OpenGL ES 2.0).
 */
public abstract class BaseGLView extends GLSurfaceView {
    /**
     * A value from 0 to 1 that a view gives its own meaning, e.g. the size of the shape.
     */
    protected float splitV = 0.5f;
    /**
     * Width over height the view keeps; 0 fills the space it is given.
     */
    protected float whRatio;
    /**
     * Set by requestCapture; the next frame is then read back and handed to the listener.
     */
    protected volatile boolean captureRequested;

    public BaseGLView(Context context) {
        super(context);
        // GLSurfaceView requires this call before setRenderer, which subclasses make after this
        // constructor.
        setEGLContextClientVersion(2);
    }

    /**
     * Applies operations (effects, frames, shapes...) to what the view draws.
     */
    public abstract void setOperation(CurveMeta... ops);

    public void setSplitV(float splitV) {
        this.splitV = splitV;
    }

    public float getSplitV() {
        return splitV;
    }

    /**
     * Asks for the next frame as a Bitmap, delivered through OverlayListener.onImageReady.
     */
    public void requestCapture() {
        captureRequested = true;
        // The render request makes a frame come even in when-dirty mode, so the capture is not
        // left waiting.
        requestRender();
    }

    public void setWhRatio(float whRatio) {
        this.whRatio = whRatio;
        // A new ratio changes the measured size, so layout is requested again.
        requestLayout();
    }

    /**
     * With a ratio set, the view takes the largest size of that ratio that fits the space it is
     * given, e.g. 1080x1500 at 4/3 gives 1080x810.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // A zero ratio or an unmeasured side keeps the size the parent gave.
        if (whRatio > 0 && width > 0 && height > 0) {
            if ((float) width / height > whRatio) {
                // This branch handles space wider than the ratio: e.g. 1080x600 at 4/3 keeps the
                // height of 600 and gives a width of 800.
                width = (int) (height * whRatio);
            } else {
                height = (int) (width / whRatio);
            }
            setMeasuredDimension(width, height);
        }
    }
}
