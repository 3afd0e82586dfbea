/*
 * Builds a fixed six-cell layout in the constructor. It creates guide lines at fractional
 * positions and links each one to the lines it runs between and to the far edges of its
 * neighbouring cells. It then passes the lines to copySegments, and four of them define each Cell.
 * v4 at .5 makes two columns: the v 0 to .5 column is cut at h .5 and .75, and the other at h .25
 * and .5. Cells 0 and 4 are therefore .5 long and the others .25.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class SixCellLayoutH extends GuideLayout {

    /**
     * Six cells in two columns of three: the left column ends with a double-height cell at
     * the bottom, the right column starts with one at the top.
     */
    public SixCellLayoutH() {
        super(6);
        segments = new GridLine[14];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(.25f, true);
        GridLine h4 = new GridLine(.5f, true);
        GridLine h5 = new GridLine(.75f, true);
        GridLine h6 = new GridLine(1f, true);
        GridLine h7 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(0, false);
        GridLine v4 = new GridLine(.5f, false);
        GridLine v5 = new GridLine(1f, false);
        GridLine v6 = new GridLine(1f, false);
        GridLine v7 = new GridLine(1f, false);

        setNeighbors(h1, v1, v4);
        setUpperLines(h1, h4);
        setNeighbors(h2, v4, v5);
        setUpperLines(h2, h3);
        // h3 at .25 runs from v4 to ONE, and h5 at .75 runs from ZERO to v4, so each of these cuts
        // exists in one column only. h4 at .5 crosses both columns.
        setNeighbors(h3, v4, ONE);
        setLowerLines(h3, h2);
        setUpperLines(h3, h4);
        setNeighbors(h4, ZERO, ONE);
        setLowerLines(h4, h1, h3);
        setUpperLines(h4, h5, h7);
        setNeighbors(h5, ZERO, v4);
        setLowerLines(h5, h4);
        setUpperLines(h5, h6);
        setNeighbors(h6, v3, v4);
        setLowerLines(h6, h5);
        setNeighbors(h7, v4, v7);
        setLowerLines(h7, h4);

        setNeighbors(v1, h1, h4);
        setUpperLines(v1, v4);
        setNeighbors(v2, h4, h5);
        setUpperLines(v2, v4);
        setNeighbors(v3, h5, h6);
        setUpperLines(v3, v4);
        setNeighbors(v4, ZERO, ONE);
        setLowerLines(v4, v1, v2, v3);
        setUpperLines(v4, v5, v6, v7);
        setNeighbors(v5, h2, h3);
        setLowerLines(v5, v4);
        setNeighbors(v6, h3, h4);
        setLowerLines(v6, v4);
        setNeighbors(v7, h4, h7);
        setLowerLines(v7, v4);
        copySegments(segments, h1, h2, h3, h4, h5, h6, h7, v1, v2, v3, v4, v5, v6, v7);

        // Cells are numbered by lower h, then by lower v, which puts cell 5, starting at h .75,
        // last.
        cells[0] = new Cell(v1, h1, v4, h4);
        cells[1] = new Cell(v4, h2, v5, h3);
        cells[2] = new Cell(v4, h3, v6, h4);
        cells[3] = new Cell(v2, h4, v4, h5);
        cells[4] = new Cell(v4, h4, v7, h7);
        cells[5] = new Cell(v3, h5, v4, h6);
    }
}
