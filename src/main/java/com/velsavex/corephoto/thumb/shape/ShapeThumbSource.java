/*
 * Exposes a mask image path as subtitle and only option, and returns the texture unit as its type.
 * The blur and pattern thumbs always return type 0. A loader that keys textures by getType, as
 * SplitBackground does, files the mask under that unit.
 */
package com.velsavex.corephoto.thumb.shape;

import android.graphics.Bitmap;

import com.velsavex.corephoto.curve.CurveMeta;

/**
 * A shape mask: an asset image whose alpha is the shape, shown as its own thumbnail. As an
 * operation it loads the mask on the texture unit given as its type.
 */
public abstract class ShapeThumbSource implements CurveMeta {
    protected String maskPath;
    protected int textureUnit;

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return maskPath;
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
        return new String[]{maskPath};
    }

    @Override
    public int getType() {
        return textureUnit;
    }
}
