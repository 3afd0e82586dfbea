/*
 * Exposes a drawable resource as an icon and carries an int value or a String text for the caller
 * to read. getIcon decodes the drawable from the stored Resources on every call. All other
 * CurveMeta answers are empty, with type 0.
 */
package com.velsavex.corephoto.thumb.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velsavex.corephoto.curve.CurveMeta;

/**
 * An option shown by a drawable resource, carrying a number (a timer delay) or a text (a flash
 * mode).
 */
public abstract class ResourceThumbSource implements CurveMeta {
    protected int drawableId;
    /**
     * Held so getIcon can decode the drawable when asked.
     */
    protected Resources resources;
    protected int value;
    protected String text;

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    /**
     * Decoded on each call, since the lists show it once per opening.
     */
    @Override
    public Bitmap getIcon() {
        // Each call returns a new Bitmap owned by the caller, or null if the resource cannot be
        // decoded as a bitmap.
        return BitmapFactory.decodeResource(resources, drawableId);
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
