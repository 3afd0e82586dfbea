/*
 * Supplies a GLSL snippet that opens a centred band along s.
 */
package com.velsavex.corevideo.transition;

public class RectVTransition  extends Transition {

    public RectVTransition() {
        super();
        name = "RectVTransition";
    }

    @Override
    public String getHint() {

        // The band's half-width is blendAlpha; at 0.2, desTexel fills s strictly between 0.3 and
        // 0.7 and srcTexel fills the rest.
        String s = "if(abs(s-0.5) < blendAlpha){"
                + "\ntexel=desTexel;"
                + "\n}else{"
                + "\ntexel=srcTexel;"
                + "\n}\n";

        return s;
    }
}
