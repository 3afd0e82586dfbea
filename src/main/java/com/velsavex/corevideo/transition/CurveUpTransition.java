/*
 * Supplies a GLSL snippet that reveals desTexel from the high-t side behind a soft cosine-waved
 * edge.
 */
package com.velsavex.corevideo.transition;

public class CurveUpTransition  extends Transition{

    public CurveUpTransition() {
        super();
        name = "CurveUp";
    }

    @Override
    public String getHint() {

        // The edge lies at t = 1.2*(1-blendAlpha)-0.1 - cos(s*10)/10 and moves toward t 0 as
        // blendAlpha grows; absV below -0.1 keeps srcTexel, and absV above 0.1 shows desTexel.
        String s = " float absV = cos(s*10.0) + (t- ((1.0-blendAlpha)*1.2 - 0.1))*10.0 ;"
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
