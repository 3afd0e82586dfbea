/*
 * Builds a three-cell layout: two stacked cells left of v2 at 0.5, divided by h2 at 0.5, and one
 * full-height cell on the right. Separate lines at equal positions (h0 and h1 at 0, h3 and h4 at
 * 1, v0 and v1 at 0) give each cell its own edges.
 */
package com.velsavex.corephoto.collage.layout;

public class ThreeCellLayoutB extends GuideLayout {

    public ThreeCellLayoutB() {

        super(3);

        // Five horizontal plus four vertical lines, matching the nine passed to copySegments.
        segments = new GridLine[9];

        GridLine h0, h1, h2, h3, h4;
        GridLine v0, v1, v2, v3;

        h0 = new GridLine(0f, true);
        h1 = new GridLine(0f, true);
        h2 = new GridLine(0.5f, true);
        h3 = new GridLine(1f, true);
        h4 = new GridLine(1f, true);

        v0 = new GridLine(0f, false);
        v1 = new GridLine(0f, false);
        v2 = new GridLine(0.5f, false);
        v3 = new GridLine(1.0f, false);

        setNeighbors(h0, v0, v2);
        setUpperLines(h0, h2);
        setNeighbors(h1, v2, v3);
        setUpperLines(h1, h4);
        // h2 runs from ZERO to v2 and divides the two left-hand cells.
        setNeighbors(h2, ZERO, v2);
        setLowerLines(h2, h0);
        setUpperLines(h2, h3);
        setNeighbors(h3, v1, v2);
        setLowerLines(h3, h2);
        setNeighbors(h4, v2, v3);
        setLowerLines(h4, h1);

        setNeighbors(v0, h0, h2);
        setUpperLines(v0, v2);
        setNeighbors(v1, h2, h3);
        setUpperLines(v1, v2);
        setNeighbors(v2, ZERO, ONE);
        // The larger of v0 and v1, both at 0, sets v2's floor at 0 + 0.15 + 0.015 = 0.165 with the
        // default thickness, and v3 at 1 sets its ceiling at 0.835.
        setLowerLines(v2, v0, v1);
        setUpperLines(v2, v3);
        setNeighbors(v3, h1, h4);
        setLowerLines(v3, v2);

        copySegments(segments, v0, v1, v2, v3, h0, h1, h2, h3, h4);

        cells[0] = new Cell(v0, h0, v2, h2);
        cells[1] = new Cell(v2, h1, v3, h4);
        cells[2] = new Cell(v1, h2, v2, h3);
    }
}
