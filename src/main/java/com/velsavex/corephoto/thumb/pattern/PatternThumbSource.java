/*
 * Exposes one pattern image path as both subtitle and only option, with type 0. SplitBackground
 * gives such a relative path to the base layer's loading, and its shader repeats the texture four
 * times per axis with fract.
 */
package com.velsavex.corephoto.thumb.pattern;

import android.graphics.Bitmap;

import com.velsavex.corephoto.curve.CurveMeta;

/**
 * A background pattern: one asset image, which is also its thumbnail. As an operation it loads
 * that image on texture unit 0, where BackgroundLayer and ShapeFilter tile it.
 */
public abstract class PatternThumbSource implements CurveMeta {
    protected String assetPath;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return assetPath;
    }

    @Override
    public Bitmap getIcon() {
        return null;
    }

    @Override
    public String getHint() {
        return null;
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public String[] getOptions() {
        return new String[]{assetPath};
    }

    @Override
    public int getType() {
        return 0;
    }
}
