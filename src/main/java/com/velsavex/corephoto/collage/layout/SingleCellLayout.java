/*
 * Builds the simplest layout: horizontal lines at 0 and 1 and vertical lines at 0 and 1 frame one
 * cell covering the whole unit square.
 */
package com.velsavex.corephoto.collage.layout;

public class SingleCellLayout extends GuideLayout {

    public SingleCellLayout() {

        super(1);

        segments = new GridLine[4];

        GridLine h0, h1, v0, v1;

        h0 = new GridLine(0f, true);
        h1 = new GridLine(1f, true);

        v0 = new GridLine(0f, false);
        v1 = new GridLine(1.0f, false);

        setNeighbors(h0, v0, v1);
        setUpperLines(h0, h1);
        setNeighbors(h1, v0, v1);
        setLowerLines(h1, h0);

        setNeighbors(v0, h0, h1);
        setUpperLines(v0, v1);
        setNeighbors(v1, h0, h1);
        setLowerLines(v1, v0);

        // Four lines are passed, filling every slot of the four-element segments array, with the
        // vertical lines first.
        copySegments(segments, v0, v1, h0, h1);

        cells[0] = new Cell(v0, h0, v1, h1);
    }
}
