/*
 * Shared CurveMeta for blur choices: imagePath is both the subtitle and the single option, and the
 * type is 0. SplitBackground reads that option as its image path and stores the loaded texture
 * under type 0.
 */
package com.velsavex.corephoto.thumb.blur;

import android.graphics.Bitmap;

import com.velsavex.corephoto.curve.CurveMeta;

/**
 * A blurred background picture. As an operation it loads its image on texture unit 0, where the
 * background layers stretch it over the view.
 */
public abstract class BlurThumbSource implements CurveMeta {
    protected String imagePath;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return imagePath;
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
        // A new one-element array on every call; SplitBackground reads index 0.
        return new String[]{imagePath};
    }

    @Override
    public int getType() {
        return 0;
    }
}
