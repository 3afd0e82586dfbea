/*
 * Shows a collage: each image overlay is clipped to one shape of a ShapeCallback layout by using
 * the GL stencil buffer. setCollage draws the shapes into a one-byte-per-pixel bitmap, keeps a
 * copy of its bytes for hit tests and hands the bitmap to a StencilLayer. drawBackground then
 * writes level i into the stencil for each shape and draws overlay i-1 only where the stencil
 * equals i. A touch reads the copied byte under the finger, minus one, as the overlay index.
 * selectedIndex drives a red highlight, and savedIndex keeps the last cleared selection so a
 * picked image can be put back into that cell.
 */
package com.velsavex.corephoto.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.shapes.ShapeCallback;
import com.velsavex.corephoto.fbo.editor.OverlayEditGLView;
import com.velsavex.corephoto.overlay.gl.BackgroundLayer;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.layer.FlipRotateLayer;
import com.velsavex.corephoto.layer.StencilLayer;
import com.velsavex.corephoto.layer.ViewportLayer;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.render.touch.TouchDispatcher.TouchPoint;
import com.velsavex.corephoto.util.PrefsManager;

import java.nio.ByteBuffer;
import java.util.Collections;

public class CollageGLView2 extends OverlayEditGLView {

    protected StencilLayer stencil;
    protected BackgroundLayer background2;
    protected ShapeCallback collage;
    protected int stencilLevels;

    protected int stencilType = 0;
    /**
     * Index into imageOverlays of the highlighted cell, or -1 for none; changing it needs
     * refreshCollage so the stencil bitmap shows the new mark.
     */
    protected int selectedIndex;
    private Bitmap bitmap;
    private Canvas canvas;
    private ByteBuffer pixelBuffer;


    @Override
    public void setOperation(final CurveMeta... ops) {
        Logger.logDebug("CmGLSV", " setOperation: ");
        callback.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Only the first overlay gets setOperations; every other one gets
                // applyOperations(false, ops) and then the first overlay's texture map, so all
                // cells share one map.
                for (int i = 0; i < imageOverlays.size(); i++) {
                    BaseFilter ol = (BaseFilter) imageOverlays.get(i);
                    if (i == 0) {
                        ol.setOperations(ops);
                    } else {
                        ol.applyOperations(false, ops);
                        ol.setTextureMap(((BaseFilter) imageOverlays.get(0)).getTextureMap());
                    }
                }
                requestRender();
                // Runs on the GL thread after the work, pairing with showBusyLayer called on the
                // caller's thread before queueing.
                callback.hideBusyLayer();
            }
        });
    }


    @Override
    public RectF getViewPort() {
        RectF viewPort = null;
        if (selectedIndex >= 0 && selectedIndex < imageOverlays.size()) {
            // The shape bounds are in pixels; the view port is given in fractions of the view,
            // with the width and height in right and bottom.
            RectF bounds = collage.getBounds(selectedIndex);
            // Example: bounds (100, 200, 400, 600) in a 1000 x 1000 view give (0.1, 0.2, 0.3,
            // 0.4).
            viewPort = new RectF(bounds.left / viewWidth, bounds.top / viewHeight,
                    bounds.width() / viewWidth, bounds.height() / viewHeight);
        }
        return viewPort;
    }

    public CollageGLView2(Context context, OverlayListener callback) {
        super(context, callback);
        borderWidth = PrefsManager.peekInstance().getFloat("PREF_COLLAGE_BG_BORDER_WIDTH", 0.01f);
        // No cell is selected until a touch or selectOverlay picks one.
        selectedIndex = -1;
    }

    private int savedIndex;

    public void clearSelection2() {
        // Stored even when nothing is selected, so savedIndex may become -1 and selectOverlay then
        // does nothing.
        savedIndex = selectedIndex;
        // Redraws only when a cell was selected, which avoids a needless stencil reload.
        if (selectedIndex != -1) {
            selectedIndex = -1;
            refreshCollage();
        }
    }

    @Override
    public void clearSelection() {
        clearSelection2();
        super.clearSelection();
    }

    @Override
    public Object findOverlayAt(TouchPoint touchPoint) {
        return selectOverlayAt(touchPoint);
    }

    public boolean isAllOverlaysEmpty() {
        int numOfEmptyOverlays = getNumOfEmptyOverlays();
        // An empty list gives 0 == 0 and so counts as all empty.
        return numOfEmptyOverlays == imageOverlays.size();
    }

    public int getNumOfEmptyOverlays() {
        int numOfEmptyOverlays = 0;
        for (Overlay overlay : imageOverlays) {
            if (overlay.getImagePath() == null) {
                numOfEmptyOverlays++;
            }
        }
        return numOfEmptyOverlays;
    }

    public void loadImages(String[] imagePaths) {
        int imagePathsIndex = 0;
        // Empty cells are filled in list order with the paths in order. Example: cells [null, "a",
        // null] with ["x", "y", "z"] become ["x", "a", "y"], and "z" is left unused.
        for (Overlay overlay : imageOverlays) {
            if (overlay.getImagePath() == null && imagePathsIndex < imagePaths.length) {
                overlay.setImagePath(imagePaths[imagePathsIndex]);
                imagePathsIndex++;
            }
        }
        // The selected cell may just have received an image, so the listener is told about it
        // again.
        if (selectedIndex != -1) {
            Overlay overlay = imageOverlays.get(selectedIndex);
            callback.onOverlaySelect(overlay);
        }

    }

    public void selectOverlay(String imagePath) {
        // Restores the cell remembered by clearSelection2; without a valid savedIndex the image is
        // not placed at all.
        if (savedIndex < 0 || savedIndex >= imageOverlays.size()) return;
        selectedIndex = savedIndex;
        selectedOverlay = imageOverlays.get(selectedIndex);
        if (selectedOverlay != null) {
            selectedOverlay.setImagePath(imagePath);
            callback.onOverlaySelect(selectedOverlay);
        }
    }

    public void setOverlayImage(String imagePath) {
        if (savedIndex < 0 || savedIndex >= imageOverlays.size()) return;
        selectedIndex = savedIndex;
        selectedOverlay = imageOverlays.get(selectedIndex);
        if (selectedOverlay != null) {
            selectedOverlay.setImagePath(imagePath);
            callback.onOverlaySelect(selectedOverlay);
        }
    }

    public void setCollage(final ShapeCallback collage) {

        this.collage = collage;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int w = (int) viewWidth;
                int h = (int) viewHeight;

                // Recycles the bitmap of an earlier layout before it is replaced, so its pixel
                // memory is released.
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // ALPHA_8 keeps one byte per pixel, which matches the w * h buffer and the byte
                // index that selectOverlayAt computes.
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
                bitmap.setHasAlpha(true);
                canvas = new Canvas(bitmap);

                // borderWidth comes from the preferences in the constructor or from
                // setBorderWidth2.
                collage.setStrokeWidth(borderWidth);
                collage.setSize(w, h);
                collage.draw(canvas);
                // one byte per pixel, read back by selectOverlayAt
                pixelBuffer = ByteBuffer.allocate(w * h);
                // Copied before the selected shape's mark is drawn, so hit tests read the shapes
                // alone. refreshCollage redraws the bitmap but does not copy it here again.
                bitmap.copyPixelsToBuffer(pixelBuffer);
                if (selectedIndex != -1) {
                    collage.drawWithAlpha(canvas, selectedIndex);
                }
                stencil.setDisplaySize(w, h);
                stencil.setStencilBitmap(bitmap);
                stencil.loadImage((int) viewWidth, (int) viewHeight);

                // The count of shapes sets how many stencil levels drawBackground writes and
                // draws; until then it stays 0 and drawBackground draws nothing past the clear.
                stencilLevels = collage.getCount();

                // Gives each overlay the pixel bounds of the shape with the same index.
                updateOverlayMasks();
            }
        });

    }


    public void setBorderWidth2(final float borderWidth) {
        this.borderWidth = borderWidth;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int w = (int) viewWidth;
                int h = (int) viewHeight;

                collage.setStrokeWidth(borderWidth);
                // Redraws only the shapes with the new stroke; the hit-test bytes stay as copied
                // in setCollage.
                collage.draw(canvas);
                stencil.setDisplaySize(w, h);
                stencil.setStencilBitmap(bitmap);
                stencil.loadImage((int) viewWidth, (int) viewHeight);
                requestRender();
            }
        });

    }


    private void updateOverlayMasks() {
        if (collage != null) {
            for (int i = 0; i < imageOverlays.size(); i++) {
                ViewportLayer overlay = (ViewportLayer) imageOverlays.get(i);
                // Overlay i gets shape i, the same pairing that drawBackground uses between
                // stencil level i + 1 and overlay i.
                overlay.applyViewPort(collage.getBounds(i));
            }
        }
    }


    @Override
    protected void updateOverlayPositions() {
        ViewportLayer overlay;
        for (int i = 0; i < imageOverlays.size(); i++) {
            overlay = (ViewportLayer) imageOverlays.get(i);
            // Display size is given in whole pixels, truncated from the float view size.
            overlay.setDisplaySize((int) viewWidth, (int) viewHeight);
        }
    }

    private void refreshCollage() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                int w = (int) viewWidth;
                int h = (int) viewHeight;

                // Reuses the bitmap and canvas built by setCollage, so setCollage must have run
                // first.
                collage.draw(canvas);
                if (selectedIndex != -1) {
                    collage.drawWithAlpha(canvas, selectedIndex);
                }
                stencil.setDisplaySize(w, h);
                stencil.setStencilBitmap(bitmap);
                stencil.loadImage((int) viewWidth, (int) viewHeight);
                requestRender();
            }
        });
    }

    @Override
    public void swapImageOverlays(int fIndex, int dIndex) {
        Collections.swap(imageOverlays, fIndex, dIndex);
        // The overlay moved to dIndex stays selected, and the masks are reapplied so each image
        // takes the bounds of its new cell; after swap(0, 2) the image that was at 0 is clipped to
        // shape 2.
        selectedOverlay = imageOverlays.get(dIndex);
        updateOverlayMasks();
    }

    @Override
    protected void drawBackground() {

        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Nothing past the clear is drawn before a layout has set stencilLevels.
        if (stencilLevels == 0) return;

        background.draw();

        // Enable the stencil test
        GLES20.glEnable(GLES20.GL_STENCIL_TEST);

        /**
         * Clear the stencil buffer
         */
        GLES20.glClearStencil(0);
        GLES20.glClear(GLES20.GL_STENCIL_BUFFER_BIT);
        /**
         * Disable writing to the frame buffer
         */
        GLES20.glColorMask(false, false, false, false);
        /**
         * Disable writing to the depth buffer
          */
        GLES20.glDepthMask(false);

        /**
         * Set up all the stencil operations
          */
        for (int i = 1; i <= stencilLevels; i++) {
            /**
             * Ensure we always pass the stencil test to start,
             * so we can evaluate it at each rendering phase
              */
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, i * (1), 0xFFFFFFFF);

            /**
             * Replace the bit in the stencil to start
              */
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);

            // The stencil layer is drawn once per shape with threshold i/256; with three shapes
            // the thresholds are 1/256, 2/256 and 3/256, and each pass writes the value i where it
            // draws.
            stencil.setThreshold(1.0f * i / 256);
            stencil.draw();
        }
        // A capture skips the mark and the red pass, so the saved picture has no selection
        // highlight.
        if (selectedIndex != -1 && !captureRequested) {
            /* mark the selected shape in the stencil with its own value */
            /* always pass the stencil test */
            GLES20.glStencilFunc(GLES20.GL_ALWAYS, 10, 0xFFFFFFFF);
            /* replace the value in the stencil */
            GLES20.glStencilOp(GLES20.GL_REPLACE, GLES20.GL_REPLACE, GLES20.GL_REPLACE);
            // 0.0390625 equals 10/256, on the same i/256 scale as the loop above, and pairs with
            // the reference value 10.
            stencil.setThreshold(0.0390625f);
            stencil.draw();

        }
        /**
         * The stencil is set up, re-enable the framebuffer for writes
          */
        GLES20.glColorMask(true, true, true, true);
        /* re-enable the depth buffer */
        GLES20.glDepthMask(true);

        /* draw the shapes into the frame buffer */

        background2.setColor(Color.GRAY);

        // Each level is drawn in three layers where the stencil equals i: gray, then the overlay's
        // own background color, then the image if one is set. Stencil fragments rewritten to 10 by
        // the mark no longer equal their level, so they are left for the red pass.
        for (int i = 1; i <= stencilLevels; i++) {
            /**
             * Set the stencil test to pass only if we match the stencil bit we
             * are on
             */
            GLES20.glStencilFunc(GLES20.GL_EQUAL, i * (1), 0xFFFFFFFF);
            /**
             * Specify that we never want to write to the stencil buffer, we've
             * already set up the buffer, we only care about pass, fail, or
             * failing the depth buffer
              */
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);

            background2.draw();

            // Levels without a matching overlay show only the gray fill.
            if (i - 1 < imageOverlays.size()) {
                ViewportLayer overlay = (ViewportLayer) imageOverlays.get(i - 1);
                background2.setColor(overlay.getBackgroundColor());
                background2.draw();
                if (overlay.getImagePath() != null) {
                    overlay.draw();
                }
            }
        }
        if (selectedIndex != -1 && !captureRequested) {
            /* draw the selected shape in red */
            /* pass only where the stencil holds the selected value */
            GLES20.glStencilFunc(GLES20.GL_EQUAL, 10, 0xFFFFFFFF);
            /* never write to the stencil buffer */
            GLES20.glStencilOp(GLES20.GL_KEEP, GLES20.GL_KEEP, GLES20.GL_KEEP);
            background2.setColor(Color.RED);
            // Covers only the stencil fragments that hold 10, which the mark pass wrote.
            background2.draw();

        }

        // Disable the stencil test
        GLES20.glDisable(GLES20.GL_STENCIL_TEST);


    }


    @Override
    public void addImages(String... imagePaths) {
        if (imagePaths != null) {
            String path;
            for (int i = 0; i < imagePaths.length; i++) {
                path = null;
                // A null entry leaves the path null, giving an empty cell that
                // getNumOfEmptyOverlays counts and loadImages can fill later.
                if (imagePaths[i] != null)
                    path = imagePaths[i];
                BaseFilter overlay = new ViewportLayer(path, 0);
                imageOverlays.add(overlay);
            }


        }

    }


    @Override
    protected void initRenderer() {
        // These two layers are not in imageOverlays; drawBackground drives them directly.
        stencil = new StencilLayer(stencilType);
        stencil.initBuffers();
        background2 = new BackgroundLayer();
        background2.initBuffers();
        super.initRenderer();
    }

    @Override
    public Overlay selectOverlayAt(TouchPoint touchPoint) {

        // resolve text operation, sticker
        Overlay ol = findOverlayInList(textOverlays, touchPoint);
        if (ol == null) {
            ol = findOverlayInList(stickers, touchPoint);
        }

        if (ol == null) {
            // resolve image overlay
            int x = (int) touchPoint.getX();
            int y = (int) touchPoint.getY();
            // Reads row y, column x of the bytes copied in setCollage. The mask 0xFF turns the
            // signed byte into 0..255, and the minus one maps value 3 to overlay index 2; value 0
            // gives -1 and clears the cell selection.
            int pixel = pixelBuffer.get((int) viewWidth * y + x);
            int index = (pixel & 0xFF) - 1;
            if (index >= 0 && index < imageOverlays.size()) {
                ol = imageOverlays.get(index);
                if (selectedIndex != index) {
                    selectedIndex = index;
                    refreshCollage();
                }
            } else {
                if (selectedIndex != -1) {
                    selectedIndex = -1;
                    refreshCollage();
                }
            }

        } else {
            // Picking a text overlay or a sticker removes the cell highlight.
            if (selectedIndex != -1) {
                selectedIndex = -1;
                refreshCollage();
            }
        }

        if (ol != selectedOverlay) {
            // The previously selected FlipRotateLayer is reverted before the selection moves on.
            if (selectedOverlay instanceof FlipRotateLayer) {
                ((FlipRotateLayer) selectedOverlay).revert();
            }
            selectedOverlay = ol;

            if (selectedOverlay instanceof ViewportLayer) {
                ((ViewportLayer) selectedOverlay).setIndex(selectedIndex);
            }
            callback.onOverlaySelect(selectedOverlay);
            requestRender();
        } else {
            // Touching the already selected cell again deselects it: the listener gets null and
            // clearSelection2 stores the index in savedIndex. The touched overlay is still
            // returned.
            if (selectedOverlay != null && selectedOverlay instanceof ViewportLayer) {
                selectedOverlay = null;
                callback.onOverlaySelect(selectedOverlay);
                clearSelection2();
            }
        }
        return ol;
    }


}
