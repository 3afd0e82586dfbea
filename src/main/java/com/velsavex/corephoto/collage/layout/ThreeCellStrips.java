/*
 * Builds three side-by-side vertical strips separated by v1 at 0.333 and v2 at 0.666, and each
 * strip has its own top line at 0 and bottom line at 1.
 */
package com.velsavex.corephoto.collage.layout;

public class ThreeCellStrips extends GuideLayout {

    public ThreeCellStrips() {

        super(3);

        // Six horizontal plus four vertical lines, matching the ten passed to copySegments.
        segments = new GridLine[10];

        GridLine h0, h1, h2, h3, h4, h5;
        GridLine v0, v1, v2, v3;

        h0 = new GridLine(0f, true);
        h1 = new GridLine(0f, true);
        h2 = new GridLine(0.0f, true);
        h3 = new GridLine(1f, true);
        h4 = new GridLine(1f, true);
        h5 = new GridLine(1.0f, true);

        v0 = new GridLine(0f, false);
        v1 = new GridLine(0.333f, false);
        v2 = new GridLine(0.666f, false);
        v3 = new GridLine(1.0f, false);

        // Each top or bottom line spans only its own strip, between the two vertical lines on
        // either side of it, so the strips do not share horizontal edges.
        setNeighbors(h0, v0, v1);
        setUpperLines(h0, h3);
        setNeighbors(h1, v1, v2);
        setUpperLines(h1, h4);
        setNeighbors(h2, v2, v3);
        setUpperLines(h2, h5);
        setNeighbors(h3, v0, v1);
        setLowerLines(h3, h0);
        setNeighbors(h4, v1, v2);
        setLowerLines(h4, h1);
        setNeighbors(h5, v2, v3);
        setLowerLines(h5, h2);

        setNeighbors(v0, ZERO, ONE);
        setUpperLines(v0, v1);
        // v1 sits between v0 and v2, so moveTo limits it to 0 + 0.165 = 0.165 through 0.666 -
        // 0.165 = 0.501 at the default thickness of 0.01.
        setNeighbors(v1, ZERO, ONE);
        setLowerLines(v1, v0);
        setUpperLines(v1, v2);
        setNeighbors(v2, ZERO, ONE);
        setLowerLines(v2, v1);
        setUpperLines(v2, v3);
        setNeighbors(v3, ZERO, ONE);
        setLowerLines(v3, v2);

        copySegments(segments, v0, v1, v2, v3, h0, h1, h2, h3, h4, h5);

        cells[0] = new Cell(v0, h0, v1, h3);
        cells[1] = new Cell(v1, h1, v2, h4);
        cells[2] = new Cell(v2, h2, v3, h5);
    }
}
