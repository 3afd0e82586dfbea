/*
 * Supplies a GLSL snippet that slides two textures along t together.
 */
package com.velsavex.corevideo.transition;

public class PushDownTransition extends Transition {

    public PushDownTransition() {
        super();
        name = "PushDown";
    }

    @Override
    public String getHint() {
        // At blendAlpha 0.25, t 0.1 samples inputImageTexture7 at t 0.85 and t 0.5 samples
        // inputImageTexture1 at 0.25; both sampled t values stay within 0 to 1.
        String s = "if(t < blendAlpha){\n"
                + " texel = texture2D(inputImageTexture7, cllCoord2(s, 1.0+t-blendAlpha)).rgb;\n}"
                + "else{\n texel = texture2D(inputImageTexture1, cllCoord1(s, t - blendAlpha)).rgb;\n}\n";

        return s;
    }
}
