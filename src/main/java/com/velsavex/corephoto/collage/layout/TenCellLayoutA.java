/*
 * Builds a ten-cell layout split across the middle by h4 at 0.5. In each half, a full-height cell
 * takes the left third and a two-by-two block fills the rest. The top block uses v2, v4 and h3 at
 * 0.25, and the bottom block uses v3, v5 and h5 at 0.75, so the columns of the two halves move
 * independently. Lines at the same position stay separate objects, each with its own neighbors and
 * its own limits for moveTo.
 */
package com.velsavex.corephoto.collage.layout;

public class TenCellLayoutA extends GuideLayout {

    public TenCellLayoutA() {

        super(10);

        // Nine horizontal plus ten vertical lines; the size must match the count passed to
        // copySegments.
        segments = new GridLine[19];

        GridLine h0, h1, h2, h3, h4, h5, h6, h7, h8;
        GridLine v0, v1, v2, v3, v4, v5, v6, v7, v8, v9;

        h0 = new GridLine(0f, true);
        h1 = new GridLine(0f, true);
        h2 = new GridLine(0f, true);
        h3 = new GridLine(0.25f, true);
        h4 = new GridLine(0.5f, true);
        h5 = new GridLine(0.75f, true);
        h6 = new GridLine(1.0f, true);
        h7 = new GridLine(1.0f, true);
        h8 = new GridLine(1.0f, true);

        v0 = new GridLine(0f, false);
        v1 = new GridLine(0f, false);
        v2 = new GridLine(0.333f, false);
        v3 = new GridLine(0.333f, false);
        v4 = new GridLine(0.666f, false);
        v5 = new GridLine(0.666f, false);
        v6 = new GridLine(1.0f, false);
        v7 = new GridLine(1.0f, false);
        v8 = new GridLine(1.0f, false);
        v9 = new GridLine(1.0f, false);

        // h0, h1 and h2 are the top edges of the three top-half columns, and each spans only its
        // own column.
        setNeighbors(h0, v0, v2);
        setUpperLines(h0, h4);
        setNeighbors(h1, v2, v4);
        setUpperLines(h1, h3);
        setNeighbors(h2, v4, v6);
        setUpperLines(h2, h3);
        setNeighbors(h3, v2, ONE);
        setUpperLines(h3, h4);
        setLowerLines(h3, h1, h2);
        // h4 runs across the full width, so ZERO and ONE stand for the outer bounds
        // instead of real lines.
        setNeighbors(h4, ZERO, ONE);
        setUpperLines(h4, h5, h6);
        // With h3 at 0.25, h5 at 0.75 and the default thickness of 0.01, moveTo keeps h4 between
        // 0.25 + 0.15 + 0.015 = 0.415 and 0.75 - 0.165 = 0.585.
        setLowerLines(h4, h3, h0);
        setNeighbors(h5, v3, ONE);
        setUpperLines(h5, h7, h8);
        setLowerLines(h5, h4);
        setNeighbors(h6, v1, v3);
        setLowerLines(h6, h4);
        setNeighbors(h7, v3, v5);
        setLowerLines(h7, h5);
        setNeighbors(h8, v5, v9);
        setLowerLines(h8, h5);

        // v0 and v1 are separate left edges for the top and bottom halves, and v2 and v3 likewise
        // divide the first column from the block in each half.
        setNeighbors(v0, h0, h4);
        setUpperLines(v0, v2);
        setNeighbors(v1, h4, h6);
        setUpperLines(v1, v3);
        setNeighbors(v2, ZERO, h4);
        setUpperLines(v2, v4);
        setLowerLines(v2, v0);
        setNeighbors(v3, h4, ONE);
        setUpperLines(v3, v5);
        setLowerLines(v3, v1);
        setNeighbors(v4, ZERO, h4);
        setUpperLines(v4, v6, v7);
        setLowerLines(v4, v2);
        setNeighbors(v5, h4, ONE);
        setUpperLines(v5, v8, v9);
        setLowerLines(v5, v3);
        setNeighbors(v6, h2, h3);
        setLowerLines(v6, v4);
        setNeighbors(v7, h3, h4);
        setLowerLines(v7, v4);
        setNeighbors(v8, h4, h5);
        setLowerLines(v8, v5);
        setNeighbors(v9, h5, h8);
        setLowerLines(v9, v5);

        copySegments(segments, h0, h1, h2, h3, h4, h5, h6, h7, h8, v0, v1, v2, v3, v4, v5, v6, v7, v8, v9);

        // Cells 0 and 1 are the tall left cells of the top and bottom halves, 2 to 5 form the top
        // block and 6 to 9 the bottom block.
        cells[0] = new Cell(v0, h0, v2, h4);
        cells[1] = new Cell(v1, h4, v3, h6);
        cells[2] = new Cell(v2, h1, v4, h3);
        cells[3] = new Cell(v2, h3, v4, h4);
        cells[4] = new Cell(v4, h2, v6, h3);
        cells[5] = new Cell(v4, h3, v7, h4);
        cells[6] = new Cell(v3, h4, v5, h5);
        cells[7] = new Cell(v3, h5, v5, h7);
        cells[8] = new Cell(v5, h4, v8, h5);
        cells[9] = new Cell(v5, h5, v9, h8);
    }
}
