/*
 * Arranges nine cells in three columns split at x = .333 and .666: two cells on the left split at
 * y = .5, three in the middle split at .333 and .666, and four on the right split at .25, .5 and
 * .75. Only v3 and v4 run the full height. Each horizontal divider crosses just one column, so h6
 * and h7, both at .5, are separate lines. Lines are linked, passed to copySegments and used as
 * cell bounds.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class NineCellLayoutC extends GuideLayout {

    /**
     * Nine cells in three columns: two stacked on the left, three in the middle, four on
     * the right.
     */
    public NineCellLayoutC() {
        super(9);
        // Twenty slots for twelve horizontal and eight vertical lines.
        segments = new GridLine[20];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(0, true);
        GridLine h4 = new GridLine(.25f, true);
        GridLine h5 = new GridLine(.333f, true);
        GridLine h6 = new GridLine(.5f, true);
        GridLine h7 = new GridLine(.5f, true);
        GridLine h8 = new GridLine(.666f, true);
        GridLine h9 = new GridLine(.75f, true);
        GridLine h10 = new GridLine(1f, true);
        GridLine h11 = new GridLine(1f, true);
        GridLine h12 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(.333f, false);
        GridLine v4 = new GridLine(.666f, false);
        GridLine v5 = new GridLine(1f, false);
        GridLine v6 = new GridLine(1f, false);
        GridLine v7 = new GridLine(1f, false);
        GridLine v8 = new GridLine(1f, false);

        // Horizontal lines are linked only within their own column: the left column chains h1, h6,
        // h10, the middle h2, h5, h8, h11, and the right h3, h4, h7, h9, h12.
        setNeighbors(h1, v1, v3);
        setUpperLines(h1, h6);
        setNeighbors(h2, v3, v4);
        setUpperLines(h2, h5);
        setNeighbors(h3, v4, v5);
        setUpperLines(h3, h4);
        setNeighbors(h4, v4, ONE);
        setLowerLines(h4, h3);
        setUpperLines(h4, h7);
        setNeighbors(h5, v3, v4);
        setLowerLines(h5, h2);
        setUpperLines(h5, h8);
        setNeighbors(h6, ZERO, v3);
        setLowerLines(h6, h1);
        setUpperLines(h6, h10);
        setNeighbors(h7, v4, ONE);
        setLowerLines(h7, h4);
        setUpperLines(h7, h9);
        setNeighbors(h8, v3, v4);
        setLowerLines(h8, h5);
        setUpperLines(h8, h11);
        setNeighbors(h9, v4, ONE);
        setLowerLines(h9, h7);
        setUpperLines(h9, h12);
        setNeighbors(h10, v2, v3);
        setLowerLines(h10, h6);
        setNeighbors(h11, v3, v4);
        setLowerLines(h11, h8);
        setNeighbors(h12, v4, v8);
        setLowerLines(h12, h9);

        setNeighbors(v1, h1, h6);
        setUpperLines(v1, v3);
        setNeighbors(v2, h6, h10);
        setUpperLines(v2, v3);
        setNeighbors(v3, ZERO, ONE);
        setLowerLines(v3, v1, v2);
        setUpperLines(v3, v4);
        setNeighbors(v4, ZERO, ONE);
        setLowerLines(v4, v3);
        // v4 has the four right-edge pieces as upper lines, one per right-column cell.
        setUpperLines(v4, v5, v6, v7, v8);
        setNeighbors(v5, h3, h4);
        setLowerLines(v5, v4);
        setNeighbors(v6, h4, h7);
        setLowerLines(v6, v4);
        setNeighbors(v7, h7, h9);
        setLowerLines(v7, v4);
        setNeighbors(v8, h9, h12);
        setLowerLines(v8, v4);
        copySegments(segments, h1, h2, h3, h4, h5, h6, h7, h8, h9, h10, h11, h12, v1, v2, v3, v4, v5, v6, v7, v8);

        // Cells are numbered by the height of their top line, left to right on ties: cell 5 (left,
        // top at .5) comes before cell 6 (right, top at .5), and cell 3 (top at .25) comes before
        // cell 4 (top at .333).
        cells[0] = new Cell(v1, h1, v3, h6);
        cells[1] = new Cell(v3, h2, v4, h5);
        cells[2] = new Cell(v4, h3, v5, h4);
        cells[3] = new Cell(v4, h4, v6, h7);
        cells[4] = new Cell(v3, h5, v4, h8);
        cells[5] = new Cell(v2, h6, v3, h10);
        cells[6] = new Cell(v4, h7, v7, h9);
        cells[7] = new Cell(v3, h8, v4, h11);
        cells[8] = new Cell(v4, h9, v8, h12);
    }
}
