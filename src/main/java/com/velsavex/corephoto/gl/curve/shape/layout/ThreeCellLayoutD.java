/*
 * Builds a three-cell guide layout: h2 at .5 runs the full length, and the band from h value 0 to
 * .5 is the single cell 0. v3 at .5 splits the band from .5 to 1 into cells 1 and 2. Every
 * setUpperLines link is matched by a setLowerLines call on the other line.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class ThreeCellLayoutD extends GuideLayout {

    /**
     * Three cells: two side by side in the top half, one across the bottom half.
     */
    public ThreeCellLayoutD() {
        super(3);
        // Matches the nine lines, four h and five v, passed to copySegments; keep both counts
        // equal.
        segments = new GridLine[9];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(.5f, true);
        GridLine h3 = new GridLine(1f, true);
        GridLine h4 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(.5f, false);
        GridLine v4 = new GridLine(1f, false);
        GridLine v5 = new GridLine(1f, false);

        setNeighbors(h1, v1, v4);
        setUpperLines(h1, h2);
        setNeighbors(h2, ZERO, ONE);
        setLowerLines(h2, h1);
        setUpperLines(h2, h3, h4);
        setNeighbors(h3, v2, v3);
        setLowerLines(h3, h2);
        setNeighbors(h4, v3, v5);
        setLowerLines(h4, h2);

        setNeighbors(v1, h1, h2);
        setUpperLines(v1, v4);
        setNeighbors(v2, h2, h3);
        setUpperLines(v2, v3);
        // v3 starts at h2 but at 1 meets both h3 and h4, so ONE stands for that end.
        setNeighbors(v3, h2, ONE);
        setLowerLines(v3, v2);
        setUpperLines(v3, v5);
        setNeighbors(v4, h1, h2);
        setLowerLines(v4, v1);
        setNeighbors(v5, h2, h4);
        setLowerLines(v5, v3);
        copySegments(segments, h1, h2, h3, h4, v1, v2, v3, v4, v5);

        cells[0] = new Cell(v1, h1, v4, h2);
        cells[1] = new Cell(v2, h2, v3, h3);
        cells[2] = new Cell(v3, h2, v5, h4);
    }
}
