/*
 * Supplies a GLSL snippet that shifts both textures toward larger s.
 */
package com.velsavex.corevideo.transition;

public class PushRightTransition extends Transition{

    public PushRightTransition() {
        super();
        name = "PushRight";
    }

    @Override
    public String getHint() {
        // At blendAlpha 0.3, s 0.1 reads inputImageTexture7 at s 0.8 and s 0.5 reads
        // inputImageTexture1 at 0.2; in both branches the sample offset equals blendAlpha.
        String s = "if(s < blendAlpha){\n"
                + " texel = texture2D(inputImageTexture7, cllCoord2(1.0 + s -blendAlpha, t)).rgb;\n}"
                + "else{\n texel = texture2D(inputImageTexture1, cllCoord1(s- blendAlpha, t )).rgb;\n}\n";

        return s;
    }
}
