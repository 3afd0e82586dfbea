/*
 * Supplies a GLSL snippet in which alternate strips wipe in from opposite ends.
 */
package com.velsavex.corevideo.transition;

public class InsertH3Transition  extends Transition {

    public InsertH3Transition() {
        super();
        name = "InsertH3";
    }

    @Override
    public String getHint() {

        // dv=floor(s/0.333) numbers the strips along s; even strips take desTexel where
        // t<blendAlpha and odd ones where t>=1-blendAlpha, so s 0.5 falls in strip 1, which is
        // odd.
        return "float dv=floor(s/0.333);\n"
                +"if(mod(dv,2.0)==0.0){\n"
                +" if(t<blendAlpha){texel=desTexel;}else{texel=srcTexel;}\n}"
                +"\nelse{\n if(t< 1.0 - blendAlpha){texel=srcTexel;}else{texel=desTexel;}\n}\n";
    }

}
