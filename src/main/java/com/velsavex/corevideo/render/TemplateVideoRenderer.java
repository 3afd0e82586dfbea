/*
 * Composites each decoded video frame through a two-value stencil mask: the template's mask bitmap
 * writes stencil values 1 and 2, then a background effect is drawn where the value is 1 and a
 * foreground effect where it is 2, and the template artwork is drawn over everything. init reads
 * the effect and template choices from the Intent, and onSurfaceCreated builds the filters and
 * calls setTemplate. setTemplate loads both template images and derives the foreground viewport
 * from the mask. drawFrame relies on all of that having run first.
 */
package com.velsavex.corevideo.render;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.gpu.constants.GlUtils;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.thumb.pip.PipThumb;
import com.velsavex.corephoto.layer.StencilLayer;
import com.velsavex.corephoto.gpu.filter.overlay.TemplateOverlay;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corevideo.filter.blur.BlurFilter;
import com.velsavex.corevideo.filter.blur.ExternalCropFilter;
import com.velsavex.corevideo.filter.blur.ViewportFilter;

import java.nio.IntBuffer;

public class TemplateVideoRenderer extends VideoRenderService {
    /**
     * Index into effects for the foreground filter; the background uses bgOpIndex the same way.
     */
    private int fgOpIndex;
    private int bgOpIndex;
    private ExternalCropFilter bgPhotoFBO;
    private ViewportFilter fgPhotoOverlay;
    private TemplateOverlay templatePhotoOverlay;
    protected StencilLayer stencilOverlay;
    private RectF viewPort;
    private CurveMeta curTemplate;
    protected IntBuffer fboIds;
    protected int fboTextureId;
    private BlurFilter bgPhotoOverlay;
    private int inSampleSize;
    /**
     * Kept after setTemplate, unlike the overlay bitmap, because computeFgViewPort reads its
     * pixels.
     */
    private Bitmap templateBitmap;

    @Override
    protected void init(Intent intent) throws Exception {
        super.init(intent);
        // Both effect indices default to 0 and the template index to 101 when the extras are
        // absent.
        fgOpIndex = intent.getIntExtra("INTENT_VIV_FG_EFFECT_INDEX", 0);
        bgOpIndex = intent.getIntExtra("INTENT_VIV_BG_EFFECT_INDEX", 0);
        int templateIndex = intent.getIntExtra("INTENT_VIV_INDEX", 101);
        curTemplate = new PipThumb(templateIndex);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        viewPort = new RectF();

        bgPhotoFBO = new ExternalCropFilter();
        bgPhotoFBO.initBuffers();
        bgPhotoFBO.setInputWidth(videoInfo.getWidth());
        bgPhotoFBO.setInputHeight(videoInfo.getHeight());
        // Only the background gets its output size here; the foreground's is set in
        // computeFgViewPort together with its viewport.
        bgPhotoFBO.setOutputSize(paramVideoWidth, paramVideoHeight);
        bgPhotoFBO.setOperations(new CurveMeta[]{effects.get(bgOpIndex)});

        fgPhotoOverlay = new ViewportFilter();
        fgPhotoOverlay.initBuffers();
        fgPhotoOverlay.setInputWidth(videoInfo.getWidth());
        fgPhotoOverlay.setInputHeight(videoInfo.getHeight());
        fgPhotoOverlay.setOperations(new CurveMeta[]{effects.get(fgOpIndex)});

        templatePhotoOverlay = new TemplateOverlay();
        templatePhotoOverlay.initBuffers();

        stencilOverlay = new StencilLayer(0);
        stencilOverlay.initBuffers();

        // Must come after the overlays and fgPhotoOverlay exist, since setTemplate configures all
        // three.
        setTemplate(curTemplate);
    }

    @Override
    protected void drawFrame(SurfaceTexture surfaceTexture,
                             long presentationTimeUs) {
        // Both filters sample the same external texture, so each receives a copy of this frame's
        // transform matrix.
        surfaceTexture.getTransformMatrix(bgPhotoFBO.getStMatrix());
        surfaceTexture.getTransformMatrix(fgPhotoOverlay.getStMatrix());

        // draw stencil
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);

        // Color and depth writes are off so the mask passes change only the stencil buffer.
        GLES20.glColorMask(false, false, false, false);
        GLES20.glDepthMask(false);

        for (int i = 1; i <= 2; i++) {
            // Pass i writes value i wherever the stencil layer produces fragments, so where both
            // passes draw, the later value 2 replaces 1.
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE,
                    GLES20.GL_REPLACE);
            stencilOverlay.setThreshold(1f * i / 256f);
            stencilOverlay.draw();
        }

        GLES20.glColorMask(true, true, true, true);
        GLES20.glDepthMask(true);

        // draw image
        for (int i = 1; i <= 2; i++) {
            // The buffer is only read here: pass 1 draws the background where the value is 1, and
            // pass 2 draws the foreground where it is 2.
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i, 0xFFFFFFFF);
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);

            GLES20.glViewport(0, 0, paramVideoWidth, paramVideoHeight);
            if (i == 1) bgPhotoFBO.draw();
            else fgPhotoOverlay.draw();
        }

        // Disabled first so the template artwork covers the whole frame, not only the masked
        // areas.
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);

        templatePhotoOverlay.draw();
    }

    public void setTemplate(CurveMeta template) {
        // reset
        inSampleSize = 1;
        if (paramVideoWidth>1000) inSampleSize = 1;

        Bitmap bitmap = AppUtils.getInstance().loadAssetBitmap(template.getOptions()[0],inSampleSize);
        int pmBitmap = GlUtils.loadTexture(bitmap);
        templatePhotoOverlay.setTextureId(pmBitmap);
        // The texture already holds the pixels, so this bitmap is released at once.
        bitmap.recycle();

        bitmap = AppUtils.getInstance().loadAssetBitmap(template.getOptions()[1],inSampleSize);
        // Releases the previous mask only after its replacement has loaded.
        if (templateBitmap!=null) templateBitmap.recycle();
        templateBitmap = bitmap;
        stencilOverlay.setStencilBitmap(bitmap);
        stencilOverlay.loadImage(paramVideoWidth, paramVideoHeight);
        stencilOverlay.setDisplaySize(paramVideoWidth, paramVideoHeight);

        computeFgViewPort();
    }

    // Finds the bounds of the template mask pixels whose low byte is 2 (the foreground area)
    private void computeFgViewPort() {
        int left = -1;
        int right = -1;
        // Samples a 360×360 grid in steps of 2, so with inSampleSize 1 it reads up to (718, 718);
        // the mask must be at least that large, or getPixel throws.
        for (int i = 0; i<360;i++){
            boolean breakFlag =false;
            int x = i*2/inSampleSize;
            for (int j = 0; j < 360; j++) {
                int y = j*2/inSampleSize;
                int pixel = templateBitmap.getPixel(x, y);
                if ((pixel&0xff)==2) {
                    breakFlag = true;
                    break;
                }
            }
            if (breakFlag) {
                // left keeps the first matching column and right the last; the row scan below does
                // the same for top and bottom.
                if (left==-1) left = x;
                right = x;
            }
        }
        int top = -1;
        int bottom = -1;
        for (int i = 0; i<360;i++){
            int y = i*2/inSampleSize;
            boolean breakFlag =false;
            for (int j = 0; j < 360; j++) {
                int x = j*2/inSampleSize;
                int pixel = templateBitmap.getPixel(x, y);
                if ((pixel&0xff)==2) {
                    breakFlag = true;
                    break;
                }
            }
            if (breakFlag) {
                if (top==-1) top = y;
                bottom = y;
            }
        }

        // Maps the 720-unit grid to output pixels; e.g. left 100 at width 1280 gives about 177.8.
        // With no matching pixel, the bounds stay -1 and come out negative.
        viewPort.top = 1f*top*paramVideoHeight/720;
        viewPort.left = 1f*left*paramVideoWidth/720;
        viewPort.bottom = 1f*bottom*paramVideoHeight/720;
        viewPort.right = 1f*right*paramVideoWidth/720;

        Log.d("BaseService", "left:" + viewPort.left + " top:" + viewPort.top + " right:" + viewPort.right + " bottom:" + viewPort.bottom);

        fgPhotoOverlay.setViewPort(viewPort);
        fgPhotoOverlay.setOutputSize(paramVideoWidth, paramVideoHeight);
    }
}
