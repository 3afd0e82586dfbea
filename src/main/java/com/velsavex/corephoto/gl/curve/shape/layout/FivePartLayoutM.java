/*
 * Builds a five-cell layout in which v lines at .333 and .666 cut the width into three columns.
 * The h line at .5 splits the first two columns into a two by two grid. The last column is one
 * cell across the full height. Because h4 stops at v4, v4 runs from ZERO to ONE, and the last
 * column needs only one border segment on each side.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class FivePartLayoutM extends GuideLayout {

    /**
     * Five cells: a two by two grid over the left two thirds, one tall cell in the right
     * third.
     */
    public FivePartLayoutM() {
        super(5);
        // Twelve slots, matching the seven h and five v segments copied below.
        segments = new GridLine[12];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(0, true);
        GridLine h4 = new GridLine(.5f, true);
        GridLine h5 = new GridLine(1f, true);
        GridLine h6 = new GridLine(1f, true);
        GridLine h7 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        // Columns come out .333, .333 and .334 wide.
        GridLine v3 = new GridLine(.333f, false);
        GridLine v4 = new GridLine(.666f, false);
        GridLine v5 = new GridLine(1f, false);

        setNeighbors(h1, v1, v3);
        setUpperLines(h1, h4);
        setNeighbors(h2, v3, v4);
        setUpperLines(h2, h4);
        setNeighbors(h3, v4, v5);
        // h3 and h7 close the full-height cell and face each other directly.
        setUpperLines(h3, h7);
        // h4 spans ZERO to v4 and faces two segments on each side, one per grid column.
        setNeighbors(h4, ZERO, v4);
        setLowerLines(h4, h1, h2);
        setUpperLines(h4, h5, h6);
        setNeighbors(h5, v2, v3);
        setLowerLines(h5, h4);
        setNeighbors(h6, v3, v4);
        setLowerLines(h6, h4);
        setNeighbors(h7, v4, v5);
        setLowerLines(h7, h3);

        setNeighbors(v1, h1, h4);
        setUpperLines(v1, v3);
        setNeighbors(v2, h4, h5);
        setUpperLines(v2, v3);
        setNeighbors(v3, ZERO, ONE);
        setLowerLines(v3, v1, v2);
        setUpperLines(v3, v4);
        setNeighbors(v4, ZERO, ONE);
        setLowerLines(v4, v3);
        setUpperLines(v4, v5);
        // v5 is the only line at 1, since a single cell touches that border.
        setNeighbors(v5, h3, h7);
        setLowerLines(v5, v4);
        copySegments(segments, h1, h2, h3, h4, h5, h6, h7, v1, v2, v3, v4, v5);

        // Cells 0, 1, 3 and 4 form the grid, and cell 2 is the tall column.
        cells[0] = new Cell(v1, h1, v3, h4);
        cells[1] = new Cell(v3, h2, v4, h4);
        cells[2] = new Cell(v4, h3, v5, h7);
        cells[3] = new Cell(v2, h4, v3, h5);
        cells[4] = new Cell(v3, h4, v4, h6);
    }
}
