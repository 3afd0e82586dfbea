/*
 * Exposes an aspect ratio through getRatio and its icon as a subtitle path under thumbs/ratios/.
 * It has no options and type 0.
 */
package com.velsavex.corephoto.thumb.resolution;

import android.graphics.Bitmap;

import com.velsavex.corephoto.curve.CurveMeta;

/**
 * An aspect-ratio option: width over height, shown by an icon from thumbs/ratios/.
 */
public abstract class ResolutionThumbSource implements CurveMeta {
    protected String iconName;
    /**
     * Width divided by height, so values above 1 are landscape; 4/3f is about 1.333.
     */
    protected float ratio;

    public float getRatio() {
        return ratio;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        // 43.png gives thumbs/ratios/43.png.
        return "thumbs/ratios/" + iconName;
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
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }
}
