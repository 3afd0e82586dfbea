/*
 * Supplies a GLSL snippet that sweeps desTexel around the centre by angle.
 */
package com.velsavex.corevideo.transition;

public class Rotate1Transition extends Transition {

    public Rotate1Transition() {
        super();
        name = "Rotate1Transition";
    }

    @Override
    public String getHint() {
        // atan returns a value from -pi to pi, and the threshold moves from -pi to pi as
        // blendAlpha goes from 0 to 1; at blendAlpha 0.5 it is 0, so desTexel shows where t<0.5.
        String s = "if(atan(t-0.5, s-0.5)< (blendAlpha*2.0-1.0)*3.1415926){"
                +"\n\t\ttexel=desTexel;"
                +"\n}else{"
                +"\n\t\ttexel=srcTexel;"
                +"\n}";

        return s;
    }

}
