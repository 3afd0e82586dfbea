/*
 * Builds a five-row layout from GridLine segments. Four interior h lines at .2 steps each run from
 * ZERO to ONE. Each row is closed at 0 and at 1 by its own pair of v segments. The h lines form a
 * chain from h1 to h6 through their lower and upper links, and every v segment is linked to the
 * one across its row.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class FivePartLayoutD extends GuideLayout {

    /**
     * Five cells stacked in rows of equal height.
     */
    public FivePartLayoutD() {
        // The count 5 matches the five cells assigned at the end.
        super(5);
        // Sixteen slots, matching the six h and ten v segments copied below.
        segments = new GridLine[16];
        GridLine h1 = new GridLine(0, true);
        // The .2 steps make each row .2 high. Moving one value resizes the two rows beside it.
        GridLine h2 = new GridLine(.2f, true);
        GridLine h3 = new GridLine(.4f, true);
        GridLine h4 = new GridLine(.6f, true);
        GridLine h5 = new GridLine(.8f, true);
        GridLine h6 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        // v1 to v5 all sit at 0, one for each row's border side, and v6 to v10 mirror them at 1.
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(0, false);
        GridLine v4 = new GridLine(0, false);
        GridLine v5 = new GridLine(0, false);
        GridLine v6 = new GridLine(1f, false);
        GridLine v7 = new GridLine(1f, false);
        GridLine v8 = new GridLine(1f, false);
        GridLine v9 = new GridLine(1f, false);
        GridLine v10 = new GridLine(1f, false);

        setNeighbors(h1, v1, v6);
        setUpperLines(h1, h2);
        // h2 to h5 run the full width, so their ends are ZERO and ONE rather than border segments.
        setNeighbors(h2, ZERO, ONE);
        setLowerLines(h2, h1);
        setUpperLines(h2, h3);
        setNeighbors(h3, ZERO, ONE);
        setLowerLines(h3, h2);
        setUpperLines(h3, h4);
        setNeighbors(h4, ZERO, ONE);
        setLowerLines(h4, h3);
        setUpperLines(h4, h5);
        setNeighbors(h5, ZERO, ONE);
        setLowerLines(h5, h4);
        setUpperLines(h5, h6);
        setNeighbors(h6, v5, v10);
        setLowerLines(h6, h5);

        // Each border v segment is bounded by the two h lines of its row and linked to its partner
        // across the row, for example v1 at 0 with v6 at 1 between h1 and h2.
        setNeighbors(v1, h1, h2);
        setUpperLines(v1, v6);
        setNeighbors(v2, h2, h3);
        setUpperLines(v2, v7);
        setNeighbors(v3, h3, h4);
        setUpperLines(v3, v8);
        setNeighbors(v4, h4, h5);
        setUpperLines(v4, v9);
        setNeighbors(v5, h5, h6);
        setUpperLines(v5, v10);
        setNeighbors(v6, h1, h2);
        setLowerLines(v6, v1);
        setNeighbors(v7, h2, h3);
        setLowerLines(v7, v2);
        setNeighbors(v8, h3, h4);
        setLowerLines(v8, v3);
        setNeighbors(v9, h4, h5);
        setLowerLines(v9, v4);
        setNeighbors(v10, h5, h6);
        setLowerLines(v10, v5);
        copySegments(segments, h1, h2, h3, h4, h5, h6, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10);

        // Cell i lies between h(i+1) and h(i+2), and each interior h line is shared by the two
        // rows it separates.
        cells[0] = new Cell(v1, h1, v6, h2);
        cells[1] = new Cell(v2, h2, v7, h3);
        cells[2] = new Cell(v3, h3, v8, h4);
        cells[3] = new Cell(v4, h4, v9, h5);
        cells[4] = new Cell(v5, h5, v10, h6);
    }
}
