/*
 * Describes four full-width rows, each a quarter of the height, as a net of GridLine objects
 * placed at positions from 0 to 1. The constructor creates the lines, links each one to the lines
 * at its ends and to the next line on either side, passes them all to copySegments, and then
 * bounds every cell by four of them. Lines flagged true are the horizontal ones.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class FourCellLayoutB extends GuideLayout {

    /**
     * Four cells stacked in rows of equal height.
     */
    public FourCellLayoutB() {
        super(4);
        // Thirteen slots for the five horizontal and eight vertical lines given to copySegments,
        // so the two counts must change together.
        segments = new GridLine[13];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(.25f, true);
        GridLine h3 = new GridLine(.5f, true);
        GridLine h4 = new GridLine(.75f, true);
        GridLine h5 = new GridLine(1f, true);

        // Each row gets its own left piece at 0 and right piece at 1, so v1 and v5 bound only row
        // 0 and v4 and v8 only row 3.
        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(0, false);
        GridLine v4 = new GridLine(0, false);
        GridLine v5 = new GridLine(1f, false);
        GridLine v6 = new GridLine(1f, false);
        GridLine v7 = new GridLine(1f, false);
        GridLine v8 = new GridLine(1f, false);

        setNeighbors(h1, v1, v5);
        setUpperLines(h1, h2);
        setNeighbors(h2, ZERO, ONE);
        setLowerLines(h2, h1);
        setUpperLines(h2, h3);
        setNeighbors(h3, ZERO, ONE);
        setLowerLines(h3, h2);
        setUpperLines(h3, h4);
        setNeighbors(h4, ZERO, ONE);
        setLowerLines(h4, h3);
        setUpperLines(h4, h5);
        setNeighbors(h5, v4, v8);
        setLowerLines(h5, h4);

        setNeighbors(v1, h1, h2);
        setUpperLines(v1, v5);
        setNeighbors(v2, h2, h3);
        setUpperLines(v2, v6);
        setNeighbors(v3, h3, h4);
        setUpperLines(v3, v7);
        setNeighbors(v4, h4, h5);
        setUpperLines(v4, v8);
        setNeighbors(v5, h1, h2);
        setLowerLines(v5, v1);
        setNeighbors(v6, h2, h3);
        setLowerLines(v6, v2);
        setNeighbors(v7, h3, h4);
        setLowerLines(v7, v3);
        setNeighbors(v8, h4, h5);
        setLowerLines(v8, v4);
        copySegments(segments, h1, h2, h3, h4, h5, v1, v2, v3, v4, v5, v6, v7, v8);

        // Cells take their left, top, right and bottom lines in that order; cell 1 lies between h2
        // at .25 and h3 at .5.
        cells[0] = new Cell(v1, h1, v5, h2);
        cells[1] = new Cell(v2, h2, v6, h3);
        cells[2] = new Cell(v3, h3, v7, h4);
        cells[3] = new Cell(v4, h4, v8, h5);
    }
}
