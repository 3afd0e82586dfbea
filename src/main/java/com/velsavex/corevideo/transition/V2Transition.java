/*
 * Supplies a GLSL snippet for a straight wipe along s.
 */
package com.velsavex.corevideo.transition;

public class V2Transition extends Transition {

    public V2Transition() {
        super();
        name = "V2Transition";
    }

    @Override
    public String getHint() {
        // desTexel fills s below blendAlpha, so at 0.3 it covers s under 0.3 and the rest keeps
        // srcTexel.
        String s = "if(s<blendAlpha){"
                + "\n\t\ttexel=desTexel;"
                + "\n}else{"
                + "\n\t\ttexel=srcTexel;"
                + "\n}\n";

        return s;
    }
}
