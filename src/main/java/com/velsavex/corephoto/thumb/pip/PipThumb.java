/*
 * Names the two asset files of picture-in-picture template number index: the frame, pip/N.png,
 * which is also the subtitle, and its mask, pip/N_mask.png. Both go out as options, frame first,
 * and the type is always 0. Index 7 gives pip/7.png and pip/7_mask.png.
 */
package com.velsavex.corephoto.thumb.pip;

import android.graphics.Bitmap;

import com.velsavex.corephoto.curve.CurveMeta;

/**
 * A video-in-video template: its frame image (opaque where the frame is, clear elsewhere; also its
 * thumbnail) and its mask (blue channel 2 where the clip shows, 1 where the background shows),
 * both assets under pip/ named by the template's number.
 */
public class PipThumb implements CurveMeta {
    private final int index;

    public PipThumb(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return "pip/" + index + ".png";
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
        return new String[]{"pip/" + index + ".png", "pip/" + index + "_mask.png"};
    }

    @Override
    public int getType() {
        return 0;
    }
}
