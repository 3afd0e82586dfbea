/*
 * Extends the single-scene editor so that a touch on no sticker or text picks the topmost image
 * overlay, and sends the android.media.effect calls to the selected overlay when it is a
 * PingPongFilter instead of to the scene. Selection is shared with the base class through
 * selectedOverlay, which the touch path sets via resolveOverlay and callers may read or replace.
 * Effect steps that are queued on the GL thread capture the overlay selected at call time, so a
 * later change of selection does not redirect them.
 */
package com.velsavex.corephoto.fbo.editor;

import android.content.Context;
import android.graphics.RectF;
import android.media.effect.Effect;

import com.velsavex.corephoto.gpu.filter.PingPongFilter;
import com.velsavex.corephoto.layer.ColorBorderLayer;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.render.touch.TouchDispatcher.TouchPoint;

import java.util.List;

/**
 * Editor view of several images: besides stickers and text, a touch also picks the image under
 * the finger, which can then be moved, scaled and turned. The effects of the part editor
 * (android.media.effect) act on the selected image.
 */
public class OverlayEditGLView extends OverlayGLView {
    /**
     * Width of the borders between the images, as a fraction of the view.
     */
    protected float borderWidth;
    /**
     * Radius of the corners of the images, as a fraction of the view width.
     */
    protected float borderRadius;
    /**
     * A layer the view outlines the current image with.
     */
    protected BaseFilter scratchOverlay;

    public OverlayEditGLView(Context context, OverlayListener callback) {
        super(context, callback);
    }

    @Override
    protected void initRenderer() {
        super.initRenderer();
        // Built after super.initRenderer, on the GL thread, so it is made anew in each new context
        // along with the background.
        scratchOverlay = new ColorBorderLayer();
        scratchOverlay.initBuffers();
    }

    /**
     * With no sticker or text under the finger, the topmost image there is picked.
     */
    @Override
    protected Overlay resolveOverlay(Overlay hit, TouchPoint touchPoint) {
        if (hit == null) {
            // Images are searched only after texts and stickers have missed, so a sticker lying
            // over an image wins; the list is searched from its end, which gives the image drawn
            // on top.
            return findOverlayInList(imageOverlays, touchPoint);
        }
        return hit;
    }

    /**
     * Puts the overlay last in the list, so it is drawn over the others.
     */
    protected void moveToTop(List<Overlay> overlays, Overlay overlay) {
        // An overlay not in the list is ignored rather than appended, so the list never gains
        // members; with [A, B, C] and B it becomes [A, C, B].
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
        }
    }

    public List<Overlay> getOverlays() {
        // The live list, so changes made through it change what is drawn and hit-tested.
        return imageOverlays;
    }

    public Overlay getSelectedOverlay() {
        return selectedOverlay;
    }

    public void setSelectedOverlay(Overlay overlay) {
        selectedOverlay = overlay;
    }

    /**
     * @return the area of the selected image in fractions of the view, left and top with the
     * width and height in right and bottom; null when the view has no areas or none is selected
     */
    public RectF getViewPort() {
        return null;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        // Only a new frame is asked for; the width matters only to whatever draws with it.
        requestRender();
    }

    //************************ android.media.effect ************************

    @Override
    public void commitEffect() {
        // The commit runs on the calling thread; with no selection, or one that is not a
        // PingPongFilter, nothing happens and no frame is requested.
        if (selectedOverlay instanceof PingPongFilter) {
            ((PingPongFilter) selectedOverlay).commit();
            requestRender();
        }
    }

    @Override
    public void revertEffect() {
        if (selectedOverlay instanceof PingPongFilter) {
            ((PingPongFilter) selectedOverlay).revert();
            requestRender();
        }
    }

    /**
     * The image is loaded again and fitted to its size, where it stays.
     */
    @Override
    public void reloadOverlay() {
        // Held in a local so the queued task acts on the overlay selected now, even if the
        // selection changes before the GL thread runs it.
        final Overlay overlay = selectedOverlay;
        if (overlay instanceof PingPongFilter) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    ((PingPongFilter) overlay).reload();
                    // The overlay's own display size is passed back, so the reloaded image is
                    // fitted to where it already sits rather than to the whole view.
                    overlay.setDisplaySize((int) overlay.getDisplayWidth(), (int) overlay.getDisplayHeight());
                    requestRender();
                }
            });
        }
    }

    @Override
    public void setEffect(Effect effect) {
        // Setting and committing in one step keeps the effect at once, leaving nothing for
        // revertEffect to drop.
        if (selectedOverlay instanceof PingPongFilter) {
            ((PingPongFilter) selectedOverlay).setEffect(effect);
            ((PingPongFilter) selectedOverlay).commit();
        }
    }

    @Override
    public void applyEffectAsync(final Effect effect) {
        final Overlay overlay = selectedOverlay;
        // Same capture as in reloadOverlay, so the effect lands on the overlay selected when the
        // call was made.
        if (overlay instanceof PingPongFilter) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    ((PingPongFilter) overlay).setEffect(effect);
                    requestRender();
                }
            });
        }
    }
}
