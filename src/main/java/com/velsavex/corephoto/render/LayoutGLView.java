/*
 * Places images into the cells of a GuideLayout. Each image is a FitLayer whose position in
 * imageOverlays matches a cell index, and cell rects are fractions of the view size. Each frame
 * sets a viewport per cell, fills it with the overlay's background colour, draws the image, then
 * draws a rounded frame over it, and the current cell gets an outline from scratchOverlay. Touches
 * test text, then stickers, then the layout itself, then the cells; dragging the layout goes
 * through applyTouch and resizes the cells again. setLayout must come before drawing,
 * setBorderWidth or touches, since each of these uses mLayout without a null check.
 */
package com.velsavex.corephoto.render;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.collage.layout.GuideLayout;
import com.velsavex.corephoto.fbo.editor.OverlayEditGLView;
import com.velsavex.corephoto.overlay.gl.BackgroundLayer;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.layer.ColorBorderLayer;
import com.velsavex.corephoto.layer.FitLayer;
import com.velsavex.corephoto.layer.FlipRotateLayer;
import com.velsavex.corephoto.layer.RoundedRectLayer;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.render.touch.TouchDispatcher;

import java.util.Collections;

public class LayoutGLView extends OverlayEditGLView {

	/**
	 * Null until setLayout is called.
	 */
	protected GuideLayout mLayout;
	/**
	 * Fills each cell's viewport with that overlay's background colour before the image is drawn.
	 */
	protected BackgroundLayer borderShader;
	/**
	 * Drawn over each cell after its image, with its size and radius set per cell.
	 */
	protected RoundedRectLayer frameRenderer;
	// index remembered by clearSelection(), reused when an image is set into a frame
	private int savedIndex;

    /**
     * -1 means no cell is selected; otherwise it indexes both imageOverlays and mLayout's cells.
     */
    protected int curIndex;

    public LayoutGLView(Context context, OverlayListener callback) {
        super(context, callback);
		// Set after the super constructor; setLayout copies borderWidth into the layout.
		borderWidth = 0.01f;
		borderRadius = 0.0f;
		curIndex = -1;
    }

    @Override
    public void setBorderWidth(float borderWidth){
		super.setBorderWidth(borderWidth);
		// Throws if setLayout has not been called yet.
		mLayout.setStrokeWidth(borderWidth);
		callback.onOverlayMove(selectedOverlay);
	}

    @Override
    public void setOperation(final CurveMeta... opsRenderers) {
        Logger.logDebug("CmGLSV", " setOperation: ");
        callback.showBusyLayer();
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The first overlay computes the operations; the others apply them without
                // recomputing and share its texture map.
                for (int i = 0; i < imageOverlays.size(); i++) {
                    BaseFilter overlay = (BaseFilter) imageOverlays.get(i);
                    if(i == 0){
                        overlay.setOperations(opsRenderers);
                    }else {
                        overlay.applyOperations(false, opsRenderers);
                        overlay.setTextureMap(((BaseFilter) imageOverlays.get(0)).getTextureMap());
                    }

                }

                requestRender();
                callback.hideBusyLayer();
            }
        });
    }

	@Override
	public void setBackground(final CurveMeta opsRenderers, int backgroundColor) {
		// Operations run on the GL thread behind the busy layer, and the frame renderer takes the
		// background's texture map so the frames match it; a null value applies the plain colour
		// at once instead.
		if(opsRenderers != null) {
			callback.showBusyLayer();
			queueEvent(new Runnable() {
				@Override
				public void run() {
					background.setOperations(opsRenderers);
					frameRenderer.setOperations(opsRenderers);
					frameRenderer.setTextureMap(background.getTextureMap());
					requestRender();
					callback.hideBusyLayer();
				}
			});
		}else{
			background.setColor(backgroundColor);
			frameRenderer.setColor(backgroundColor);
			requestRender();
		}
    }

	/**
	 * The argument must be a GuideLayout or the cast throws; the border width is copied to it, so
	 * the cell rects are computed with it.
	 */
	public void setLayout(CurveMeta Layout){
		mLayout = (GuideLayout)Layout;
		mLayout.setStrokeWidth(borderWidth);
	}

	public void recycleOverlays(){
		if(imageOverlays != null){
			for(Overlay overlay : imageOverlays){
				overlay.unload();
			}
		}
	}

	@Override
	public void updateOverlayPositions(){
		// Cells are resized only when the counts match, but the layout always gets the view size.
		// right and bottom serve as the cell's width and height fractions: 0.5 of a 1080 wide view
		// gives 540.
		if(mLayout != null && imageOverlays != null
				&& imageOverlays.size() == mLayout.getCount()){
			for(int i=0; i<mLayout.getCount(); i++){
				RectF location = mLayout.getBounds(i);
				Overlay overlay = imageOverlays.get(i);
				overlay.setDisplaySize((int)(viewWidth*location.right), (int)(viewHeight*location.bottom));
			}
		}
		// The layout turns drags in pixels into fractions of the view, so it needs the view size.
		if(mLayout != null){
			mLayout.setDisplaySize((int)viewWidth, (int)viewHeight);
		}
	}

	/**
	 * Like updateOverlayPositions but gives each FitLayer its cell's view size; used after a swap
	 * and after a layout drag.
	 */
	private void syncOverlaysToLayout(){
		if(mLayout != null){
			if(imageOverlays != null && imageOverlays.size() == mLayout.getCount()){
				for(int i=0; i<mLayout.getCount(); i++){
					RectF location = mLayout.getBounds(i);
					FitLayer overlay = (FitLayer)imageOverlays.get(i);
					overlay.setViewSize((int)(viewWidth*location.right), (int)(viewHeight*location.bottom));
				}
			}
			mLayout.setDisplaySize((int)viewWidth, (int)viewHeight);
		}
	}

	// fills the empty overlay frames with the given files.
	public void addStickerOverlays(String[] files){
		// Empty frames, those with a null path, are filled in list order: with frames [x, empty,
		// empty] and files [a], only the second frame gets a; extra files are ignored.
		int k = 0;
		for(Overlay overlay : imageOverlays){
			if(overlay.getImagePath() == null && k < files.length){
				overlay.setImagePath(files[k]);
				k ++;
			}
		}

		// Re-announces the current cell so the listener sees its new image.
		if(curIndex != -1){
			Overlay selOverlay = imageOverlays.get(curIndex);
			callback.onOverlaySelect(selOverlay);
		}
	}

	public void setCurrentImageAtStart(String thumbFile){
		// savedIndex is 0 until clearSelection runs, so before that the first cell is filled.
		if(savedIndex >= 0 && savedIndex < imageOverlays.size() ){
			curIndex = savedIndex;
			selectedOverlay = imageOverlays.get(curIndex);

			if(selectedOverlay != null) {
				selectedOverlay.setImagePath(thumbFile);
				// Unlike setCurrentImage, this also resets centre and scale, placing the new image
				// fresh in its cell.
				selectedOverlay.setCenterX(0);
				selectedOverlay.setCenterY(0);
				selectedOverlay.setScaleX(1);
				selectedOverlay.setScaleY(1);


				callback.onOverlaySelect(selectedOverlay);
			}
		}
	}

	public void setCurrentImage(String thumbFile){
		if(savedIndex >= 0 && savedIndex < imageOverlays.size() ){
			curIndex = savedIndex;
			selectedOverlay = imageOverlays.get(curIndex);

			if(selectedOverlay != null) {
				selectedOverlay.setImagePath(thumbFile);
				callback.onOverlaySelect(selectedOverlay);
			}
		}
	}

	public boolean isAllEmpty(){
		int numOfEmpty = getNumOfEmptyOverlays();
		// An empty list also counts as all empty, since 0 equals 0.
		return numOfEmpty == imageOverlays.size();
	}

	public int getNumOfEmptyOverlays(){
		int numOfEmpty = 0;
		for(Overlay overlay : imageOverlays) {
			if (overlay.getImagePath() == null) {
				numOfEmpty ++;
			}
		}
		return numOfEmpty;
	}

	@Override
	public void addImages(String... imagePaths) {
		if(imagePaths == null) return;

		for(String imagePath : imagePaths){
			FitLayer overlay = new FitLayer(imagePath, 0);
			imageOverlays.add(overlay);
			// set the 1st image as the scene image.
			scene = (BaseFilter) imageOverlays.get(0);
		}
	}

	@Override
	public void swapImageOverlays(int fromIndex, int toIndex){
		// Collections.swap throws for an out of range index; the selection follows the moved
		// overlay to toIndex.
		Collections.swap(imageOverlays, fromIndex, toIndex);
		selectedOverlay = imageOverlays.get(toIndex);
		// The two overlays now sit in different cells, so their view sizes are set again.
		syncOverlaysToLayout();
	}

    @Override
    public void drawBackground() {
        GLES20.glViewport(0, 0, (int)viewWidth, (int)viewHeight);

        // No framebuffer is bound here, so this clears whatever target is current.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        background.draw();

		// mLayout must have at least as many cells as there are overlays, or getBounds(i) goes past
		// its end.
		for(int i=0; i<imageOverlays.size(); i++){
            FitLayer overlay = (FitLayer)imageOverlays.get(i);
			RectF rect = mLayout.getBounds(i);
			float w = rect.right * viewWidth;
			float h = rect.bottom * viewHeight;
			// Cells with no width or height are skipped entirely.
			if( w <= 0 || h <= 0 ) {
				continue;
			}

            GLES20.glViewport((int) (rect.left*viewWidth), (int) (rect.top*viewHeight), (int) w, (int) h);
			borderShader.setColor(overlay.getBackgroundColor());
			borderShader.draw();
            overlay.draw();

			// Shrinks the longer axis to the aspect ratio: a 600 by 300 cell gives size (0.5, 1),
			// a 300 by 600 cell gives (1, 0.5).
			if (w > h) {
				frameRenderer.setSize(h / w, 1);
			} else {
				frameRenderer.setSize(1, w / h);
			}

			// borderRadius is scaled by the view width over the cell width: a half-width cell
			// doubles it, say 0.02 to 0.04.
			frameRenderer.setRadius( borderRadius * viewWidth / w);
			frameRenderer.draw();
        }

		// outline the frame of the current image
		if (!captureRequested && curIndex >= 0) {
			RectF rect = mLayout.getBounds(curIndex);
			float w = rect.right * viewWidth;
			float h = rect.bottom * viewHeight;

			if (w <= 0 || h <= 0) {
				// Ends drawBackground, so a zero-size current cell gets no outline.
				return;
			}

			int thickness = 10;
			GLES20.glViewport((int) (rect.left * viewWidth), (int) (rect.top * viewHeight), (int) w, (int) h);
			// The outline is drawn 9 thick.
			thickness--;
			scratchOverlay.setDisplayHeight(viewHeight);
			scratchOverlay.setDisplayWidth(viewWidth);
			scratchOverlay.setImageWidth(w);
			scratchOverlay.setImageHeight(h);
			scratchOverlay.setCenterX(0);
			scratchOverlay.setCenterY(0);
			scratchOverlay.setScaleX(1);
			scratchOverlay.setScaleY(1);
			scratchOverlay.setRotation(0);
			scratchOverlay.setFlipX(1);
			scratchOverlay.setFlipY(1);
			((ColorBorderLayer) scratchOverlay).setThickness(thickness);
			scratchOverlay.draw();
		}
    }

	@Override
	protected void initRenderer() {
		frameRenderer = new RoundedRectLayer();
		frameRenderer.initBuffers();
        borderShader = new BackgroundLayer();
        borderShader.initBuffers();
		super.initRenderer();
	}

	@Override
	public Overlay selectOverlayAt(TouchDispatcher.TouchPoint normalizedPoint){
		// Text overlays win over stickers, stickers over the layout, and the layout over the
		// cells.
		Overlay overlaySel = findOverlayInList(textOverlays, normalizedPoint);

		if(overlaySel == null) {
			overlaySel = findOverlayInList(stickers, normalizedPoint);
		}
		// The y value is flipped for containsPoint but not for partIndexAt, so the two use opposite
		// vertical origins.
		if( overlaySel == null && mLayout.containsPoint(normalizedPoint.getX()/viewWidth, 1.0f-normalizedPoint.getY()/viewHeight)){
			// The early return leaves curIndex and selectedOverlay as they were.
			overlaySel = mLayout;
			callback.onOverlaySelect(overlaySel);
			// return here so that the mLayout overlay can be moved or scaled.
			return overlaySel;
		}

		// Stays -1 when a text or sticker overlay was hit.
		curIndex = -1;
		if(overlaySel == null) {
			curIndex = mLayout.partIndexAt(normalizedPoint.getX()/viewWidth, normalizedPoint.getY()/viewHeight);
			// A negative index from partIndexAt means no cell was hit.
			if(curIndex >= 0){
				overlaySel = imageOverlays.get(curIndex);
			}
		}

		// Picking a new overlay reverts the previous FlipRotateLayer and tells a FitLayer its cell
		// index; tapping the selected FitLayer again reverts it and clears the selection.
		if(overlaySel != selectedOverlay) {
			if(selectedOverlay instanceof FlipRotateLayer){
				((FlipRotateLayer) selectedOverlay).revert();
			}
			selectedOverlay = overlaySel;
			if(overlaySel instanceof FitLayer) {
				((FitLayer) overlaySel).setIndex(curIndex);
			}
		}else if(selectedOverlay != null && selectedOverlay instanceof FitLayer) {
			((FlipRotateLayer) selectedOverlay).revert();
			selectedOverlay = null;
			curIndex = -1;
		}
		// The listener gets null after a deselect.
		callback.onOverlaySelect(selectedOverlay);
		requestRender();

		return overlaySel;
	}

	@Override
	public boolean moveOverlay(Overlay overlay, TouchDispatcher.TransformOutput newImgPosAndScale, TouchDispatcher.TouchPoint touchPoint) {
		boolean swapped = false;
		if (overlay instanceof GuideLayout) {
			int swpTarget = touchPoint.getSwapTarget();
			// The layout drag uses the swap target taken from the touch point, and a layout drag
			// always reports true.
			mLayout.applyTouch(newImgPosAndScale, 0, swpTarget);
			syncOverlaysToLayout();
			requestRender();
			callback.onOverlayMove(mLayout);
			swapped = true;
		}else{
			swapped = super.moveOverlay(overlay, newImgPosAndScale, touchPoint);
		}
		return swapped;
	}

	@Override
	public RectF getViewPort(){
		RectF rect = null;
		// Null when no cell is selected.
		if (curIndex >= 0 && curIndex < imageOverlays.size()) {
			rect = mLayout.getBounds(curIndex);
		}
		return rect;
	}

	@Override
	public void clearSelection(){
		// The index is kept so that a later setCurrentImage or setCurrentImageAtStart can fill the
		// same frame.
		savedIndex = curIndex;
		curIndex = -1;
		super.clearSelection();
	}

	public void setCurIndex(int curIndex) {
		// Set directly; -1 clears the outline.
		this.curIndex = curIndex;
	}
}
