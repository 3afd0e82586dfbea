/*
 * Builds an eight-cell layout with a band of four equal cells between 0 and 0.333, split at 0.25,
 * 0.5 and 0.75. Above that band sit one large cell from x 0 to 0.666 and three cells stacked on
 * its right, split at 0.555 and 0.777. h5 is the only line across the full width: v3, v4 and v6
 * end at it, and v5 begins there.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class EightCellLayoutE extends GuideLayout {

    /**
     * Eight cells: a large top-left cell with three stacked cells to its right, and four
     * cells side by side along the bottom third.
     */
    public EightCellLayoutE() {
        super(8);
        segments = new GridLine[19];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(0, true);
        GridLine h4 = new GridLine(0, true);
        GridLine h5 = new GridLine(.333f, true);
        // h6 and h7 cover only the right strip, bounded by v5 and ONE; the gaps of 0.222, 0.222
        // and 0.223 make the three right cells nearly equal.
        GridLine h6 = new GridLine(.555f, true);
        GridLine h7 = new GridLine(.777f, true);
        GridLine h8 = new GridLine(1f, true);
        GridLine h9 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(.25f, false);
        GridLine v4 = new GridLine(.5f, false);
        GridLine v5 = new GridLine(.666f, false);
        GridLine v6 = new GridLine(.75f, false);
        GridLine v7 = new GridLine(1f, false);
        GridLine v8 = new GridLine(1f, false);
        GridLine v9 = new GridLine(1f, false);
        GridLine v10 = new GridLine(1f, false);

        setNeighbors(h1, v1, v3);
        setUpperLines(h1, h5);
        setNeighbors(h2, v3, v4);
        setUpperLines(h2, h5);
        setNeighbors(h3, v4, v6);
        setUpperLines(h3, h5);
        setNeighbors(h4, v6, v7);
        setUpperLines(h4, h5);
        setNeighbors(h5, ZERO, ONE);
        setLowerLines(h5, h1, h2, h3, h4);
        // Above h5 lie both the large cell's top edge h8 and the right strip's first divider h6.
        setUpperLines(h5, h8, h6);
        setNeighbors(h6, v5, ONE);
        setLowerLines(h6, h5);
        setUpperLines(h6, h7);
        setNeighbors(h7, v5, ONE);
        setLowerLines(h7, h6);
        setUpperLines(h7, h9);
        setNeighbors(h8, v2, v5);
        setLowerLines(h8, h5);
        setNeighbors(h9, v5, v10);
        setLowerLines(h9, h7);

        setNeighbors(v1, h1, h5);
        setUpperLines(v1, v3);
        setNeighbors(v2, h5, h8);
        setUpperLines(v2, v5);
        setNeighbors(v3, ZERO, h5);
        setLowerLines(v3, v1);
        setUpperLines(v3, v4);
        setNeighbors(v4, ZERO, h5);
        setLowerLines(v4, v3);
        setUpperLines(v4, v6);
        setNeighbors(v5, h5, ONE);
        setLowerLines(v5, v2);
        // The three right-strip edges lie above v5, one for each stacked cell.
        setUpperLines(v5, v8, v9, v10);
        setNeighbors(v6, ZERO, h5);
        setLowerLines(v6, v4);
        setUpperLines(v6, v7);
        setNeighbors(v7, h4, h5);
        setLowerLines(v7, v6);
        setNeighbors(v8, h5, h6);
        setLowerLines(v8, v5);
        setNeighbors(v9, h6, h7);
        setLowerLines(v9, v5);
        setNeighbors(v10, h7, h9);
        setLowerLines(v10, v5);
        copySegments(segments, h1, h2, h3, h4, h5, h6, h7, h8, h9, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10);

        cells[0] = new Cell(v1, h1, v3, h5);
        cells[1] = new Cell(v3, h2, v4, h5);
        cells[2] = new Cell(v4, h3, v6, h5);
        cells[3] = new Cell(v6, h4, v7, h5);
        // Cell 4 is the large cell, x 0 to 0.666 and y 0.333 to 1; cells 5 to 7 stack in the strip
        // to its right.
        cells[4] = new Cell(v2, h5, v5, h8);
        cells[5] = new Cell(v5, h5, v8, h6);
        cells[6] = new Cell(v5, h6, v9, h7);
        cells[7] = new Cell(v5, h7, v10, h9);
    }
}
