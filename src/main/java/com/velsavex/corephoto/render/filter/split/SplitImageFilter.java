/*
 * Fixes the base filter's setup: the image is read from the file at imagePath and drawn
 * centre-inside on the given texture unit.
 */
package com.velsavex.corephoto.render.filter.split;

import com.velsavex.corephoto.gpu.filter.PingPongFilter;

/**
 * The photo of the square editor, shown whole in the middle of the view over the split
 * background; it can be moved, scaled and turned, and takes the editor's effects.
 */
public class SplitImageFilter extends PingPongFilter {

    public SplitImageFilter(String imagePath, int textureUnitId) {
        super(imagePath, IMAGE_SOURCE_FILE, textureUnitId, DRAW_CENTER_INSIDE);
    }
}
