/*
 * Lets the user stack several image layers freely on one canvas. Each added path becomes an
 * OverlayLayer with its own rising id. A touch picks the topmost layer under the point, and
 * replaceCurrentImage swaps the image of the layer whose id was set with setCurOverlayId. Each
 * frame draws the background and layers into an offscreen framebuffer, traces a red border layer
 * over the selected one by copying its transform, then draws the framebuffer texture on screen
 * through bgRenderer. initRenderer must create bgRenderer before onSurfaceResized uses it, and
 * onSurfaceResized must allocate the framebuffer before drawBackground binds it.
 */
package com.velsavex.corephoto.render;

import android.content.Context;
import android.opengl.GLES20;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.fbo.editor.OverlayEditGLView;
import com.velsavex.corephoto.gpu.constants.GlUtils;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.gl.OperationRenderer;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.layer.FlipRotateLayer;
import com.velsavex.corephoto.layer.OverlayLayer;
import com.velsavex.corephoto.layer.RedBorderLayer;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.render.touch.TouchDispatcher;

import java.nio.IntBuffer;

public class CollageGLView extends OverlayEditGLView {

	/**
	 * Texture attached to the framebuffer by GlUtils.createFramebufferTexture in onSurfaceResized;
	 * bgRenderer draws it on screen each frame.
	 */
	protected int framebufferTexture;
	/**
	 * Holds one framebuffer name; stays null until the first onSurfaceResized.
	 */
	protected IntBuffer framebuffer;
	protected OperationRenderer bgRenderer;
	/**
	 * Border layer that copies the selected overlay's position, scale, rotation, flips and size
	 * every frame; created in initRenderer.
	 */
	protected Overlay selectedOverlay2;

	/**
	 * Texture unit given to bgRenderer both when it is built and before each draw.
	 */
	protected int bgColorIndex = 0;
	/**
	 * Only ever incremented, so each overlay added here gets a distinct id starting at 0.
	 */
	protected int overlayIdCounter = 0;
	/**
	 * -1 means no current overlay, so findOverlayById returns null and replaceCurrentImage adds a
	 * new layer.
	 */
	private int curOverlayId = -1;

    public CollageGLView(Context context, OverlayListener callback) {
        super(context, callback);
    }

	@Override
	public void addImages(String... filePath) {
		if(filePath == null) return;
		// Counts existing plus new layers: with 2 layers present and 3 paths, each new layer gets
		// count 5, while the older layers keep the count they were given.
		int numOfOverlays = filePath.length + imageOverlays.size();
		for(String fp : filePath) {
			OverlayLayer overlay = new OverlayLayer(fp, 0);
			overlay.setOverlayId(overlayIdCounter++);
			overlay.setOverlayCount(numOfOverlays);
			imageOverlays.add(overlay);


			// Only a single image added to a canvas that already has layers is selected at once; a
			// batch, or the first image on an empty canvas, stays unselected.
			if(filePath.length == 1 && imageOverlays.size() > 1){
				selectedOverlay = overlay;
				callback.onOverlaySelect(selectedOverlay);
				callback.onOverlayMove(selectedOverlay);
			}
		}
	}

	public void addImagePaths(String[] paths){
		addImages(paths);
	}

	public void replaceCurrentImage(String fp){
		// This local shadows the field, which is set only when a match is found.
		Overlay selectedOverlay = findOverlayById(curOverlayId);
		if(selectedOverlay == null) {
			addImages(fp);
		}else{
			selectedOverlay.setImagePath(fp);
			((OverlayLayer) selectedOverlay).setComputed(false);
			((OverlayLayer) selectedOverlay).setKeepPosition(true);
			this.selectedOverlay = selectedOverlay;
			callback.onOverlaySelect(selectedOverlay);
		}
	}

	private Overlay findOverlayById(int curOverlayId) {
		if(imageOverlays != null && curOverlayId != -1){
			for(Overlay overlay : imageOverlays ){
				// The cast needs every entry to be an OverlayLayer, as addImages creates them.
				if(((OverlayLayer) overlay).getOverlayId() == curOverlayId){
					return overlay;
				}
			}
		}
		return null;
	}

	@Override
	protected Overlay resolveOverlay(Overlay oly, TouchDispatcher.TouchPoint touchPoint) {
		// find from top to bottom layer.
		if(oly == null) {
			int id = -1;
			// Layers are drawn in list order, so walking from the end tests the topmost first; the
			// touch point is shifted by half the view size so its origin sits at the view centre.
			for (int i = imageOverlays.size() - 1; i >= 0; i--) {
				Overlay overlay = imageOverlays.get(i);
				if (overlay.containsPoint(touchPoint.getX() - viewWidth / 2, touchPoint.getY() - viewHeight / 2)) {
					oly = overlay;
					id = i;
					break;
				}
			}
			// id only records that something was hit, so moveToTop runs only on a hit.
			if (id != -1) {
				moveToTop(imageOverlays, oly);
			}
		}

		// Also runs when a non-null overlay is passed in: moving the selection off a
		// FlipRotateLayer reverts it.
		if(oly != selectedOverlay && selectedOverlay instanceof FlipRotateLayer) {
			((FlipRotateLayer) selectedOverlay).revert();
		}

		return oly;
	}

	@Override
	public void setOperation(final CurveMeta... opsRenderers) {
		Logger.logDebug("CollageEditorFGLSV", " setOperation: ");
		callback.showBusyLayer();
		queueEvent(new Runnable() {
			@Override
			public void run() {
				// The first layer computes the operations, and every later layer applies them
				// without recomputing and shares the first layer's texture map; with no layers,
				// only the render request and hiding the busy layer run.
				for (int i = 0; i < imageOverlays.size(); i++) {
					BaseFilter overlay = (BaseFilter) imageOverlays.get(i);
					if (i == 0) {
						overlay.setOperations(opsRenderers);
					} else {
						overlay.applyOperations(false, opsRenderers);
						overlay.setTextureMap(((BaseFilter) imageOverlays.get(0)).getTextureMap());
					}

				}

				requestRender();
				callback.hideBusyLayer();
			}
		});
	}

	public void setBgOperation(final CurveMeta... opsRenderers) {
		Logger.logDebug("CollageEditorFGLSV", " setOperation: ");
		queueEvent(new Runnable() {
			@Override
			public void run() {
				// bgRenderer is the renderer that draws the composed framebuffer, so these
				// operations go to it instead of to any single layer.
				bgRenderer.setOperations(opsRenderers);
				requestRender();
			}
		});
	}

	@Override
    public void drawBackground() {
		// draw the overlays into the offscreen framebuffer first
		GLES20.glViewport(0, 0, (int)viewWidth, (int)viewHeight);
		// Binding before the clear makes the clear and every draw below hit the offscreen texture.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.get(0));
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        background.draw();

		for(int i=0; i<imageOverlays.size(); i++){
			Overlay overlay = imageOverlays.get(i);
			overlay.draw();
			// Skipped while captureRequested is set, so the border is left out of those frames; it
			// is drawn right after its overlay, so layers above it still cover it.
			if (!captureRequested && selectedOverlay == overlay) {
				selectedOverlay2.setDisplayHeight(viewHeight);
				selectedOverlay2.setDisplayWidth(viewWidth);

				selectedOverlay2.setCenterX(selectedOverlay.getCenterX());
				selectedOverlay2.setCenterY(selectedOverlay.getCenterY());
				selectedOverlay2.setScaleX(selectedOverlay.getScaleX());
				selectedOverlay2.setScaleY(selectedOverlay.getScaleY());
				selectedOverlay2.setRotation(selectedOverlay.getRotation());
				((BaseFilter) selectedOverlay2).setFlipX(((BaseFilter) selectedOverlay).getFlipX());
				((BaseFilter) selectedOverlay2).setFlipY(((BaseFilter) selectedOverlay).getFlipY());
				selectedOverlay2.setImageWidth(selectedOverlay.getImageWidth());
				selectedOverlay2.setImageHeight(selectedOverlay.getImageHeight());
				((RedBorderLayer) selectedOverlay2).setThickness(10.0f);
				selectedOverlay2.draw();
				// Called on every frame in which the selected overlay is drawn.
				callback.onOverlayMove(selectedOverlay);
			}
        }

		// then draw the framebuffer texture on screen through the background renderer
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		// Framebuffer 0 is the default target, the screen.
		bgRenderer.setTextureUnit(bgColorIndex);
		bgRenderer.setTextureId(framebufferTexture);
		bgRenderer.draw();

    }

	@Override
	protected void initRenderer() {
		super.initRenderer();
		// Starts with an empty path; its texture id is set from framebufferTexture each frame.
		bgRenderer = new OperationRenderer("", bgColorIndex);
		bgRenderer.initBuffers();

		selectedOverlay2 = new RedBorderLayer();
		((BaseFilter) selectedOverlay2).initBuffers();
	}

	@Override
	public void onSurfaceResized() {
		int imgWidth = (int)viewWidth;
		int imgHeight = (int)viewHeight;
		if(framebuffer != null){
			GLES20.glDeleteFramebuffers(1, framebuffer);
		}

		framebuffer = IntBuffer.allocate(1);

		// generate a framebuffer object
		GLES20.glGenFramebuffers(1, framebuffer);

		// The texture matches the view size, so the offscreen pass and the on-screen quad line up.
		framebufferTexture = GlUtils.createFramebufferTexture(imgWidth, imgHeight, framebuffer.get(0));
		bgRenderer.setDisplayHeight((float)imgHeight);
		bgRenderer.setDisplayWidth((float)imgWidth);
		bgRenderer.setDisplaySize(imgWidth, imgHeight);

		super.onSurfaceResized();
	}

	public void setCurOverlayId(int curOverlayId) {
		this.curOverlayId = curOverlayId;
	}

	public int getOverlayCount(){
		return imageOverlays.size();
	}

	/**
	 * Every layer takes the same colour; the cast needs OverlayLayer entries.
	 */
	public void setBorderColor(int color){
		for(Overlay overlay : imageOverlays){
			((OverlayLayer)overlay).setColor(color);
		}
		requestRender();
	}
}
