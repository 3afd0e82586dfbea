/*
 * Supplies a GLSL snippet that reveals desTexel from the high-s side behind a soft cosine-waved
 * edge.
 */
package com.velsavex.corevideo.transition;

public class CurveLeftTransition  extends Transition{

    public CurveLeftTransition() {
        super();
        name = "CurveLeft";
    }

    @Override
    public String getHint() {

        // The edge sits at s = 1.2*(1-blendAlpha)-0.1 - cos(t*10)/10, so a rising blendAlpha moves
        // it toward s 0; where absV is between -0.1 and 0.1, srcTexel blends linearly into
        // desTexel.
        String s = " float absV = cos(t*10.0) + (s- ((1.0-blendAlpha)*1.2 - 0.1))*10.0 ;"
                + "\nfloat delta= 0.1;"
                + "\nif(absV< -delta){"
                + "\n\t\ttexel=srcTexel;"
                + "\n}else if(absV < delta){"
                + "\n \tfloat param= (absV+delta)/(2.0*delta);"
                + "\n \ttexel= mix(srcTexel, desTexel, param);"
                + "\n}else{"
                + "\n\t\ttexel=desTexel;"
                + "\n}";
        return s;
    }
}
