/*
 * Uses the same four-piece layout as the other curved grids: top, left, bottom and right in
 * paths[0] to paths[3]. Each curve between two neighbours is built from one control point that
 * both of them use, so changing a cx or cy reshapes two pieces together. Points are absolute
 * positions in width and height units, so each setSize rebuilds them.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Path;

public class CurvedPetalGrid extends AbstractCurve {

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);

        // Each control point is the previous one given a quarter turn about the centre, in 0–1
        // units. (0.9, 0.4) sits 0.4 right of the centre and 0.1 above it, and (0.4, 0.1) sits 0.1
        // left and 0.4 above. This gives the pieces a pinwheel twist.
        float cx1 = 0.9f;
        float cy1 = 0.4f;
        float cx2 = 0.4f;
        float cy2 = 0.1f;
        float cx3 = 0.1f;
        float cy3 = 0.6f;
        float cx4 = 0.6f;
        float cy4 = 0.9f;

        paths = new Path[4];

        Path p1 = new Path();
        p1.moveTo(width * 0.5f, height * 0.5f);
        p1.quadTo(cx1 * width, cy1 * height, width * 1.0f, height * 0.0f);
        p1.lineTo(0.0f, 0.0f);
        p1.quadTo(cx2 * width, cy2 * height, width * 0.5f, height * 0.5f);
        p1.close();
        paths[0] = p1;

        Path p2 = new Path();
        p2.moveTo(width * 0.5f, height * 0.5f);
        p2.quadTo(cx2 * width, cy2 * height, width * 0.0f, height * 0.0f);
        p2.lineTo(0.0f, height * 1.0f);
        p2.quadTo(cx3 * width, cy3 * height, width * 0.5f, height * 0.5f);
        p2.close();
        paths[1] = p2;

        Path p3 = new Path();
        p3.moveTo(width * 0.5f, height * 0.5f);
        p3.quadTo(cx3 * width, cy3 * height, width * 0.0f, height * 1.0f);
        p3.lineTo(width * 1.0f, height);
        p3.quadTo(cx4 * width, cy4 * height, width * 0.5f, height * 0.5f);
        p3.close();
        paths[2] = p3;

        Path p4 = new Path();
        p4.moveTo(width * 0.5f, height * 0.5f);
        p4.quadTo(cx4 * width, cy4 * height, width * 1.0f, height * 1.0f);
        p4.lineTo(width * 1.0f, height * 0.0f);
        p4.quadTo(cx1 * width, cy1 * height, width * 0.5f, height * 0.5f);
        p4.close();
        paths[3] = p4;

    }
}
