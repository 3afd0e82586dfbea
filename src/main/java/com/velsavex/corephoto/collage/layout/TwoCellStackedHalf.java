/*
 * Builds two full-width cells stacked above and below h1 at 0.5, and each cell has its own left
 * line at 0 and right line at 1.
 */
package com.velsavex.corephoto.collage.layout;

public class TwoCellStackedHalf extends GuideLayout {

    public TwoCellStackedHalf() {

        super(2);

        // Three horizontal plus four vertical lines, matching the seven passed to copySegments.
        segments = new GridLine[7];

        GridLine h0, h1, h2;
        GridLine v0, v1, v2, v3;

        h0 = new GridLine(0f, true);
        h1 = new GridLine(0.5f, true);
        h2 = new GridLine(1f, true);

        v0 = new GridLine(0f, false);
        v1 = new GridLine(0f, false);
        v2 = new GridLine(1.0f, false);
        v3 = new GridLine(1.0f, false);

        setNeighbors(h0, v0, v2);
        setUpperLines(h0, h1);
        // h1 spans the whole width. With h0 at 0 and h2 at 1, moveTo keeps it within 0.165 to
        // 0.835 at the default thickness of 0.01.
        setNeighbors(h1, ZERO, ONE);
        setLowerLines(h1, h0);
        setUpperLines(h1, h2);
        setNeighbors(h2, v1, v3);
        setLowerLines(h2, h1);

        // v0 and v2 bound the top cell, and v1 and v3 bound the bottom one.
        setNeighbors(v0, h0, h1);
        setUpperLines(v0, v2);
        setNeighbors(v1, h1, h2);
        setUpperLines(v1, v3);
        setNeighbors(v2, h0, h1);
        setLowerLines(v2, v0);
        setNeighbors(v3, h1, h2);
        setLowerLines(v3, v1);

        copySegments(segments, v0, v1, v2, v3, h0, h1, h2);

        cells[0] = new Cell(v0, h0, v2, h1);
        cells[1] = new Cell(v1, h1, v3, h2);
    }
}
