/*
 * Shows a photo between two extra layers: a SplitBackground under it and a TemplateOverlay over
 * it, drawn in that order each frame so that later draws cover earlier ones. The first image
 * overlay is the scene; setOperation styles the scene and the foreground, while setBgOperation and
 * setBackground style the background. The split value is held by the background layer. Flip
 * toggles move the background and the scene together, and animateSplit briefly fades the scene.
 */
package com.velsavex.corephoto.render;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.fbo.editor.OverlayGLView;
import com.velsavex.corephoto.gpu.filter.overlay.TemplateOverlay;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.render.filter.split.SplitBackground;
import com.velsavex.corephoto.render.filter.split.SplitImageFilter;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.render.touch.TouchDispatcher.TouchPoint;

public class SplitGLView extends OverlayGLView {

    private BaseFilter foreground;
    protected SplitBackground background3;
    private ValueAnimator splitAnimator;


    public SplitGLView(Context context, OverlayListener callback) {
        super(context, callback);
    }

    @Override
    protected void drawBackground() {
        // The clear runs before the viewport is set; glClear is not limited by the viewport.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        //bg/bottom image
        background3.draw();
        //fg/top image
        scene.draw();
        foreground.draw();
    }


    @Override
    public void setOperation(final CurveMeta... ops) {
        callback.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (scene != null && foreground != null && ops != null) {
                    // ops needs at least two entries: the first styles the scene and the second
                    // the foreground.
                    scene.setOperations(new CurveMeta[]{ops[0]});
                    foreground.setOperations(new CurveMeta[]{ops[1]});
                    requestRender();
                    // The busy layer is hidden only when the operation was applied.
                    callback.hideBusyLayer();
                }
            }
        });

    }

    public void restoreSplit() {
        // Background and scene are flipped together, so two calls restore the original
        // orientation.
        background3.toggleFlipHorizontal();
        scene.toggleFlipHorizontal();
        requestRender();
    }


    public void pauseSplit() {
        // Both layers flip together; a second call undoes the first.
        background3.toggleFlipVertical();
        scene.toggleFlipVertical();
        requestRender();
    }

    public void resetSplit() {
        scene.reset();
        requestRender();
    }

    public void animateSplit() {

        if (splitAnimator != null && splitAnimator.isRunning()) {
            // A running animation is cancelled first; its end listener then sets the alpha back to
            // 1.0 before the new run starts.
            splitAnimator.cancel();
            splitAnimator = null;
        }
        // Alpha goes 1.0 to 0.3 and back over 300 ms; with the default easing the midpoint, at 150
        // ms, gives 0.3.
        splitAnimator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
        splitAnimator.setDuration(300);
        splitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                scene.setAlpha(value.floatValue());
                requestRender();
            }
        });

        splitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs after a cancel, so the scene never stays faded.
                scene.setAlpha(1.0f);
            }
        });
        splitAnimator.start();
    }


    @Override
    public void setSplitV(float splitV) {
        this.splitV = splitV;
        // The value is kept in both places, but getSplitV reads only the background layer.
        background3.setSplit(splitV);
    }

    @Override
    public float getSplitV() {
        return background3.getSplit();
    }

    public void setBgOperation(final CurveMeta op) {
        callback.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (background3 != null) {
                    background3.setOperations(new CurveMeta[]{op});
                    requestRender();
                    callback.hideBusyLayer();
                }
            }
        });
    }


    @Override
    public void setBackground(final CurveMeta pattern, int color) {
        if (pattern != null) {
            callback.showBusyLayer();
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    background3.setOperations(new CurveMeta[]{pattern});
                    requestRender();
                    callback.hideBusyLayer();
                }
            });
        } else {
            // A color is applied on the caller's thread at once; a pattern goes through the GL
            // thread instead.
            background3.setColor(color);
            requestRender();
        }
    }

    @Override
    protected void updateOverlayPositions() {
        super.updateOverlayPositions();
        // The background is not in imageOverlays, so it is sized here as well.
        background3.setDisplaySize((int) this.viewWidth, (int) this.viewHeight);
    }

    @Override
    public void addImages(String... imagePaths) {
        if (imagePaths != null) {
            for (String path : imagePaths) {
                BaseFilter overlay = new SplitImageFilter(path, 0);
                imageOverlays.add(overlay);
            }

            // The first path's SplitImageFilter becomes the scene; an empty, non-null array throws
            // here.
            scene = (BaseFilter) imageOverlays.get(0);
        }
    }

    @Override
    public void initRenderer() {
        background3 = new SplitBackground();
        background3.initBuffers();
        // Background and foreground are kept outside imageOverlays and are drawn directly in
        // drawBackground.
        foreground = new TemplateOverlay();
        foreground.initBuffers();
        super.initRenderer();
    }

    /**
     * With no sticker or text under the finger, the photo there is picked.
     */
    @Override
    protected Overlay resolveOverlay(Overlay hit, TouchPoint touchPoint) {
        if (hit == null) {
            return findOverlayInList(imageOverlays, touchPoint);
        }
        return hit;
    }


}
