/*
 * Builds a ten-cell guide layout. h6 at .5 runs the full length and divides the h range in two,
 * and v3 to v6 at .2, .4, .6 and .8 also run the full length, cutting each half into five equal
 * cells. Each cell in the lower half has its own h line at 0 (h1 to h5), and each in the upper
 * half its own h line at 1 (h7 to h11). All of them are linked to h6 by setUpperLines or
 * setLowerLines, and h6 lists every one of them back. Cells 0 to 4 fill the half below h6 and
 * cells 5 to 9 the half above, in rising v order.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class TenCellLayoutC extends GuideLayout {

    /**
     * Ten cells in a grid of five columns and two rows.
     */
    public TenCellLayoutC() {
        super(10);
        // Holds the nineteen lines, eleven h and eight v, passed to copySegments; keep both counts
        // equal.
        segments = new GridLine[19];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(0, true);
        GridLine h4 = new GridLine(0, true);
        GridLine h5 = new GridLine(0, true);
        GridLine h6 = new GridLine(.5f, true);
        GridLine h7 = new GridLine(1f, true);
        GridLine h8 = new GridLine(1f, true);
        GridLine h9 = new GridLine(1f, true);
        GridLine h10 = new GridLine(1f, true);
        GridLine h11 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(.2f, false);
        GridLine v4 = new GridLine(.4f, false);
        GridLine v5 = new GridLine(.6f, false);
        GridLine v6 = new GridLine(.8f, false);
        GridLine v7 = new GridLine(1f, false);
        GridLine v8 = new GridLine(1f, false);

        setNeighbors(h1, v1, v3);
        setUpperLines(h1, h6);
        setNeighbors(h2, v3, v4);
        setUpperLines(h2, h6);
        setNeighbors(h3, v4, v5);
        setUpperLines(h3, h6);
        setNeighbors(h4, v5, v6);
        setUpperLines(h4, h6);
        setNeighbors(h5, v6, v7);
        setUpperLines(h5, h6);
        setNeighbors(h6, ZERO, ONE);
        setLowerLines(h6, h1, h2, h3, h4, h5);
        setUpperLines(h6, h7, h8, h9, h10, h11);
        setNeighbors(h7, v2, v3);
        setLowerLines(h7, h6);
        setNeighbors(h8, v3, v4);
        setLowerLines(h8, h6);
        setNeighbors(h9, v4, v5);
        setLowerLines(h9, h6);
        setNeighbors(h10, v5, v6);
        setLowerLines(h10, h6);
        setNeighbors(h11, v6, v8);
        setLowerLines(h11, h6);

        setNeighbors(v1, h1, h6);
        setUpperLines(v1, v3);
        setNeighbors(v2, h6, h7);
        setUpperLines(v2, v3);
        // v3 meets h1 and h2 at 0 and h7 and h8 at 1, so ZERO and ONE stand for its ends; v4 to v6
        // follow the same rule with their own pairs.
        setNeighbors(v3, ZERO, ONE);
        setLowerLines(v3, v1, v2);
        setUpperLines(v3, v4);
        setNeighbors(v4, ZERO, ONE);
        setLowerLines(v4, v3);
        setUpperLines(v4, v5);
        setNeighbors(v5, ZERO, ONE);
        setLowerLines(v5, v4);
        setUpperLines(v5, v6);
        setNeighbors(v6, ZERO, ONE);
        setLowerLines(v6, v5);
        setUpperLines(v6, v7, v8);
        setNeighbors(v7, h5, h6);
        setLowerLines(v7, v6);
        setNeighbors(v8, h6, h11);
        setLowerLines(v8, v6);
        copySegments(segments, h1, h2, h3, h4, h5, h6, h7, h8, h9, h10, h11, v1, v2, v3, v4, v5, v6, v7, v8);

        cells[0] = new Cell(v1, h1, v3, h6);
        cells[1] = new Cell(v3, h2, v4, h6);
        cells[2] = new Cell(v4, h3, v5, h6);
        cells[3] = new Cell(v5, h4, v6, h6);
        cells[4] = new Cell(v6, h5, v7, h6);
        // The v edge line at 0 for this half is v2, not v1, since v1 only reaches from h1 to h6.
        cells[5] = new Cell(v2, h6, v3, h7);
        cells[6] = new Cell(v3, h6, v4, h8);
        cells[7] = new Cell(v4, h6, v5, h9);
        cells[8] = new Cell(v5, h6, v6, h10);
        cells[9] = new Cell(v6, h6, v8, h11);
    }
}
