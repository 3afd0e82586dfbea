/*
 * Renders the editor as a GLSurfaceView that is its own renderer and draws only on request: a
 * black clear, the background layer and image overlays, then stickers, then text, so later lists
 * and later list entries cover earlier ones. Overlays sit in copy-on-write lists any thread may
 * change; the GL thread loads each one missing from loadedOverlays before drawing, and
 * onSurfaceCreated empties that set so all are loaded again in the new context. surfaceReady stays
 * false from creation until onSurfaceChanged has the size, and while false, frames draw nothing
 * and touches are ignored. Touches hit-test text, then stickers, then resolveOverlay, and feed the
 * TouchDispatcher's transform to the dragged overlay.
 */
package com.velsavex.corephoto.fbo.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.effect.Effect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.gpu.filter.FlipRotateFilter;
import com.velsavex.corephoto.gpu.filter.PingPongFilter;
import com.velsavex.corephoto.gpu.filter.RotateFilter;
import com.velsavex.corephoto.overlay.gl.BackgroundLayer;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.render.touch.TouchDispatcher;
import com.velsavex.corephoto.render.touch.TouchDispatcher.TouchPoint;
import com.velsavex.corephoto.render.touch.TouchDispatcher.TransformOutput;

import java.nio.IntBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Editor view with one scene: the image overlays over a background layer, then the stickers and
 * the text overlays. A touch selects the sticker or text under the finger and then moves, scales
 * and turns it. What happens is reported to the OverlayListener; surface callbacks arrive on the
 * GL thread, touch callbacks on the UI thread.
 * <p>
 * Overlays may be added from any thread; their textures are loaded on the GL thread before the
 * next frame, and again whenever the surface (and with it the GL context) is created anew.
 */
public class OverlayGLView extends BaseGLView implements GLSurfaceView.Renderer {
    /**
     * The unit the overlays bind their image on; each binds it again when it draws.
     */
    private static final int TEXTURE_UNIT = 0;

    /**
     * List order is draw order, so the last image is drawn on top and is the first one
     * findOverlayInList hits.
     */
    protected List<Overlay> imageOverlays = new CopyOnWriteArrayList<>();
    protected List<Overlay> stickers = new CopyOnWriteArrayList<>();
    protected List<Overlay> textOverlays = new CopyOnWriteArrayList<>();
    /**
     * Null in this class; when a subclass sets it, setOperation and the effect methods act on it
     * instead of on the images.
     */
    protected BaseFilter scene;
    protected BackgroundLayer background;
    protected OverlayListener callback;
    /**
     * Pixel sizes kept as floats and cast to int wherever GL or the overlays take them.
     */
    protected float viewWidth;
    protected float viewHeight;
    protected Overlay selectedOverlay;
    /**
     * Never reset, so onViewReady is reported once for the life of the view, not once per surface.
     */
    protected boolean viewReady;
    /**
     * Volatile because the GL thread writes it while onTouchEvent reads it on the UI thread.
     */
    protected volatile boolean surfaceReady;

    // touched only on the GL thread
    private final Set<Overlay> loadedOverlays = Collections.newSetFromMap(new IdentityHashMap<Overlay, Boolean>());
    /**
     * Ties a surface creation to the size change after it, so onSurfaceCreatedEnds fires once per
     * surface although onSurfaceChanged may run many times.
     */
    private boolean surfaceCreatedPending;

    /**
     * Written on the adding thread, read and cleared on the GL thread, hence volatile.
     */
    private volatile Overlay pendingSelection;
    /**
     * What the current gesture moves; usually the selected overlay.
     */
    private Overlay draggedOverlay;
    /**
     * Also applied to each image overlay as it loads, so images added after rotation was forbidden
     * cannot turn either.
     */
    private boolean enableOverlayRotate = true;
    /**
     * Passed to Overlay.applyTouch: 0 scales both axes alike, 2 scales x and y apart.
     */
    private int transformMode;
    private final TouchDispatcher touchDispatcher = new TouchDispatcher();

    public OverlayGLView(Context context, OverlayListener callback) {
        super(context);
        this.callback = callback;
        // RGBA with a stencil buffer, which the shape collage view masks its images with.
        setEGLConfigChooser(8, 8, 8, 8, 0, 8);
        setRenderer(this);
        // Frames come only after requestRender, which is why every change below ends by requesting
        // one.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    //************************ Renderer ************************

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Cleared first, so drawing and touches wait until onSurfaceChanged has the size of the
        // new surface.
        surfaceReady = false;
        // The old context took its textures with it, so every overlay counts as unloaded and is
        // loaded again.
        loadedOverlays.clear();
        surfaceCreatedPending = true;
        callback.onSurfaceCreatedStarts();

        // Textures hold premultiplied colour, and every layer writes premultiplied colour.
        GLES20.glEnable(GLES20.GL_BLEND);
        // Result is src + dst * (1 - srcAlpha); a half-transparent white pixel (0.5, 0.5, 0.5,
        // 0.5) over black gives grey 0.5.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        initRenderer();
        // The helper may add its images here; they are loaded once the size is known.
        callback.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        viewWidth = width;
        viewHeight = height;

        onSurfaceResized();
        // Loaded first, so views that place their images themselves find them with their sizes.
        loadNewOverlays();
        // Overlays already loaded are refitted to the new size; any added by another thread since
        // the call above are loaded here instead.
        updateOverlayPositions();
        // Set only once every overlay has its size, which opens drawing and touch.
        surfaceReady = true;

        if (surfaceCreatedPending) {
            surfaceCreatedPending = false;
            callback.onSurfaceCreatedEnds();
        }
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        if (!viewReady) {
            viewReady = true;
            callback.onViewReady();
        }
        if (surfaceReady) {
            // Overlays added since the last frame are loaded and sized before drawing, so they
            // show in this very frame.
            loadNewOverlays();

            drawBackground();
            drawStickerLayer();
            drawTextLayer();

            // Read right after drawing and before GLSurfaceView swaps buffers, so the bitmap holds
            // exactly this frame.
            if (captureRequested) {
                captureRequested = false;
                callback.onImageReady(readFrame());
            }
        }
    }

    /**
     * Creates the GL objects of the view. Runs on the GL thread each time the surface is created.
     */
    protected void initRenderer() {
        // Made anew each time, as the objects of the previous surface belonged to the lost
        // context.
        background = new BackgroundLayer();
        background.initBuffers();
    }

    /**
     * The surface size has changed to viewWidth x viewHeight.
     */
    public void onSurfaceResized() {
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
    }

    /**
     * Fits every overlay to the view size, loading those not loaded yet.
     */
    protected void updateOverlayPositions() {
        // The background is always refitted; it is not tracked in loadedOverlays.
        background.setDisplaySize((int) viewWidth, (int) viewHeight);
        for (List<Overlay> overlays : overlayLists()) {
            for (Overlay overlay : overlays) {
                if (loadedOverlays.contains(overlay)) {
                    overlay.setDisplaySize((int) viewWidth, (int) viewHeight);
                } else {
                    loadOverlay(overlay);
                }
            }
        }
    }

    protected void drawBackground() {
        GLES20.glViewport(0, 0, (int) viewWidth, (int) viewHeight);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        background.draw();
        for (Overlay overlay : imageOverlays) {
            overlay.draw();
        }
    }

    protected void drawStickerLayer() {
        for (Overlay overlay : stickers) {
            overlay.draw();
        }
    }

    protected void drawTextLayer() {
        for (Overlay overlay : textOverlays) {
            overlay.draw();
        }
    }

    @SuppressWarnings("unchecked")
    private List<Overlay>[] overlayLists() {
        // The order here is also the loading order: images, then stickers, then text.
        return new List[]{imageOverlays, stickers, textOverlays};
    }

    private void loadNewOverlays() {
        for (List<Overlay> overlays : overlayLists()) {
            for (Overlay overlay : overlays) {
                // The set compares by identity, so two equal but distinct overlays are each loaded
                // on their own.
                if (!loadedOverlays.contains(overlay)) {
                    loadOverlay(overlay);
                }
            }
        }
        // A sticker or text just added is selected once it has its size, so its handles fit it.
        Overlay added = pendingSelection;
        // If the overlay is not loaded yet it stays pending for a later frame; adding another
        // before then replaces it, so only the last added is selected.
        if (added != null && loadedOverlays.contains(added)) {
            pendingSelection = null;
            selectedOverlay = added;
            callback.onOverlaySelect(added);
        }
    }

    private void loadOverlay(Overlay overlay) {
        // Buffers are set up before the image is loaded and sized.
        if (overlay instanceof BaseFilter) {
            ((BaseFilter) overlay).initBuffers();
        }
        overlay.loadImage((int) viewWidth, (int) viewHeight);
        overlay.setDisplaySize((int) viewWidth, (int) viewHeight);
        // Only image overlays obey the rotate switch; stickers and text keep turning.
        if (!enableOverlayRotate && imageOverlays.contains(overlay)) {
            overlay.setRotateEnabled(false);
        }
        // Marked only after loading and sizing, so a later pass does not load it twice.
        loadedOverlays.add(overlay);
    }

    private void releaseLater(final Overlay overlay) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Unloading runs on the GL thread, where the context lives; removing it from the
                // set means an overlay added again is loaded afresh.
                overlay.unload();
                loadedOverlays.remove(overlay);
            }
        });
    }

    /**
     * Reads the frame just drawn; GL rows run bottom-up, Bitmap rows top-down.
     */
    private Bitmap readFrame() {
        int width = (int) viewWidth;
        int height = (int) viewHeight;
        // One int per pixel, each holding the four bytes of an RGBA read.
        IntBuffer buffer = IntBuffer.allocate(width * height);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        int[] rgba = buffer.array();
        int[] argb = new int[width * height];
        // GL row y counts from the bottom and lands in bitmap row height - 1 - y; with a height of
        // 100, GL row 0 becomes bitmap row 99.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The bytes R, G, B, A read as a little-endian int give 0xAABBGGRR.
                int pixel = rgba[y * width + x];
                int red = pixel & 0xff;
                int green = (pixel >> 8) & 0xff;
                int blue = (pixel >> 16) & 0xff;
                // Alpha is forced to 0xff, so the bitmap is always opaque whatever alpha was read.
                argb[(height - 1 - y) * width + x] = 0xff000000 | (red << 16) | (green << 8) | blue;
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    //************************ Touch ************************

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing can be picked before the first frame has sized the overlays.
        if (!surfaceReady) {
            // Returning true keeps the rest of the gesture coming to this view.
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // A subclass may return something that is not an Overlay; then no drag starts.
                Object found = findOverlayAt(touchDispatcher.getTouchPoint(event));
                draggedOverlay = found instanceof Overlay ? (Overlay) found : null;
                if (draggedOverlay != null) {
                    // -1 means no finger is being lifted.
                    beginGesture(event, -1);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                if (draggedOverlay != null) {
                    // A finger added mid-gesture restarts it from the overlay's current centre,
                    // scale and rotation, so the change in finger count does not make it jump.
                    beginGesture(event, -1);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (draggedOverlay != null) {
                    // The lifting finger's index is passed so the new start leaves it out.
                    beginGesture(event, event.getActionIndex());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedOverlay != null) {
                    TransformOutput transform = touchDispatcher.move(event);
                    moveOverlay(draggedOverlay, transform, touchDispatcher.getTouchPoint(event));
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void beginGesture(MotionEvent event, int liftedIndex) {
        // The dispatcher keeps this start state and measures later moves against it.
        touchDispatcher.begin(event, liftedIndex, draggedOverlay.getCenterX(), draggedOverlay.getCenterY(),
                draggedOverlay.getScaleX(), draggedOverlay.getScaleY(), draggedOverlay.getRotation());
    }

    /**
     * Handles a finger put down on the view.
     *
     * @return the overlay the gesture then moves, or null
     */
    protected Object findOverlayAt(TouchPoint touchPoint) {
        // Subclasses may override this to start something other than an overlay drag.
        return selectOverlayAt(touchPoint);
    }

    /**
     * Selects the overlay under the finger and reports it to the listener.
     *
     * @return the selected overlay, or null
     */
    protected Overlay selectOverlayAt(TouchPoint touchPoint) {
        // Text is tested before stickers, so where both overlap the text wins.
        Overlay hit = findOverlayInList(textOverlays, touchPoint);
        if (hit == null) {
            hit = findOverlayInList(stickers, touchPoint);
        }
        selectedOverlay = resolveOverlay(hit, touchPoint);
        // The listener hears null too, so a tap on empty space clears the selection.
        callback.onOverlaySelect(selectedOverlay);
        return selectedOverlay;
    }

    /**
     * @return the topmost overlay of the list under the point, or null
     */
    protected Overlay findOverlayInList(List<Overlay> overlays, TouchPoint touchPoint) {
        // Overlays keep their bounds relative to the view centre.
        float x = touchPoint.getX() - viewWidth / 2f;
        // A touch at (540, 960) on a 1080 x 1920 view becomes (0, 0), the view centre.
        float y = touchPoint.getY() - viewHeight / 2f;
        // Searched from the end, matching draw order, so the overlay seen on top is the one found.
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i).containsPoint(x, y)) {
                return overlays.get(i);
            }
        }
        return null;
    }

    /**
     * Picks the overlay a touch acts on.
     *
     * @param hit the text or sticker under the finger, or null
     * @return the overlay to select, or null to clear the selection
     */
    protected Overlay resolveOverlay(Overlay hit, TouchPoint touchPoint) {
        return hit;
    }

    /**
     * Applies one step of a drag to the overlay.
     *
     * @return whether the overlay moved
     */
    protected boolean moveOverlay(Overlay overlay, TransformOutput transform, TouchPoint touchPoint) {
        // The finger count tells applyTouch whether a scale and turn can come from this step.
        boolean moved = overlay.applyTouch(transform, transformMode, touchDispatcher.getPointerCount());
        if (moved) {
            callback.onOverlayMove(overlay);
            requestRender();
        }
        return moved;
    }

    /**
     * Switches two-finger scaling between keeping the proportions and scaling width and height
     * apart.
     */
    public void cycleTransformMode() {
        // transformMode is set only here, so it only ever alternates between 0 and 2.
        transformMode = transformMode == 0 ? 2 : 0;
    }

    public void clearSelection() {
        selectedOverlay = null;
    }

    //************************ Content ************************

    /**
     * Each path becomes an image overlay that is shown whole in the view.
     */
    public void addImages(String... imagePaths) {
        if (imagePaths != null) {
            for (String path : imagePaths) {
                if (path != null) {
                    // Null paths are skipped; the same path given twice yields two separate
                    // overlays.
                    imageOverlays.add(new BaseFilter(path, Overlay.IMAGE_SOURCE_FILE, TEXTURE_UNIT, Overlay.DRAW_CENTER_INSIDE));
                }
            }
        }
        requestRender();
    }

    public void clearImages() {
        for (Overlay overlay : imageOverlays) {
            // The copy-on-write list is iterated over a snapshot, so removing during the loop
            // still visits every image.
            imageOverlays.remove(overlay);
            if (overlay == selectedOverlay) {
                selectedOverlay = null;
            }
            releaseLater(overlay);
        }
    }

    /**
     * @param stickerPaths asset paths of the sticker images
     */
    public void addStickers(String[] stickerPaths) {
        if (stickerPaths != null) {
            for (String path : stickerPaths) {
                FlipRotateFilter sticker = new FlipRotateFilter(path, TEXTURE_UNIT);
                stickers.add(sticker);
                // Only the last sticker of the array ends up pending, so only it gets selected.
                pendingSelection = sticker;
            }
        }
        requestRender();
    }

    /**
     * @param path an image file of the text
     */
    public void addTextOverlay(String path) {
        RotateFilter text = new RotateFilter(path, TEXTURE_UNIT);
        textOverlays.add(text);
        pendingSelection = text;
        requestRender();
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /**
     * Exchanges the places of two image overlays, e.g. the cells of a collage they fill.
     */
    public void swapImageOverlays(int fromIndex, int toIndex) {
        // Collections.swap throws IndexOutOfBoundsException for an index outside the list.
        Collections.swap(imageOverlays, fromIndex, toIndex);
        requestRender();
    }

    public void removeImage(Overlay overlay) {
        remove(imageOverlays, overlay);
    }

    public void removeSticker(Overlay overlay) {
        remove(stickers, overlay);
    }

    public void removeTextOverlay(Overlay overlay) {
        remove(textOverlays, overlay);
    }

    /**
     * Removing the selected overlay also reports the selection as cleared.
     */
    private void remove(List<Overlay> overlays, Overlay overlay) {
        // An overlay not in this list is ignored: no release, callback or render.
        if (overlays.remove(overlay)) {
            releaseLater(overlay);
            callback.onOverlayRemoved(overlay);
            if (overlay == selectedOverlay) {
                selectedOverlay = null;
                callback.onOverlaySelect(null);
            }
            requestRender();
        }
    }

    /**
     * Allows or forbids turning the image overlays; forbidding also puts them straight.
     */
    public void setEnableOverlayRotate(boolean enable) {
        // Kept for overlays loaded later, besides being applied to the images already present.
        enableOverlayRotate = enable;
        for (Overlay overlay : imageOverlays) {
            overlay.setRotateEnabled(enable);
        }
        requestRender();
    }

    /**
     * The operations go to the scene, or to every image when the view has no scene.
     */
    @Override
    public void setOperation(final CurveMeta... ops) {
        // Queued so the operations reach the GL objects on the GL thread; the array is used as
        // passed.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (scene != null) {
                    scene.setOperations(ops);
                } else {
                    for (Overlay overlay : imageOverlays) {
                        if (overlay instanceof BaseFilter) {
                            ((BaseFilter) overlay).setOperations(ops);
                        }
                    }
                }
                requestRender();
            }
        });
    }

    /**
     * @param pattern a pattern or picture operation for the background, or null for the colour
     * @param color   the background colour when pattern is null
     */
    public void setBackground(final CurveMeta pattern, final int color) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Before the first surface creation the background is null, and the call does
                // nothing.
                if (background != null) {
                    if (pattern != null) {
                        background.setOperations(pattern);
                    } else {
                        background.setColor(color);
                    }
                    requestRender();
                }
            }
        });
    }

    //************************ android.media.effect ************************
    // A scene that is a PingPongFilter takes the effects; views whose images take them otherwise
    // override these.

    /**
     * Keeps the effect shown by setEffect or applyEffectAsync.
     */
    public void commitEffect() {
        // Queued to the GL thread; without a PingPongFilter scene nothing is queued at all.
        if (scene instanceof PingPongFilter) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    ((PingPongFilter) scene).commit();
                    requestRender();
                }
            });
        }
    }

    /**
     * Drops the effect shown but not committed.
     */
    public void revertEffect() {
        if (scene instanceof PingPongFilter) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    ((PingPongFilter) scene).revert();
                    requestRender();
                }
            });
        }
    }

    /**
     * Reloads the image, dropping every effect.
     */
    public void reloadOverlay() {
        if (scene instanceof PingPongFilter) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    ((PingPongFilter) scene).reload();
                    // After the reload the scene is fitted to the whole view again.
                    scene.setDisplaySize((int) viewWidth, (int) viewHeight);
                    requestRender();
                }
            });
        }
    }

    /**
     * Applies and keeps an effect; runs on the GL thread.
     */
    public void setEffect(Effect effect) {
        // Setting and committing together keeps the effect at once, so revertEffect has nothing to
        // drop.
        if (scene instanceof PingPongFilter) {
            ((PingPongFilter) scene).setEffect(effect);
            ((PingPongFilter) scene).commit();
        }
    }

    /**
     * Shows an effect on the GL thread without keeping it yet.
     */
    public void applyEffectAsync(final Effect effect) {
        if (scene instanceof PingPongFilter) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    ((PingPongFilter) scene).setEffect(effect);
                    requestRender();
                }
            });
        }
    }
}
