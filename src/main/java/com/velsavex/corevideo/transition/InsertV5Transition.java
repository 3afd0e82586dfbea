/*
 * Supplies a GLSL snippet of alternating 0.2-wide strips along t, each wiping along s.
 */
package com.velsavex.corevideo.transition;

public class InsertV5Transition  extends Transition {

    public InsertV5Transition() {
        super();
        name = "InsertV5";
    }

    @Override
    public String getHint() {

        // t 0.3 gives dv 1, which is odd, so that strip shows desTexel where s is at least
        // 1-blendAlpha, the opposite end from even strips.
        return "float dv=floor(t/0.2);\n"
                +"if(mod(dv,2.0)==0.0){\n"
                +" if(s<blendAlpha){texel=desTexel;}else{texel=srcTexel;}\n}"
                +"\nelse{\n if(s< 1.0 - blendAlpha){texel=srcTexel;}else{texel=desTexel;}\n}\n";
    }
}
