/*
 * Supplies a GLSL snippet that wipes desTexel in across the other diagonal.
 */
package com.velsavex.corevideo.transition;

public class Diagonal2Transition extends Transition {

    public Diagonal2Transition() {
        super();
        name = "Diagonal2Transition";
    }

    @Override
    public String getHint() {
        // The threshold 2*blendAlpha-1 runs from -1 to 1 as blendAlpha goes from 0 to 1; at
        // blendAlpha 0.5, desTexel fills the points where t<s.
        String s = "if(t-s<(blendAlpha*2.0-1.0)){"
                + "\n\t\ttexel=desTexel;"
                + "\n}else{"
                + "\n\t\ttexel=srcTexel;"
                + "\n}";
        return s;
    }

}
