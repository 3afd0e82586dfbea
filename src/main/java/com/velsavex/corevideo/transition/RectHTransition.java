/*
 * Supplies a GLSL snippet that opens a centred band along t.
 */
package com.velsavex.corevideo.transition;

public class RectHTransition  extends Transition {

    public RectHTransition() {
        super();
        name = "RectHTransition";
    }

    @Override
    public String getHint() {

        // The band spans t from 0.5-blendAlpha to 0.5+blendAlpha, so it covers the whole frame
        // once blendAlpha exceeds 0.5.
        String s = "if(abs(t-0.5) < blendAlpha){"
                + "\ntexel=desTexel;"
                + "\n}else{"
                + "\ntexel=srcTexel;"
                + "\n}\n";

        return s;
    }

}
