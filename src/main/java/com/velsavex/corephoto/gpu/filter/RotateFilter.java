/*
 * Configures the shared BaseFilter for text images read from a file and drawn in mode 2 on the
 * caller's texture unit; it adds no behaviour of its own.
 */
package com.velsavex.corephoto.gpu.filter;

import com.velsavex.corephoto.overlay.gl.BaseFilter;

/**
 * A text overlay: an image file of the rendered text at its own pixel size, which the user moves,
 * scales and turns.
 */
public class RotateFilter extends BaseFilter {
    /**
     * Neither inside nor fill, so Overlay keeps the image at its own size.
     */
    private static final int DRAW_OWN_SIZE = 2;

    public RotateFilter(String imagePath, int textureUnitId) {
        super(imagePath, IMAGE_SOURCE_FILE, textureUnitId, DRAW_OWN_SIZE);
    }
}
