/*
 * Stores an icon file name and a width-to-height ratio for ResolutionThumbSource to expose.
 */
package com.velsavex.corephoto.thumb.resolution;

public class ResolutionThumb extends ResolutionThumbSource {

    /**
     * @param iconName file name of the icon in thumbs/ratios/, e.g. "43.png"
     * @param ratio    width over height, e.g. 4/3f
     */
    public ResolutionThumb(String iconName, float ratio) {
        this.iconName = iconName;
        this.ratio = ratio;
    }
}
