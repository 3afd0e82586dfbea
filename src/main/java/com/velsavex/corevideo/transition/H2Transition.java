/*
 * Supplies a GLSL snippet for a straight wipe along t.
 */
package com.velsavex.corevideo.transition;

public class H2Transition extends Transition {

    public H2Transition() {
        super();
        name = "H2Transition";
    }

    @Override
    public String getHint() {
        // desTexel fills t below blendAlpha, so at 0.4 it covers t under 0.4 and srcTexel covers
        // the rest.
        return "if(t<blendAlpha){"
                + "\n\t\ttexel=desTexel;"
                + "\n}else{"
                + "\n\t\ttexel=srcTexel;"
                + "\n}\n";
    }
}
