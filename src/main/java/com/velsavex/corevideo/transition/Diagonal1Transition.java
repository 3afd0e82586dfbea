/*
 * Supplies a GLSL snippet that wipes desTexel in along a diagonal line.
 */
package com.velsavex.corevideo.transition;

public class Diagonal1Transition extends Transition {

    public Diagonal1Transition() {
        super();
        name = "Diagonal1Transition";
    }

    @Override
    public String getHint() {
        // desTexel covers points where s+t is under 2*blendAlpha; at blendAlpha 0.5 the dividing
        // line s+t=1 joins opposite corners.
        String s = "if(t+s<(blendAlpha*2.0)){"
                + "\n\t\ttexel=desTexel;"
                + "\n}else{"
                + "\n\t\ttexel=srcTexel;"
                + "\n}";
        return s;
    }

}
