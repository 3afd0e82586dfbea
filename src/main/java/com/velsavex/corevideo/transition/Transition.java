/*
 * Base TransitionItem whose subclass constructors set name and override getHint, while title, icon
 * and caption stay null, type is 0 and options are empty.
 */
package com.velsavex.corevideo.transition;

import android.graphics.Bitmap;

public class Transition implements TransitionItem {

    /**
     * Used as the thumbnail file name; if it is left null, getSubtitle yields
     * thumbs/slideshow/null.jpg.
     */
    protected String name;

    public Transition() {

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return "thumbs/slideshow/" + name + ".jpg";
    }

    @Override
    public Bitmap getIcon() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }


    @Override
    public String getCaption() {
        return null;
    }

    // GLSL snippet that sets texel from srcTexel/desTexel by blendAlpha; null when none
    @Override
    public String getHint() {
        return null;
    }

    @Override
    public String[] getOptions() {
        return new String[]{};
    }
}
