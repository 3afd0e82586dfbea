/*
 * Supplies a GLSL snippet in which desTexel grows as a centred square.
 */
package com.velsavex.corevideo.transition;

public class RR2Transition extends Transition {

    public RR2Transition() {
        super();
        name = "RR2Transition";
    }

    @Override
    public String getHint() {

        // This uses Chebyshev distance, which reaches 0.5 at every edge, so with coordinates in 0
        // to 1 the square covers the frame from blendAlpha 0.5 on; (0.9,0.6) gives 0.4.
        String s = "float radius= max(abs(textureCoordinate.s-0.5),abs(textureCoordinate.t-0.5));"
                + "\nif(radius<=blendAlpha){"
                + "\n\t\ttexel=desTexel;"
                + "\n}else{"
                + "\n\t\ttexel=srcTexel;"
                + "\n}\n";

        return s;
    }
}
