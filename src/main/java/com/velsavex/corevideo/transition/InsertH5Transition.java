/*
 * Supplies a GLSL snippet of alternating strips that wipe in from opposite ends of t.
 */
package com.velsavex.corevideo.transition;

public class InsertH5Transition  extends Transition {

    public InsertH5Transition() {
        super();
        name = "InsertH5";
    }

    @Override
    public String getHint() {

        // dv counts 0.2-wide strips along s; s 0.45 gives dv 2, which is even, so desTexel shows
        // where t<blendAlpha, while odd strips fill from t 1 downward.
        return "float dv=floor(s/0.2);\n"
                +"if(mod(dv,2.0)==0.0){\n"
                +" if(t<blendAlpha){texel=desTexel;}else{texel=srcTexel;}\n}"
                +"\nelse{\n if(t< 1.0 - blendAlpha){texel=srcTexel;}else{texel=desTexel;}\n}\n";
    }
}
