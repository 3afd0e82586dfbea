/*
 * Holds a menu entry's label, icon asset path and command number. Through CurveMeta it gives the
 * label as title and the icon path as subtitle, with no options and type 0. The command is read
 * separately through getCmd.
 */
package com.velsavex.corephoto.thumb.command;

import android.graphics.Bitmap;

import com.velsavex.corephoto.curve.CurveMeta;

/**
 * A menu entry: a label, the asset path of its icon and the command it runs.
 */
public abstract class CommandThumbSource implements CurveMeta {
    protected String title;
    protected String iconPath;
    /**
     * An opaque number; only getCmd reads it here.
     */
    protected int cmd;

    public int getCmd() {
        return cmd;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * @return the asset path of the icon
     */
    @Override
    public String getSubtitle() {
        return iconPath;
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
