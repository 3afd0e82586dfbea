/*
 * Supplies a GLSL snippet in which desTexel grows as a circle from the centre.
 */
package com.velsavex.corevideo.transition;

public class RC2Transition extends Transition {

    public RC2Transition() {
        super();
        name = "RC2Transition";
    }

    @Override
    public String getHint() {

        // radius is the Euclidean distance from (0.5,0.5); the corners sit near 0.707, so with
        // coordinates in 0 to 1 the circle covers everything once blendAlpha reaches that value.
        String s = " float radius=length(textureCoordinate-vec2(0.5));"
                + "\nif(radius<=blendAlpha){"
                + "\n\t\ttexel=desTexel;"
                + "\n}else{"
                + "\n\t\ttexel=srcTexel;"
                + "\n}\n";

        return s;
    }
}
