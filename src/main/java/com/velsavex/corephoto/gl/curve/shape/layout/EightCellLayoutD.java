/*
 * Builds an eight-cell layout in three columns split at 0.333 and 0.666: three cells stacked in
 * the left column, two split at 0.5 in the middle, and three stacked on the right. The horizontals
 * at 0.333 and 0.666 are separate short lines for each side column, because the middle column
 * breaks only at 0.5. Only v4 and v5 run the full height.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class EightCellLayoutD extends GuideLayout {

    /**
     * Eight cells in three columns: three stacked on the left, two in the middle, three
     * on the right.
     */
    public EightCellLayoutD() {
        super(8);
        segments = new GridLine[19];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(0, true);
        // h4 and h5 both sit at 0.333, but h4 spans ZERO to v4 on the left while h5 spans v5 to
        // ONE on the right.
        GridLine h4 = new GridLine(.333f, true);
        GridLine h5 = new GridLine(.333f, true);
        GridLine h6 = new GridLine(.5f, true);
        GridLine h7 = new GridLine(.666f, true);
        GridLine h8 = new GridLine(.666f, true);
        GridLine h9 = new GridLine(1f, true);
        GridLine h10 = new GridLine(1f, true);
        GridLine h11 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(0, false);
        GridLine v4 = new GridLine(.333f, false);
        GridLine v5 = new GridLine(.666f, false);
        GridLine v6 = new GridLine(1f, false);
        GridLine v7 = new GridLine(1f, false);
        GridLine v8 = new GridLine(1f, false);

        setNeighbors(h1, v1, v4);
        setUpperLines(h1, h4);
        setNeighbors(h2, v4, v5);
        // The middle column's lowest edge h2 takes h6 at 0.5 as its next parallel line, passing
        // over the 0.333 lines that belong to the side columns.
        setUpperLines(h2, h6);
        setNeighbors(h3, v5, v6);
        setUpperLines(h3, h5);
        setNeighbors(h4, ZERO, v4);
        setLowerLines(h4, h1);
        setUpperLines(h4, h7);
        setNeighbors(h5, v5, ONE);
        setLowerLines(h5, h3);
        setUpperLines(h5, h8);
        setNeighbors(h6, v4, v5);
        setLowerLines(h6, h2);
        setUpperLines(h6, h10);
        setNeighbors(h7, ZERO, v4);
        setLowerLines(h7, h4);
        setUpperLines(h7, h9);
        setNeighbors(h8, v5, ONE);
        setLowerLines(h8, h5);
        setUpperLines(h8, h11);
        setNeighbors(h9, v3, v4);
        setLowerLines(h9, h7);
        setNeighbors(h10, v4, v5);
        setLowerLines(h10, h6);
        setNeighbors(h11, v5, v8);
        setLowerLines(h11, h8);

        setNeighbors(v1, h1, h4);
        setUpperLines(v1, v4);
        setNeighbors(v2, h4, h7);
        setUpperLines(v2, v4);
        setNeighbors(v3, h7, h9);
        setUpperLines(v3, v4);
        setNeighbors(v4, ZERO, ONE);
        setLowerLines(v4, v1, v2, v3);
        setUpperLines(v4, v5);
        setNeighbors(v5, ZERO, ONE);
        setLowerLines(v5, v4);
        setUpperLines(v5, v6, v7, v8);
        setNeighbors(v6, h3, h5);
        setLowerLines(v6, v5);
        setNeighbors(v7, h5, h8);
        setLowerLines(v7, v5);
        setNeighbors(v8, h8, h11);
        setLowerLines(v8, v5);
        copySegments(segments, h1, h2, h3, h4, h5, h6, h7, h8, h9, h10, h11, v1, v2, v3, v4, v5, v6, v7, v8);

        // Cells are ordered by their lower edge: 0 to 2 start at 0, 3 and 4 at 0.333, 5 at 0.5,
        // and 6 and 7 at 0.666.
        cells[0] = new Cell(v1, h1, v4, h4);
        cells[1] = new Cell(v4, h2, v5, h6);
        cells[2] = new Cell(v5, h3, v6, h5);
        cells[3] = new Cell(v2, h4, v4, h7);
        cells[4] = new Cell(v5, h5, v7, h8);
        cells[5] = new Cell(v4, h6, v5, h10);
        cells[6] = new Cell(v3, h7, v4, h9);
        cells[7] = new Cell(v5, h8, v8, h11);
    }
}
