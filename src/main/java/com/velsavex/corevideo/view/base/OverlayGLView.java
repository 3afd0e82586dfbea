/*
 * Turns the photo editor's overlay view into a video preview. initRenderer runs on the GL thread
 * and builds the scene filter. For the default external-texture scene it also builds a fresh
 * SurfaceTexture and hands it to the TextureListener. Each new frame sets frameAvailable and asks
 * for a render, and drawBackground latches that frame before drawing the scene. Rotation, size
 * mode and colour are kept in fields and reapplied by fitScene on resize and on every queued
 * change.
 */
package com.velsavex.corevideo.view.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.gpu.constants.GlUtils;
import com.velsavex.corephoto.gpu.model.filter.BaseFilter;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corevideo.filter.external.ExternalTextureFilter;
import com.velsavex.corevideo.model.VideoInfo;
import com.velsavex.corevideo.surface.TextureListener;

import java.util.List;

/**
 * The video editors' GL view: the photo editor's overlay view (stickers, texts, touch) whose scene
 * is a video played into a SurfaceTexture on an external texture, over a background colour. The
 * scene may be replaced by a subclass in initRenderer (e.g. a photo cross-fade), and then no
 * SurfaceTexture is made.
 */
public class OverlayGLView extends com.velsavex.corephoto.fbo.editor.OverlayGLView {
    /**
     * A subclass sets this before initRenderer to replace the default ExternalTextureFilter.
     */
    protected BaseFilter scene;
    /**
     * The display size in pixels at construction.
     */
    protected int screenWidth2, screenHeight2;
    private SurfaceTexture surfaceTexture;
    /**
     * Volatile because the frame callback writes it and the draw on the GL thread reads and clears
     * it.
     */
    private volatile boolean frameAvailable;
    private VideoInfo videoInfo;
    private boolean fullMode;
    private int videoRotation;
    /**
     * Opaque black until setBgColor; kept so that initRenderer can reapply it to a new background.
     */
    private int bgColor = 0xff000000;

    public OverlayGLView(Context context, TextureListener listener) {
        super(context, listener);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth2 = metrics.widthPixels;
        screenHeight2 = metrics.heightPixels;
    }

    public void setVideoInfo(VideoInfo info) {
        // Its size is already upright; videoRotation is only the user's turn.
        videoInfo = info;
    }

    @Override
    protected void initRenderer() {
        super.initRenderer();
        background.setColor(bgColor);
        if (scene == null) {
            // Kept across re-inits, so a subclass scene or an earlier one is reused.
            scene = new ExternalTextureFilter();
        }
        scene.initBuffers();
        if (scene instanceof ExternalTextureFilter) {
            int textureId = GlUtils.generateTexture();
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            // A SurfaceTexture from an earlier surface is released before the new one replaces it.
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
            surfaceTexture = new SurfaceTexture(textureId);
            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture texture) {
                    frameAvailable = true;
                    ((TextureListener) callback).onFrameAvailable(texture);
                    requestRender();
                }
            });
            ((TextureListener) callback).onSurfaceReady(surfaceTexture);
        }
    }

    @Override
    public void onSurfaceResized() {
        super.onSurfaceResized();
        fitScene();
    }

    private void fitScene() {
        // Video size, rotation and mode apply only to the external-texture scene once info is set;
        // fullMode picks scale mode 0, and otherwise SCALE_FILL is used.
        if (scene instanceof ExternalTextureFilter && videoInfo != null) {
            scene.setInputWidth(videoInfo.getWidth());
            scene.setInputHeight(videoInfo.getHeight());
            scene.setVideoRotation(videoRotation);
            scene.setScaleMode(fullMode ? 0 : BaseFilter.SCALE_FILL);
        }
        // Before the first resize viewWidth is 0, and the output size is left alone.
        if (scene != null && viewWidth > 0) {
            scene.setOutputSize((int) viewWidth, (int) viewHeight);
        }
    }

    @Override
    protected void drawBackground() {
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        // Clears to opaque black, then draws the background colour over it.
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        background.draw();
        if (surfaceTexture != null && scene instanceof ExternalTextureFilter) {
            // Latches at most one new frame per draw; the transform matrix is read on every draw
            // because it belongs to the latched frame.
            if (frameAvailable) {
                frameAvailable = false;
                surfaceTexture.updateTexImage();
            }
            surfaceTexture.getTransformMatrix(((ExternalTextureFilter) scene).getStMatrix());
        }
        if (scene != null) {
            scene.draw();
        }
    }

    @Override
    public void setOperation(final CurveMeta... ops) {
        // Queued to the GL thread, where the scene reads its operations when it draws.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (scene != null) {
                    scene.setOperations(ops);
                }
                requestRender();
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        ((TextureListener) callback).onSurfaceDestroyed();
        super.surfaceDestroyed(holder);
    }

    public List<Overlay> getStickerOverlays() {
        return stickers;
    }

    public List<Overlay> getTextOverlays() {
        return textOverlays;
    }

    public void flipX() {
        queueSceneChange(new Runnable() {
            @Override
            public void run() {
                scene.flipX();
            }
        });
    }

    public void flipY() {
        queueSceneChange(new Runnable() {
            @Override
            public void run() {
                scene.flipY();
            }
        });
    }

    public void rotate() {
        // Steps through 0, 90, 180 and 270, then back to 0; fitScene passes the value to the
        // scene.
        videoRotation = (videoRotation + 90) % 360;
        queueSceneChange(null);
    }

    /**
     * Switches the video between filling the view and fitting inside it.
     */
    public void toggleSize() {
        fullMode = !fullMode;
        queueSceneChange(null);
    }

    public void setBgColor(final int color) {
        // Stored first, so a later initRenderer uses it even if the queued change finds no scene
        // yet.
        bgColor = color;
        queueSceneChange(new Runnable() {
            @Override
            public void run() {
                background.setColor(color);
            }
        });
    }

    private void queueSceneChange(final Runnable change) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Before initRenderer, scene or background may be missing; the change is then
                // dropped, though values the caller stored in fields still apply later through
                // initRenderer and fitScene.
                if (scene != null && background != null) {
                    if (change != null) {
                        change.run();
                    }
                    fitScene();
                    requestRender();
                }
            }
        });
    }
}
