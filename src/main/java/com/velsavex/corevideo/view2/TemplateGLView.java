/*
 * Draws each frame in three layers kept apart by the stencil buffer. First a mask bitmap is drawn
 * into the stencil only. Then the clip is drawn full-view where the stencil is 1 and again through
 * fgFilter where it is 2. Last, the template's frame texture goes over everything without a test.
 * setTemplate stores the template on the caller's thread and loads its frame and mask on the GL
 * thread. Loading waits until the surface has a size, and onSurfaceResized repeats it for every
 * new size. The foreground clip's viewport comes from the mask's marked region, scaled to view
 * pixels.
 */
package com.velsavex.corevideo.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.gpu.constants.GlUtils;
import com.velsavex.corephoto.gpu.filter.overlay.TemplateOverlay;
import com.velsavex.corephoto.gpu.model.filter.BaseFilter;
import com.velsavex.corephoto.layer.StencilLayer;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corevideo.filter.blur.ExternalCropFilter;
import com.velsavex.corevideo.filter.blur.ViewportFilter;
import com.velsavex.corevideo.surface.TextureListener;
import com.velsavex.corevideo.view.base.OverlayGLView;

/**
 * The video-in-video preview, as TemplateVideoRenderer renders it: the clip fills the view as the
 * background (scene), the clip again fits the template's window (the mask's value 2), and the
 * template's frame lies over both. Texts and stickers come on top.
 */
public class TemplateGLView extends OverlayGLView {
    private ViewportFilter fgFilter;
    private TemplateOverlay templateOverlay;
    private StencilLayer stencil;
    private CurveMeta template;
    private Bitmap maskBitmap;

    public TemplateGLView(Context context, TextureListener listener) {
        super(context, listener);
    }

    @Override
    protected void initRenderer() {
        // scene is assigned before super.initRenderer() runs; drawBackground later casts it back
        // to ExternalCropFilter to read its matrix.
        scene = new ExternalCropFilter();
        super.initRenderer();
        fgFilter = new ViewportFilter();
        fgFilter.initBuffers();
        templateOverlay = new TemplateOverlay();
        templateOverlay.initBuffers();
        stencil = new StencilLayer(0);
        stencil.initBuffers();
    }

    @Override
    public void onSurfaceResized() {
        super.onSurfaceResized();
        // the background clip fills the view
        scene.setScaleMode(BaseFilter.SCALE_FILL);
        // The foreground renders at the full view size, and only its viewport is narrowed to the
        // window.
        fgFilter.setOutputSize((int) viewWidth, (int) viewHeight);
        loadTemplate();
    }

    public void setTemplate(final CurveMeta template) {
        this.template = template;
        // Only the template field is set on the caller's thread; the loading creates GL textures
        // and so is queued to the GL thread.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                loadTemplate();
                requestRender();
            }
        });
    }

    public void setFgOperation(final CurveMeta op) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (fgFilter != null) {
                    fgFilter.setOperations(new CurveMeta[]{op});
                }
                requestRender();
            }
        });
    }

    public void setBgOperation(final CurveMeta op) {
        setOperation(op);
    }

    /**
     * Runs on the GL thread once the view has its size.
     */
    private void loadTemplate() {
        // Nothing loads before initRenderer has made fgFilter or while the view has no width;
        // onSurfaceResized calls this again once it has.
        if (template == null || fgFilter == null || viewWidth <= 0) {
            return;
        }
        // The template's first option names the frame asset and its second the mask asset.
        Bitmap frame = AppUtils.getInstance().loadAssetBitmap(template.getOptions()[0]);
        templateOverlay.setTextureId(GlUtils.loadTexture(frame));
        // The frame bitmap is recycled once uploaded. The mask stays in maskBitmap, and the
        // previous mask is recycled before a new one replaces it.
        frame.recycle();
        if (maskBitmap != null) {
            maskBitmap.recycle();
        }
        maskBitmap = AppUtils.getInstance().loadAssetBitmap(template.getOptions()[1]);
        stencil.setStencilBitmap(maskBitmap);
        stencil.loadImage((int) viewWidth, (int) viewHeight);
        stencil.setDisplaySize((int) viewWidth, (int) viewHeight);
        // Each scale is view size over mask size. For example, a 360 by 640 mask in a 1080 by 1920
        // view gives 3 in both directions, turning mask pixels into view pixels.
        fgFilter.setViewPort(findWindow(maskBitmap, viewWidth / maskBitmap.getWidth(), viewHeight / maskBitmap.getHeight()));
        fgFilter.setOutputSize((int) viewWidth, (int) viewHeight);
    }

    /**
     * @return the bounds, in view pixels, of the mask's pixels whose blue value is 2
     */
    static RectF findWindow(Bitmap mask, float scaleX, float scaleY) {
        int left = mask.getWidth(), top = mask.getHeight(), right = -1, bottom = -1;
        // Only every second row and column is read, a quarter of the getPixel calls, so only
        // marked pixels at even coordinates count.
        for (int y = 0; y < mask.getHeight(); y += 2) {
            for (int x = 0; x < mask.getWidth(); x += 2) {
                // The low byte of an ARGB colour int is its blue channel.
                if ((mask.getPixel(x, y) & 0xff) == 2) {
                    left = Math.min(left, x);
                    top = Math.min(top, y);
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // With no marked pixel the window is the whole mask scaled, so the foreground covers the
        // whole view.
        if (right < 0) {
            return new RectF(0, 0, mask.getWidth() * scaleX, mask.getHeight() * scaleY);
        }
        // The bounds found are inclusive, hence the +1. Example at scale 3: marked pixels from x
        // 10 to 48 give left 30 and right 147.
        return new RectF(left * scaleX, top * scaleY, (right + 1) * scaleX, (bottom + 1) * scaleY);
    }

    @Override
    protected void drawBackground() {
        // the stencil marks the background (1) and the window (2) first
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        // Colour writes are off while the stencil is filled, so the mask itself never shows.
        GLES20.glColorMask(false, false, false, false);
        for (int i = 1; i <= 2; i++) {
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            // Both passes replace the stencil wherever stencil.draw() produces fragments. Pixels
            // reached by the second pass, at threshold 2/256, end as 2, and those reached only by
            // the first keep 1.
            stencil.setThreshold(1f * i / 256f);
            stencil.draw();
        }
        GLES20.glColorMask(true, true, true, true);
        // From here on the stencil is only read: the scene lands where it holds 1.
        GLES20.glStencilFunc(GLES20.GL_EQUAL, 1, 0xFFFFFFFF);
        GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
        super.drawBackground();
        // fgFilter samples the same clip, so it takes the scene's 16-value texture transform,
        // copied after the scene has drawn.
        System.arraycopy(((ExternalCropFilter) scene).getStMatrix(), 0, fgFilter.getStMatrix(), 0, 16);
        GLES20.glStencilFunc(GLES20.GL_EQUAL, 2, 0xFFFFFFFF);
        fgFilter.draw();
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);
        // The stencil test is already off, so the frame overlay covers both layers.
        templateOverlay.draw();
    }
}
