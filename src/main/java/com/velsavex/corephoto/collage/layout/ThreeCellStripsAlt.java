/*
 * Builds three stacked horizontal strips separated by h1 at 0.333 and h2 at 0.666, and each strip
 * has its own left line at 0 and right line at 1.
 */
package com.velsavex.corephoto.collage.layout;

public class ThreeCellStripsAlt extends GuideLayout {

    public ThreeCellStripsAlt() {

        super(3);

        // Four horizontal plus six vertical lines, matching the ten passed to copySegments.
        segments = new GridLine[10];

        GridLine h0, h1, h2, h3;
        GridLine v0, v1, v2, v3, v4, v5;

        h0 = new GridLine(0f, true);
        h1 = new GridLine(0.333f, true);
        h2 = new GridLine(0.666f, true);
        h3 = new GridLine(1f, true);

        v0 = new GridLine(0f, false);
        v1 = new GridLine(0f, false);
        v2 = new GridLine(0.0f, false);
        v3 = new GridLine(1f, false);
        v4 = new GridLine(1f, false);
        v5 = new GridLine(1.0f, false);

        setNeighbors(h0, ZERO, ONE);
        setUpperLines(h0, h1);
        // h1 moves between h0 and h2, so at the default thickness of 0.01 its range is 0.165 to
        // 0.666 - 0.165 = 0.501.
        setNeighbors(h1, ZERO, ONE);
        setUpperLines(h1, h2);
        setLowerLines(h1, h0);
        setNeighbors(h2, ZERO, ONE);
        setLowerLines(h2, h1);
        setUpperLines(h2, h3);
        setNeighbors(h3, ZERO, ONE);
        setLowerLines(h3, h2);

        // v0 to v2 are the strips' left edges and v3 to v5 their right edges, each spanning only
        // its strip's height between two horizontal lines.
        setNeighbors(v0, h0, h1);
        setUpperLines(v0, v3);
        setNeighbors(v1, h1, h2);
        setUpperLines(v1, v4);
        setNeighbors(v2, h2, h3);
        setUpperLines(v2, v5);
        setNeighbors(v3, h0, h1);
        setLowerLines(v3, v0);
        setNeighbors(v4, h1, h2);
        setLowerLines(v4, v1);
        setNeighbors(v5, h2, h3);
        setLowerLines(v5, v2);

        copySegments(segments, h0, h1, h2, h3, v0, v1, v2, v3, v4, v5);

        cells[0] = new Cell(v0, h0, v3, h1);
        cells[1] = new Cell(v1, h1, v4, h2);
        cells[2] = new Cell(v2, h2, v5, h3);
    }
}
