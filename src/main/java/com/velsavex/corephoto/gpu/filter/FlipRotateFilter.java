/*
 * Configures the shared BaseFilter for an asset-sourced sticker drawn in mode 2 on the caller's
 * texture unit; the class adds no behaviour of its own.
 */
package com.velsavex.corephoto.gpu.filter;

import com.velsavex.corephoto.overlay.gl.BaseFilter;

/**
 * A sticker: an asset image at its own pixel size that the user moves, scales, turns and flips.
 */
public class FlipRotateFilter extends BaseFilter {
    /**
     * Neither inside nor fill, so Overlay keeps the image at its own size.
     */
    private static final int DRAW_OWN_SIZE = 2;

    public FlipRotateFilter(String assetPath, int textureUnitId) {
        super(assetPath, IMAGE_SOURCE_ASSET, textureUnitId, DRAW_OWN_SIZE);
    }
}
