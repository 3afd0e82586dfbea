/*
 * Supplies a GLSL snippet that splits the frame along a cosine-waved boundary with a softened
 * edge.
 */
package com.velsavex.corevideo.transition;

public class CurveDownTransition extends Transition {

    public CurveDownTransition() {
        super();
        name = "CurveDown";
    }

    @Override
    public String getHint() {
        // absV is 0 on a cos(s*10) wave shifted along t by 1.2*blendAlpha-0.1, so desTexel shows
        // where t is below it and srcTexel above; between -0.1 and 0.1 the two mix, and absV 0
        // gives param 0.5.
        String s = " float absV = cos(s*10.0) + (t- (blendAlpha*1.2 - 0.1))*10.0 ;"
                + "\nfloat delta= 0.1;"
                + "\nif(absV< -delta){"
                + "\n\t\ttexel=desTexel;"
                + "\n}else if(absV < delta){"
                + "\n \tfloat param= (absV+delta)/(2.0*delta);"
                + "\n \ttexel= mix(desTexel, srcTexel, param);"
                + "\n}else{"
                + "\n\t\ttexel=srcTexel;"
                + "\n}";
        return s;
    }

}
