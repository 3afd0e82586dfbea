package com.velsavex.corephoto.render.filter.split;

import com.velsavex.corephoto.overlay.gl.BaseFilter;

/**
 * The photo of the square editor, shown whole in the middle of the view over the split
 * background; it can be moved, scaled and turned.
 */
public class SplitImageFilter extends BaseFilter {

    public SplitImageFilter(String imagePath, int textureUnitId) {
        super(imagePath, IMAGE_SOURCE_FILE, textureUnitId, DRAW_CENTER_INSIDE);
    }
}
