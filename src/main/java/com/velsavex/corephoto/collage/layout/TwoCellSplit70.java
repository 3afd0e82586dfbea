package com.velsavex.corephoto.collage.layout;

public class TwoCellSplit70 extends GuideLayout {

    public TwoCellSplit70() {

        super(2);

        // Four horizontal plus three vertical lines, matching the seven passed to copySegments.
        segments = new GridLine[7];

        GridLine h0, h1, h2, h3;
        GridLine v0, v1, v2;

        h0 = new GridLine(0f, true);
        // h1 starts at 0.3 and h2 at 0.7 rather than at an edge, so both cells begin with
        // shortened heights.
        h1 = new GridLine(0.3f, true);
        h2 = new GridLine(0.7f, true);
        h3 = new GridLine(1.0f, true);

        v0 = new GridLine(0f, false);
        v1 = new GridLine(0.7f, false);
        v2 = new GridLine(1.0f, false);

        setNeighbors(h0, v0, v1);
        setUpperLines(h0, h2);
        setNeighbors(h1, v1, v2);
        setUpperLines(h1, h3);
        setNeighbors(h2, v0, v1);
        setLowerLines(h2, h0);
        setNeighbors(h3, v1, v2);
        setLowerLines(h3, h1);

        setNeighbors(v0, h0, h2);
        setUpperLines(v0, v1);
        // Only v1 has lines on both sides, so getThickness halves its thickness.
        setNeighbors(v1, ZERO, ONE);
        setLowerLines(v1, v0);
        setUpperLines(v1, v2);
        setNeighbors(v2, h1, h3);
        setLowerLines(v2, v1);

        copySegments(segments, v0, v1, v2, h0, h1, h2, h3);

        cells[0] = new Cell(v0, h0, v1, h2);
        cells[1] = new Cell(v1, h1, v2, h3);
    }
}
