/*
 * Arranges nine cells in three bands split at y = .333 and .666: four quarter-width cells on top,
 * three third-width cells in the middle, and two half-width cells at the bottom. Only h5 and h6
 * cross the whole width. Each band has its own vertical dividers, so lines at the same x in
 * different bands, such as v6 and v7 at .5, are separate objects. Lines are linked, passed to
 * copySegments and used as cell bounds.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class NineCellLayoutB extends GuideLayout {

    /**
     * Nine cells in three rows: two at the top, three in the middle, four at the
     * bottom.
     */
    public NineCellLayoutB() {
        super(9);
        // Twenty slots for eight horizontal and twelve vertical lines, matching copySegments.
        segments = new GridLine[20];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(0, true);
        GridLine h4 = new GridLine(0, true);
        GridLine h5 = new GridLine(.333f, true);
        GridLine h6 = new GridLine(.666f, true);
        GridLine h7 = new GridLine(1f, true);
        GridLine h8 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(0, false);
        GridLine v4 = new GridLine(.25f, false);
        GridLine v5 = new GridLine(.333f, false);
        GridLine v6 = new GridLine(.5f, false);
        GridLine v7 = new GridLine(.5f, false);
        GridLine v8 = new GridLine(.666f, false);
        GridLine v9 = new GridLine(.75f, false);
        GridLine v10 = new GridLine(1f, false);
        GridLine v11 = new GridLine(1f, false);
        GridLine v12 = new GridLine(1f, false);

        setNeighbors(h1, v1, v4);
        setUpperLines(h1, h5);
        setNeighbors(h2, v4, v6);
        setUpperLines(h2, h5);
        setNeighbors(h3, v6, v9);
        setUpperLines(h3, h5);
        setNeighbors(h4, v9, v10);
        setUpperLines(h4, h5);
        setNeighbors(h5, ZERO, ONE);
        setLowerLines(h5, h1, h2, h3, h4);
        setUpperLines(h5, h6);
        setNeighbors(h6, ZERO, ONE);
        setLowerLines(h6, h5);
        setUpperLines(h6, h7, h8);
        setNeighbors(h7, v3, v7);
        setLowerLines(h7, h6);
        setNeighbors(h8, v7, v12);
        setLowerLines(h8, h6);

        // Each vertical line is linked only to the next line in its own band: the top band chains
        // v1, v4, v6, v9, v10, the middle band v2, v5, v8, v11, and the bottom band v3, v7, v12.
        setNeighbors(v1, h1, h5);
        setUpperLines(v1, v4);
        setNeighbors(v2, h5, h6);
        setUpperLines(v2, v5);
        setNeighbors(v3, h6, h7);
        setUpperLines(v3, v7);
        // Top-band dividers run from ZERO to h5.
        setNeighbors(v4, ZERO, h5);
        setLowerLines(v4, v1);
        setUpperLines(v4, v6);
        setNeighbors(v5, h5, h6);
        setLowerLines(v5, v2);
        setUpperLines(v5, v8);
        setNeighbors(v6, ZERO, h5);
        setLowerLines(v6, v4);
        setUpperLines(v6, v9);
        // v7 at .5 divides only the bottom band, running from h6 to ONE.
        setNeighbors(v7, h6, ONE);
        setLowerLines(v7, v3);
        setUpperLines(v7, v12);
        setNeighbors(v8, h5, h6);
        setLowerLines(v8, v5);
        setUpperLines(v8, v11);
        setNeighbors(v9, ZERO, h5);
        setLowerLines(v9, v6);
        setUpperLines(v9, v10);
        setNeighbors(v10, h4, h5);
        setLowerLines(v10, v9);
        setNeighbors(v11, h5, h6);
        setLowerLines(v11, v8);
        setNeighbors(v12, h6, h8);
        setLowerLines(v12, v7);
        copySegments(segments, h1, h2, h3, h4, h5, h6, h7, h8, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12);

        // Cell 2 spans x .5 to .75 and y 0 to .333; cells 7 and 8 split the bottom band at .5.
        cells[0] = new Cell(v1, h1, v4, h5);
        cells[1] = new Cell(v4, h2, v6, h5);
        cells[2] = new Cell(v6, h3, v9, h5);
        cells[3] = new Cell(v9, h4, v10, h5);
        cells[4] = new Cell(v2, h5, v5, h6);
        cells[5] = new Cell(v5, h5, v8, h6);
        cells[6] = new Cell(v8, h5, v11, h6);
        cells[7] = new Cell(v3, h6, v7, h7);
        cells[8] = new Cell(v7, h6, v12, h8);
    }
}
