/*
 * Supplies a GLSL snippet of alternating strips, like the InsertH transitions but with s and t
 * swapped.
 */
package com.velsavex.corevideo.transition;

public class InsertV3Transition  extends Transition {

    public InsertV3Transition() {
        super();
        name = "InsertV3";
    }

    @Override
    public String getHint() {

        // Strips run along t in 0.333 steps; t 0.7 gives dv 2, which is even, so desTexel shows
        // where s<blendAlpha, while odd strips fill from s 1 downward.
        return "float dv=floor(t/0.333);\n"
                +"if(mod(dv,2.0)==0.0){\n"
                +" if(s<blendAlpha){texel=desTexel;}else{texel=srcTexel;}\n}"
                +"\nelse{\n if(s< 1.0 - blendAlpha){texel=srcTexel;}else{texel=desTexel;}\n}\n";
    }

}
