/*
 * Builds a five-cell frame in three rows split at .333 and .666: two cells side by side at the
 * top, one full-width cell in the middle, and two side by side at the bottom. The constructor
 * creates the lines and links each to its ends and to its neighbours on either side. It then
 * registers them and defines the cells from them.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class FivePartLayoutW extends GuideLayout {

    /**
     * Five cells in three rows: two side by side at the top, one across the middle, two
     * side by side at the bottom.
     */
    public FivePartLayoutW() {
        super(5);
        // There are fourteen entries, matching the six horizontal and eight vertical lines given
        // to copySegments.
        segments = new GridLine[14];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(.333f, true);
        GridLine h4 = new GridLine(.666f, true);
        GridLine h5 = new GridLine(1f, true);
        GridLine h6 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(0, false);
        // There are two separate lines at .5 because the middle cell breaks the split: v4 spans
        // the top row down to h3, and v5 spans the bottom row from h4.
        GridLine v4 = new GridLine(.5f, false);
        GridLine v5 = new GridLine(.5f, false);
        GridLine v6 = new GridLine(1f, false);
        GridLine v7 = new GridLine(1f, false);
        GridLine v8 = new GridLine(1f, false);

        setNeighbors(h1, v1, v4);
        setUpperLines(h1, h3);
        setNeighbors(h2, v4, v6);
        setUpperLines(h2, h3);
        setNeighbors(h3, ZERO, ONE);
        setLowerLines(h3, h1, h2);
        setUpperLines(h3, h4);
        setNeighbors(h4, ZERO, ONE);
        setLowerLines(h4, h3);
        setUpperLines(h4, h5, h6);
        setNeighbors(h5, v3, v5);
        setLowerLines(h5, h4);
        setNeighbors(h6, v5, v8);
        setLowerLines(h6, h4);

        setNeighbors(v1, h1, h3);
        setUpperLines(v1, v4);
        setNeighbors(v2, h3, h4);
        setUpperLines(v2, v7);
        setNeighbors(v3, h4, h5);
        setUpperLines(v3, v5);
        setNeighbors(v4, ZERO, h3);
        setLowerLines(v4, v1);
        setUpperLines(v4, v6);
        setNeighbors(v5, h4, ONE);
        setLowerLines(v5, v3);
        setUpperLines(v5, v8);
        setNeighbors(v6, h2, h3);
        setLowerLines(v6, v4);
        setNeighbors(v7, h3, h4);
        setLowerLines(v7, v2);
        setNeighbors(v8, h4, h6);
        setLowerLines(v8, v5);
        copySegments(segments, h1, h2, h3, h4, h5, h6, v1, v2, v3, v4, v5, v6, v7, v8);

        cells[0] = new Cell(v1, h1, v4, h3);
        cells[1] = new Cell(v4, h2, v6, h3);
        // The middle cell is full width, from v2 to v7, and runs from y .333 to .666.
        cells[2] = new Cell(v2, h3, v7, h4);
        cells[3] = new Cell(v3, h4, v5, h5);
        cells[4] = new Cell(v5, h4, v8, h6);
    }
}
