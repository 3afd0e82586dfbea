/*
 * Builds an eight-cell layout in three bands split at 0.333 and 0.666. The lowest band holds three
 * cells, the middle band two cells split at 0.5, and the top band three cells. The verticals at
 * 0.333 and 0.666 are separate short lines for the outer bands, because the middle band breaks at
 * 0.5 instead. Only h4 and h5 cross the whole square, so every other line is bounded by one of
 * them.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class EightCellLayoutC extends GuideLayout {

    /**
     * Eight cells in three rows: three at the top, two in the middle, three at the
     * bottom.
     */
    public EightCellLayoutC() {
        super(8);
        segments = new GridLine[19];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(0, true);
        GridLine h4 = new GridLine(.333f, true);
        GridLine h5 = new GridLine(.666f, true);
        GridLine h6 = new GridLine(1f, true);
        GridLine h7 = new GridLine(1f, true);
        GridLine h8 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(0, false);
        // v4 and v5 share position 0.333 but cover different bands: v4 runs from ZERO to h4, and
        // v5 runs from h5 to ONE.
        GridLine v4 = new GridLine(.333f, false);
        GridLine v5 = new GridLine(.333f, false);
        GridLine v6 = new GridLine(.5f, false);
        GridLine v7 = new GridLine(.666f, false);
        GridLine v8 = new GridLine(.666f, false);
        GridLine v9 = new GridLine(1f, false);
        GridLine v10 = new GridLine(1f, false);
        GridLine v11 = new GridLine(1f, false);

        setNeighbors(h1, v1, v4);
        setUpperLines(h1, h4);
        setNeighbors(h2, v4, v7);
        setUpperLines(h2, h4);
        setNeighbors(h3, v7, v9);
        setUpperLines(h3, h4);
        setNeighbors(h4, ZERO, ONE);
        setLowerLines(h4, h1, h2, h3);
        setUpperLines(h4, h5);
        setNeighbors(h5, ZERO, ONE);
        setLowerLines(h5, h4);
        setUpperLines(h5, h6, h7, h8);
        setNeighbors(h6, v3, v5);
        setLowerLines(h6, h5);
        setNeighbors(h7, v5, v8);
        setLowerLines(h7, h5);
        setNeighbors(h8, v8, v11);
        setLowerLines(h8, h5);

        setNeighbors(v1, h1, h4);
        setUpperLines(v1, v4);
        setNeighbors(v2, h4, h5);
        // The middle band's left edge v2 passes over v4 and v5 to v6 at 0.5, the only vertical
        // line inside that band.
        setUpperLines(v2, v6);
        setNeighbors(v3, h5, h6);
        setUpperLines(v3, v5);
        // Bounded by ZERO and h4, v4 has the lowest band's left edge below it and v7 above it, so
        // it moves only with that band.
        setNeighbors(v4, ZERO, h4);
        setLowerLines(v4, v1);
        setUpperLines(v4, v7);
        setNeighbors(v5, h5, ONE);
        setLowerLines(v5, v3);
        setUpperLines(v5, v8);
        setNeighbors(v6, h4, h5);
        setLowerLines(v6, v2);
        setUpperLines(v6, v10);
        setNeighbors(v7, ZERO, h4);
        setLowerLines(v7, v4);
        setUpperLines(v7, v9);
        setNeighbors(v8, h5, ONE);
        setLowerLines(v8, v5);
        setUpperLines(v8, v11);
        setNeighbors(v9, h3, h4);
        setLowerLines(v9, v7);
        setNeighbors(v10, h4, h5);
        setLowerLines(v10, v6);
        setNeighbors(v11, h5, h8);
        setLowerLines(v11, v8);
        copySegments(segments, h1, h2, h3, h4, h5, h6, h7, h8, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11);

        // Cells 0 to 2 form the lowest band, 3 and 4 the middle band, and 5 to 7 the top band,
        // each ordered left to right.
        cells[0] = new Cell(v1, h1, v4, h4);
        cells[1] = new Cell(v4, h2, v7, h4);
        cells[2] = new Cell(v7, h3, v9, h4);
        cells[3] = new Cell(v2, h4, v6, h5);
        cells[4] = new Cell(v6, h4, v10, h5);
        cells[5] = new Cell(v3, h5, v5, h6);
        cells[6] = new Cell(v5, h5, v8, h7);
        cells[7] = new Cell(v8, h5, v11, h8);
    }
}
