package com.velsavex.corephoto.fbo.editor;

import android.content.Context;

import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.render.touch.TouchDispatcher.TouchPoint;

import java.util.List;

/**
 * Editor view of several images: besides stickers and text, a touch also picks the image under
 * the finger, which can then be moved, scaled and turned.
 */
public class OverlayEditGLView extends OverlayGLView {

    public OverlayEditGLView(Context context, OverlayListener callback) {
        super(context, callback);
    }

    /**
     * With no sticker or text under the finger, the topmost image there is picked.
     */
    @Override
    protected Overlay resolveOverlay(Overlay hit, TouchPoint touchPoint) {
        if (hit == null) {
            for (int i = imageOverlays.size() - 1; i >= 0; i--) {
                if (imageOverlays.get(i).containsPoint(touchPoint.getX(), touchPoint.getY())) {
                    return imageOverlays.get(i);
                }
            }
        }
        return hit;
    }

    public List<Overlay> getOverlays() {
        return imageOverlays;
    }

    public Overlay getSelectedOverlay() {
        return selectedOverlay;
    }

    public void setSelectedOverlay(Overlay overlay) {
        selectedOverlay = overlay;
    }
}
