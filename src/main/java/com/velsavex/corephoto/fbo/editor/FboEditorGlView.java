/*
 * Renders the editor in two passes: each frame draws the background and every image overlay into
 * an offscreen framebuffer, then draws to the screen through the operation renderer.
 * onSurfaceResized rebuilds that framebuffer and its texture at the view size and passes the size
 * to the renderer, so initRenderer must run before it. setOperation hands curve operations to the
 * GL thread.
 */
package com.velsavex.corephoto.fbo.editor;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.gpu.constants.GlUtils;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.gl.ColorShaderLayer;
import com.velsavex.corephoto.overlay.gl.OperationRenderer;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.overlay.listener.OverlayListener;

import java.nio.IntBuffer;

/**
 * OpenGL view that draws the background and the image overlays into a framebuffer,
 * then renders the result to the screen through the OperationRenderer.
 */

public class FboEditorGlView extends OverlayGLView {

    protected OperationRenderer renderer;

    /**
     * Null until the first resize, and drawBackground reads it without a check, so drawing needs a
     * resize first.
     */
    protected IntBuffer framebufferIds;
    protected int textureId;
    protected int renderMode=0;

    public FboEditorGlView(Context context,  OverlayListener listener) {
        super(context, listener);
    }


    @Override
    public void addImages(String... paths) {
        if (paths != null)
            for (String path : paths) {
                // Each layer takes the current overlay count as its index, so layers are numbered
                // in the order added; a null paths array adds nothing.
                BaseFilter l = new ColorShaderLayer(path, 0, imageOverlays.size(), 1);
                l.prepare();
                imageOverlays.add(l);
            }
    }

    @Override
    public void setOperation(final CurveMeta... ops){
        Log.d("FBOEditorBaseGLSV", " setOperation: ");
        // Runs on the GL thread; if the renderer isn't created yet, the operations are dropped and
        // no render is requested.
        this.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (renderer != null) {
                    renderer.setOperations(ops);

                    FboEditorGlView.this.requestRender();
                }
            }
        });
    }


    @Override
    protected void drawBackground() {
        GLES20.glViewport(0, 0, (int) viewWidth,  (int) viewHeight);

        //draw background and overlays into the framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds.get(0));
        // Clears the offscreen target so the previous frame doesn't show through.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        background.draw();

        for (Overlay m : imageOverlays) {
            m.draw();
        }

        //render the framebuffer content to the screen
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Binding 0 returns drawing to the default framebuffer, the screen.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        renderer.draw();
    }


    @Override
    protected void initRenderer() {
        super.initRenderer();

        renderer = new OperationRenderer("",renderMode);
        renderer.initBuffers();
    }

    @Override
    public void onSurfaceResized() {
        int w = (int) viewWidth;
        int h = (int) viewHeight;

        // Deletes the previous framebuffer so repeated resizes don't pile up unused ones.
        if(framebufferIds != null){
            GLES20.glDeleteFramebuffers(1,framebufferIds);
        }
        framebufferIds = IntBuffer.allocate(1);
        GLES20.glGenFramebuffers(1, framebufferIds);
        textureId = GlUtils.createFramebufferTexture(w,h,framebufferIds.get(0));

        renderer.setDisplayHeight(h);
        renderer.setDisplayWidth(w);
        renderer.setDisplaySize(w,h);

        super.onSurfaceResized();
    }
}
