/*
 * Supplies a GLSL snippet that slides inputImageTexture1 out and inputImageTexture7 in along s.
 */
package com.velsavex.corevideo.transition;

public class PushLeftTransition extends Transition{

    public PushLeftTransition() {
        super();
        name = "PushLeft";
    }

    @Override
    public String getHint() {
        // At blendAlpha 0.3, s 0.2 reads inputImageTexture1 at s 0.5 and s 0.8 reads
        // inputImageTexture7 at 0.1, so both images shift toward s 0.
        String s = "if(s < (1.0-blendAlpha)){\n"
                + " texel = texture2D(inputImageTexture1, cllCoord1(s + blendAlpha, t)).rgb;\n}"
                + "else{\n texel = texture2D(inputImageTexture7, cllCoord2(s- 1.0 + blendAlpha, t )).rgb;\n}\n";

        return s;
    }
}
