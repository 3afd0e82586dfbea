/*
 * Builds a fixed collage layout of eight equal cells: four side by side between 0 and 0.5, and
 * four more between 0.5 and 1. Each outer edge is split into one GridLine per cell side, so cells
 * share only the inner lines h5, v3, v4 and v5. The lines are made first, then linked to the lines
 * that bound them and to their parallel neighbours, copied into segments, and finally bound into
 * cells.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class EightCellLayoutA extends GuideLayout {

    /**
     * Eight cells in a grid of four columns and two rows.
     */
    public EightCellLayoutA() {
        super(8);
        // Sixteen slots, one for each line passed to copySegments below: nine horizontal and seven
        // vertical.
        segments = new GridLine[16];
        // Positions are fractions of the square, and true marks a horizontal line; four separate
        // lines sit at 0 so that each lower cell has its own edge.
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(0, true);
        GridLine h4 = new GridLine(0, true);
        GridLine h5 = new GridLine(.5f, true);
        GridLine h6 = new GridLine(1f, true);
        GridLine h7 = new GridLine(1f, true);
        GridLine h8 = new GridLine(1f, true);
        GridLine h9 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(.25f, false);
        GridLine v4 = new GridLine(.5f, false);
        GridLine v5 = new GridLine(.75f, false);
        GridLine v6 = new GridLine(1f, false);
        GridLine v7 = new GridLine(1f, false);

        setNeighbors(h1, v1, v3);
        setUpperLines(h1, h5);
        setNeighbors(h2, v3, v4);
        setUpperLines(h2, h5);
        setNeighbors(h3, v4, v5);
        setUpperLines(h3, h5);
        setNeighbors(h4, v5, v6);
        setUpperLines(h4, h5);
        // h5 spans the full width, bounded by ZERO and ONE, with the four lower-row edges below it
        // and the four upper-row edges above it.
        setNeighbors(h5, ZERO, ONE);
        setLowerLines(h5, h1, h2, h3, h4);
        setUpperLines(h5, h6, h7, h8, h9);
        setNeighbors(h6, v2, v3);
        setLowerLines(h6, h5);
        setNeighbors(h7, v3, v4);
        setLowerLines(h7, h5);
        setNeighbors(h8, v4, v5);
        setLowerLines(h8, h5);
        setNeighbors(h9, v5, v7);
        setLowerLines(h9, h5);

        setNeighbors(v1, h1, h5);
        setUpperLines(v1, v3);
        setNeighbors(v2, h5, h6);
        setUpperLines(v2, v3);
        setNeighbors(v3, ZERO, ONE);
        setLowerLines(v3, v1, v2);
        setUpperLines(v3, v4);
        setNeighbors(v4, ZERO, ONE);
        setLowerLines(v4, v3);
        setUpperLines(v4, v5);
        setNeighbors(v5, ZERO, ONE);
        setLowerLines(v5, v4);
        setUpperLines(v5, v6, v7);
        setNeighbors(v6, h4, h5);
        setLowerLines(v6, v5);
        setNeighbors(v7, h5, h9);
        setLowerLines(v7, v5);
        copySegments(segments, h1, h2, h3, h4, h5, h6, h7, h8, h9, v1, v2, v3, v4, v5, v6, v7);

        // Cell arguments run left vertical, lower horizontal, right vertical, upper horizontal by
        // position; cell 0 covers x 0 to 0.25 and y 0 to 0.5.
        cells[0] = new Cell(v1, h1, v3, h5);
        cells[1] = new Cell(v3, h2, v4, h5);
        cells[2] = new Cell(v4, h3, v5, h5);
        cells[3] = new Cell(v5, h4, v6, h5);
        cells[4] = new Cell(v2, h5, v3, h6);
        cells[5] = new Cell(v3, h5, v4, h7);
        cells[6] = new Cell(v4, h5, v5, h8);
        cells[7] = new Cell(v5, h5, v7, h9);
    }
}
