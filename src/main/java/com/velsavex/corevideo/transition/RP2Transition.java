/*
 * Supplies a GLSL snippet in which desTexel grows as a diamond from the centre.
 */
package com.velsavex.corevideo.transition;

public class RP2Transition extends Transition {

    public RP2Transition() {
        super();
        name = "RP2Transition";
    }

    @Override
    public String getHint() {

        // This uses Manhattan distance, so (0.75,0.6) gives 0.35; the corners reach 1.0, so the
        // diamond fills the frame only at blendAlpha 1, which the <= includes.
        String s = "float radius= abs(textureCoordinate.s-0.5) + abs(textureCoordinate.t-0.5);"
                + "\nif(radius<=blendAlpha){"
                + "\n\t\ttexel=desTexel;"
                + "\n}else{"
                + "\n\t\ttexel=srcTexel;"
                + "\n}\n";

        return s;
    }
}
