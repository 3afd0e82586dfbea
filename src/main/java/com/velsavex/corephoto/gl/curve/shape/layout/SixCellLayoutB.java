/*
 * Builds a fixed six-cell layout in the constructor. It creates guide lines at fractional
 * positions and links each one to the lines it runs between and to the far edges of its
 * neighbouring cells. It then passes the lines to copySegments and builds the cells from them. h4
 * at .5 makes two bands, and v lines at .333 and .666 cut each band into three cells of about a
 * third.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class SixCellLayoutB extends GuideLayout {

    /**
     * Six cells in a grid of three columns and two rows.
     */
    public SixCellLayoutB() {
        super(6);
        // Sized for the 7 h and 6 v lines passed to copySegments.
        segments = new GridLine[13];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(0, true);
        GridLine h4 = new GridLine(.5f, true);
        GridLine h5 = new GridLine(1f, true);
        GridLine h6 = new GridLine(1f, true);
        GridLine h7 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(.333f, false);
        GridLine v4 = new GridLine(.666f, false);
        GridLine v5 = new GridLine(1f, false);
        GridLine v6 = new GridLine(1f, false);

        setNeighbors(h1, v1, v3);
        setUpperLines(h1, h4);
        setNeighbors(h2, v3, v4);
        setUpperLines(h2, h4);
        setNeighbors(h3, v4, v5);
        setUpperLines(h3, h4);
        // h4 spans ZERO to ONE, so its lower and upper lists hold one far edge per cell on each
        // side: h1 to h3 below and h5 to h7 above.
        setNeighbors(h4, ZERO, ONE);
        setLowerLines(h4, h1, h2, h3);
        setUpperLines(h4, h5, h6, h7);
        setNeighbors(h5, v2, v3);
        setLowerLines(h5, h4);
        setNeighbors(h6, v3, v4);
        setLowerLines(h6, h4);
        setNeighbors(h7, v4, v6);
        setLowerLines(h7, h4);

        setNeighbors(v1, h1, h4);
        setUpperLines(v1, v3);
        setNeighbors(v2, h4, h5);
        setUpperLines(v2, v3);
        setNeighbors(v3, ZERO, ONE);
        setLowerLines(v3, v1, v2);
        setUpperLines(v3, v4);
        setNeighbors(v4, ZERO, ONE);
        setLowerLines(v4, v3);
        setUpperLines(v4, v5, v6);
        setNeighbors(v5, h3, h4);
        setLowerLines(v5, v4);
        setNeighbors(v6, h4, h7);
        setLowerLines(v6, v4);
        copySegments(segments, h1, h2, h3, h4, h5, h6, h7, v1, v2, v3, v4, v5, v6);

        // Cells are numbered by lower h, then by lower v.
        cells[0] = new Cell(v1, h1, v3, h4);
        cells[1] = new Cell(v3, h2, v4, h4);
        cells[2] = new Cell(v4, h3, v5, h4);
        cells[3] = new Cell(v2, h4, v3, h5);
        cells[4] = new Cell(v3, h4, v4, h6);
        cells[5] = new Cell(v4, h4, v6, h7);
    }
}
