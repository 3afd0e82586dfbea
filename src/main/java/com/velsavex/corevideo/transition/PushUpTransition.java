/*
 * Supplies a GLSL snippet that shifts both textures toward smaller t.
 */
package com.velsavex.corevideo.transition;

public class PushUpTransition extends Transition{

    public PushUpTransition() {
        super();
        name = "PushUp";
    }

    @Override
    public String getHint() {
        // At blendAlpha 0.4, t 0.5 reads inputImageTexture1 at t 0.9, and t 0.7 reads
        // inputImageTexture7 at 0.1 because 0.7 is past 1-blendAlpha.
        String s = "if(t < (1.0-blendAlpha)){\n"
                + " texel = texture2D(inputImageTexture1, cllCoord1(s, t+blendAlpha)).rgb;\n}"
                + "else{\n texel = texture2D(inputImageTexture7, cllCoord2(s, t + blendAlpha -1.0 )).rgb;\n}\n";

        return s;
    }
}
