/*
 * Configures PingPongFilter for a file image in fill mode on the caller's texture unit; refresh
 * only hands the view size to setDisplaySize.
 */
package com.velsavex.corephoto.render.filter.shape;

import com.velsavex.corephoto.gpu.filter.PingPongFilter;

/**
 * The photo of the shape editor: a file image that fills the view, can be moved and scaled inside
 * the shape and takes android.media.effect effects.
 */
public class EffectFilter extends PingPongFilter {

    public EffectFilter(String imagePath, int textureUnitId) {
        super(imagePath, IMAGE_SOURCE_FILE, textureUnitId, DRAW_CENTER_FILL);
    }

    /**
     * Fits the image to the view size again, e.g. after reload.
     */
    public void refresh(int viewWidth, int viewHeight) {
        setDisplaySize(viewWidth, viewHeight);
    }
}
