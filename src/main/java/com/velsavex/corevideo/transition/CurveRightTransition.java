/*
 * Supplies a GLSL snippet that reveals desTexel from the low-s side behind a soft cosine-waved
 * edge.
 */
package com.velsavex.corevideo.transition;

public class CurveRightTransition extends Transition {

    public CurveRightTransition() {
        super();
        name = "CurveRight";
    }

    @Override
    public String getHint() {

        // absV is 0 at s = 1.2*blendAlpha-0.1 - cos(t*10)/10, so the edge moves toward larger s as
        // blendAlpha rises; within 0.1 of zero, param runs from 0 to 1 and mixes desTexel into
        // srcTexel.
        String s = " float absV = cos(t*10.0) + (s- (blendAlpha*1.2 - 0.1))*10.0 ;"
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
