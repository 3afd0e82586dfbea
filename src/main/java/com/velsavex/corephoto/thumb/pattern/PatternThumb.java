/*
 * Only stores the asset path that PatternThumbSource exposes.
 */
package com.velsavex.corephoto.thumb.pattern;

public class PatternThumb extends PatternThumbSource {

    /**
     * @param assetPath the pattern image, e.g. "thumbs/patterns/b/1.jpg"
     */
    public PatternThumb(String assetPath) {
        this.assetPath = assetPath;
    }
}
