/*
 * Photo slideshow renderer that cross-fades between two GL textures through an OverlayBlendFilter
 * scene, driven by the progress values fed to setProgress for each cycle. Photos live in a ring of
 * three texture slots indexed by photo index mod 3. While the filter blends the previous and
 * current photos, the next one is already uploaded. curIndex names the last photo loaded, and
 * loopCount counts cycles so the fade-in is skipped on the first cycle and the fade-out on the
 * last. setProgress and setOperation queue their GL work with queueEvent.
 */
package com.velsavex.corevideo.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.gpu.constants.GlUtils;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corevideo.view.base.OverlayGLView;
import com.velsavex.corevideo.filter.overlay.OverlayBlendFilter;
import com.velsavex.corevideo.surface.IndexedTextureListener;
import com.velsavex.corevideo.surface.TextureListener;

import javax.microedition.khronos.opengles.GL10;

public class VideoTextureRenderer extends OverlayGLView {
    private String[] photoPaths;

    // 0 - 2
    private int[] textures = new int[3];
    /**
     * Crop rectangle for each texture slot, filled by computeFillRatio when a photo loads.
     */
    private RectF[] textureCoords = new RectF[3];

    /**
     * Index of the most recently loaded photo; the photo on screen is the one before it.
     */
    private int curIndex;

    public VideoTextureRenderer(Context context, TextureListener listener) {
        super(context, listener);

        for (int i = 0; i < textureCoords.length; i++) {
            textureCoords[i] = new RectF();
        }
        curIndex = 0;
        loopCount = 0;
    }

    public void setPhotoPaths(String[] paths) {
        photoPaths = paths;
    }

    @Override
    protected void initRenderer() {
        scene = new OverlayBlendFilter();
        super.initRenderer();

        // load initial 2 photos
        loadInitialPhotos();
    }

    private CurveMeta currentOperation;

    @Override
    public void setOperation(final CurveMeta... ops) {
        Log.d("CmGLSV", " setOperation: ");
        // Only the second operation is compared, so ops needs at least two entries; the busy layer
        // is shown only when that entry changes but is hidden after every apply.
        if (ops[1] != currentOperation) {
            callback.showBusyLayer();
            currentOperation = ops[1];
        }

        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (scene != null) {
                    scene.setOperations(ops);
                    ((TextureListener) callback).requestUpdate();

                    callback.hideBusyLayer();
                }
            }
        });
    }

    /**
     * Needs photoPaths set and non-empty; it restarts the sequence and blends photo 0 toward photo
     * 1, starting at alpha 0.
     */
    public void loadInitialPhotos() {
        curIndex = 0;
        loopCount = 0;

        // load current and next textures
        loadTexture(photoPaths[curIndex], curIndex % 3);

        if (photoPaths.length > 1) {
            curIndex++;
            loadTexture(photoPaths[curIndex], curIndex % 3);
        } else {
            // With a single photo, slot 1 aliases slot 0, so the blend fades the photo into
            // itself, and curIndex already equals the length, which stops further loads.
            curIndex++;
            textures[1] = textures[0];
            textureCoords[1].set(textureCoords[0]);
        }

        ((IndexedTextureListener) callback).onIndexChanged(0);

        ((OverlayBlendFilter) scene).setTextureIds(textures[0], textures[1]);
        ((OverlayBlendFilter) scene).setSampleCoords(textureCoords[0], textureCoords[1]);
        ((OverlayBlendFilter) scene).setBlendAlpha(0);
    }

    /**
     * Expects progress from 0 to 1 per cycle. Only an exact 0.5 advances: the filter switches to
     * the previous and current slots and the next photo loads into the free slot. Above 0.79,
     * alpha ramps to 0.5 at progress 1; below 0.21, it continues from 0.5 toward 1. With three
     * photos, cycle 1 skips the fade-in and loads photo 2, cycle 2 blends slots 1 and 2, and cycle
     * 3 loads nothing and skips the fade-out because loopCount is 3.
     */
    public void setProgress(final float progress) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (progress == 0.5) {
                    Logger.logDebug("CmGLSV", "BEFORE: curIndex:" + curIndex);
                    if (curIndex < photoPaths.length) {
                        if (curIndex >= 1) {
                            ((OverlayBlendFilter) scene).setTextureIds(textures[(curIndex - 1) % 3], textures[(curIndex % 3)]);
                            ((OverlayBlendFilter) scene).setSampleCoords(textureCoords[(curIndex - 1) % 3], textureCoords[(curIndex % 3)]);
                            ((OverlayBlendFilter) scene).setBlendAlpha(0);
                        }

                        curIndex++;
                        if (curIndex < photoPaths.length) {
                            loadTexture(photoPaths[curIndex], curIndex % 3);
                        }
                    }
                    Logger.logDebug("CmGLSV", "AFTER: curIndex:" + curIndex);
                } else if (progress > 0.79) {
                    if (progress == 1) {
                        ((IndexedTextureListener) callback).onIndexChanged(curIndex - 1);
                    }
                    // loopCount equal to the photo count marks the last cycle, where there is no
                    // next photo to fade toward.
                    if (loopCount != photoPaths.length) {
                        // Example: progress 0.9 gives (0.9 - 0.8) / 0.4 = 0.25.
                        float alpha = (progress - 0.8f) / 0.4f;
                        ((OverlayBlendFilter) scene).setBlendAlpha(alpha);
                        requestRender();
                    }
                } else if (progress < 0.21) {
                    if (progress == 0.0) {
                        loopCount++;
                    }
                    // The first cycle has no previous photo fading out, so its fade-in half is
                    // skipped.
                    if (loopCount != 1) {
                        float alpha = progress / 0.4f;
                        ((OverlayBlendFilter) scene).setBlendAlpha(0.5f + alpha);
                        requestRender();
                    }
                }
            }
        });
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // The first frame only reports readiness and draws nothing.
        if (!viewReady) {
            callback.onViewReady();
            viewReady = true;
        } else if (surfaceReady) {
            GlUtils.checkGlError("onDrawFrame S");

            drawBackground();
            drawStickerLayer();
            drawTextLayer();

            GlUtils.checkGlError("onDrawFrame E");
        }
    }

    @Override
    protected void drawBackground() {
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        // Opaque green shows wherever the scene does not cover the viewport.
        GLES20.glClearColor(0, 1, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        scene.draw();
    }

    /**
     * Issues GL calls, so it must run with the GL context current. The old texture in the slot is
     * deleted first so GPU memory does not grow as the ring cycles, and the bitmap is recycled
     * once uploaded.
     */
    public void loadTexture(String path, int slot) {
        if (textures[slot] != 0) {
            GLES20.glDeleteTextures(1, new int[]{textures[slot]}, 0);
        }

        Bitmap bitmap = AppUtils.loadScaledBitmap(path, screenWidth2, screenHeight2);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        computeFillRatio(viewWidth, viewHeight, width, height, slot);

        textures[slot] = GlUtils.loadTexture(bitmap);
        bitmap.recycle();
    }

    public int getCurIndex() {
        // Returns the index of the photo on screen, 0 right after loadInitialPhotos.
        return curIndex - 1;
    }

    /**
     * Cover-fit: scales the image so it fills the view on both axes, then keeps the centered
     * fraction. Example: a 1000x1000 view and a 2000x1000 image give newW 2000 and newH 1000, so
     * fillRatioH is 0.5, left is 0.25 and top is 0, while right and bottom get the visible
     * fractions 0.5 and 1.
     */
    private void computeFillRatio(float dw, float dh, float iw, float ih, int slot) {
        Logger.logDebug("CmGLSV", "computeFillRatioForFragment() displayWidth:" + dw + " displayHeight:" + dh + " imageWidth:" + iw + " imageHeight:" + ih);

        // set free-space-size-ratio
        if (0 == dw || 0 == dh) {
            // view not measured yet
            dh = dw = screenWidth2;
        }
        float newH;
        float newW;

        // Fill Mode
        if (dh >= dw) {
            // A view relatively taller than the image is matched on height, letting the width
            // overflow; otherwise it is matched on width.
            if ((dh / dw) >= (ih / iw)) {
                newH = dh;
                newW = newH * iw / ih;
            } else {
                newW = dw;
                newH = newW * ih / iw;
            }
        } else {
            if ((dw / dh) >= (iw / ih)) {
                newW = dw;
                newH = newW * ih / iw;
            } else {
                newH = dh;
                newW = newH * iw / ih;
            }
        }

        float fillRatioH = dw / newW;
        float fillRatioV = dh / newH;

        textureCoords[slot].left = (1 - fillRatioH) / 2;
        textureCoords[slot].top = (1 - fillRatioV) / 2;
        textureCoords[slot].right = fillRatioH;
        textureCoords[slot].bottom = fillRatioV;

        Logger.logDebug("CmGLSV", "computeFillRatioForFragment() textureCoords[" + slot + "]:" + textureCoords[slot]);
    }

    //    ///////////////////////////////////////////////////////////
    //    ///////////////// Loop sequence control   /////////////////
    //    ///////////////////////////////////////////////////////////
    private int loopCount;
}
