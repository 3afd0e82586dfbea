/*
 * Builds a five-column layout from GridLine segments. Four interior v lines at .2 steps each run
 * from ZERO to ONE. Each column is closed at 0 and at 1 by its own pair of h segments. Every h
 * segment is linked to the one across its column, and every v line to its immediate neighbours, so
 * the links from v1 to v6 record the column order.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class FivePartLayoutC extends GuideLayout {

    /**
     * Five cells side by side in columns of equal width.
     */
    public FivePartLayoutC() {
        // The count 5 matches the five cells assigned at the end.
        super(5);
        // Sixteen slots for the ten h and six v segments passed to copySegments.
        segments = new GridLine[16];
        // h1 to h5 all sit at 0, one per column, so each column has a separate border segment.
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(0, true);
        GridLine h4 = new GridLine(0, true);
        GridLine h5 = new GridLine(0, true);
        GridLine h6 = new GridLine(1f, true);
        GridLine h7 = new GridLine(1f, true);
        GridLine h8 = new GridLine(1f, true);
        GridLine h9 = new GridLine(1f, true);
        GridLine h10 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        // Positions step by .2, so every column is .2 wide. Changing one value resizes the two
        // columns beside it.
        GridLine v2 = new GridLine(.2f, false);
        GridLine v3 = new GridLine(.4f, false);
        GridLine v4 = new GridLine(.6f, false);
        GridLine v5 = new GridLine(.8f, false);
        GridLine v6 = new GridLine(1f, false);

        setNeighbors(h1, v1, v2);
        // Upper and lower links pair each border segment with the one at the other end of the same
        // column, for example h1 at 0 with h6 at 1.
        setUpperLines(h1, h6);
        setNeighbors(h2, v2, v3);
        setUpperLines(h2, h7);
        setNeighbors(h3, v3, v4);
        setUpperLines(h3, h8);
        setNeighbors(h4, v4, v5);
        setUpperLines(h4, h9);
        setNeighbors(h5, v5, v6);
        setUpperLines(h5, h10);
        setNeighbors(h6, v1, v2);
        setLowerLines(h6, h1);
        setNeighbors(h7, v2, v3);
        setLowerLines(h7, h2);
        setNeighbors(h8, v3, v4);
        setLowerLines(h8, h3);
        setNeighbors(h9, v4, v5);
        setLowerLines(h9, h4);
        setNeighbors(h10, v5, v6);
        setLowerLines(h10, h5);

        setNeighbors(v1, h1, h6);
        setUpperLines(v1, v2);
        // Interior v lines span the full height, so they take ZERO and ONE as ends instead of
        // border segments.
        setNeighbors(v2, ZERO, ONE);
        setLowerLines(v2, v1);
        setUpperLines(v2, v3);
        setNeighbors(v3, ZERO, ONE);
        setLowerLines(v3, v2);
        setUpperLines(v3, v4);
        setNeighbors(v4, ZERO, ONE);
        setLowerLines(v4, v3);
        setUpperLines(v4, v5);
        setNeighbors(v5, ZERO, ONE);
        setLowerLines(v5, v4);
        setUpperLines(v5, v6);
        setNeighbors(v6, h5, h10);
        setLowerLines(v6, v5);
        copySegments(segments, h1, h2, h3, h4, h5, h6, h7, h8, h9, h10, v1, v2, v3, v4, v5, v6);

        // Cell i lies between v(i+1) and v(i+2), and each interior v line is shared by the two
        // cells it separates.
        cells[0] = new Cell(v1, h1, v2, h6);
        cells[1] = new Cell(v2, h2, v3, h7);
        cells[2] = new Cell(v3, h3, v4, h8);
        cells[3] = new Cell(v4, h4, v5, h9);
        cells[4] = new Cell(v5, h5, v6, h10);
    }
}
