/*
 * Supplies a GLSL cross-fade snippet.
 */
package com.velsavex.corevideo.transition;

public class FadeTransition extends Transition {

    public FadeTransition() {
        super();
        name = "FadeTransition";
    }

    @Override
    public String getHint() {
        // This is a linear mix: a blendAlpha of 0.25 gives 75% srcTexel and 25% desTexel.
        String s = "texel=mix(srcTexel, desTexel, blendAlpha);\n";
        return s;
    }
}
