/*
 * Builds a three-cell layout: a full-height cell left of v1 at 0.5, and two stacked cells on the
 * right divided by h2 at 0.5. Each cell keeps its own top and bottom lines, so h0 and h1 both sit
 * at 0, and h3 and h4 both sit at 1.
 */
package com.velsavex.corephoto.collage.layout;

public class ThreeCellLayoutA extends GuideLayout {

    public ThreeCellLayoutA() {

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
        v1 = new GridLine(0.5f, false);
        v2 = new GridLine(1.0f, false);
        v3 = new GridLine(1.0f, false);

        setNeighbors(h0, v0, v1);
        setUpperLines(h0, h3);
        setNeighbors(h1, v1, v2);
        setUpperLines(h1, h2);
        // h2 runs from v1 to ONE and divides the two right-hand cells.
        setNeighbors(h2, v1, ONE);
        setLowerLines(h2, h1);
        setUpperLines(h2, h4);
        setNeighbors(h3, v0, v1);
        setLowerLines(h3, h0);
        setNeighbors(h4, v1, v3);
        setLowerLines(h4, h2);

        setNeighbors(v0, h0, h3);
        setUpperLines(v0, v1);
        // v1 spans the full height. With v0 at 0 and v2 and v3 at 1, moveTo limits it to 0.165
        // through 0.835 at the default thickness of 0.01.
        setNeighbors(v1, ZERO, ONE);
        setLowerLines(v1, v0);
        setUpperLines(v1, v2, v3);
        setNeighbors(v2, h1, h2);
        setLowerLines(v2, v1);
        setNeighbors(v3, h2, h4);
        setLowerLines(v3, v1);

        copySegments(segments, v0, v1, v2, v3, h0, h1, h2, h3, h4);

        cells[0] = new Cell(v0, h0, v1, h3);
        cells[1] = new Cell(v1, h1, v2, h2);
        cells[2] = new Cell(v1, h2, v3, h4);
    }
}
