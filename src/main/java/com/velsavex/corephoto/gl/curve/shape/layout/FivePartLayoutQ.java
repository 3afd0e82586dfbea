/*
 * Builds a five-cell frame: full-width bands from 0 to .25 and from .75 to 1, and between them a
 * row of three cells of widths .25, .5 and .25, so the centre one is twice as wide. The
 * constructor creates the lines and links each to its ends and to its neighbours on either side.
 * It then registers the lines and defines the cells.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class FivePartLayoutQ extends GuideLayout {

    /**
     * Five cells: a top and a bottom band around a middle row whose centre cell is twice
     * as wide as the cells beside it.
     */
    public FivePartLayoutQ() {
        super(5);
        // There are twelve entries, one for each line passed to copySegments: four horizontal and
        // eight vertical.
        segments = new GridLine[12];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(.25f, true);
        GridLine h3 = new GridLine(.75f, true);
        GridLine h4 = new GridLine(1f, true);

        // There are three separate left-edge lines, one per row, so each row's edge has its own
        // links; v6 to v8 do the same on the right.
        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(0, false);
        GridLine v4 = new GridLine(.25f, false);
        GridLine v5 = new GridLine(.75f, false);
        GridLine v6 = new GridLine(1f, false);
        GridLine v7 = new GridLine(1f, false);
        GridLine v8 = new GridLine(1f, false);

        setNeighbors(h1, v1, v6);
        setUpperLines(h1, h2);
        setNeighbors(h2, ZERO, ONE);
        setLowerLines(h2, h1);
        setUpperLines(h2, h3);
        setNeighbors(h3, ZERO, ONE);
        setLowerLines(h3, h2);
        setUpperLines(h3, h4);
        setNeighbors(h4, v3, v8);
        setLowerLines(h4, h3);

        setNeighbors(v1, h1, h2);
        setUpperLines(v1, v6);
        setNeighbors(v2, h2, h3);
        setUpperLines(v2, v4);
        setNeighbors(v3, h3, h4);
        setUpperLines(v3, v8);
        setNeighbors(v4, h2, h3);
        setLowerLines(v4, v2);
        setUpperLines(v4, v5);
        setNeighbors(v5, h2, h3);
        setLowerLines(v5, v4);
        setUpperLines(v5, v7);
        setNeighbors(v6, h1, h2);
        setLowerLines(v6, v1);
        setNeighbors(v7, h2, h3);
        setLowerLines(v7, v5);
        setNeighbors(v8, h3, h4);
        setLowerLines(v8, v3);
        copySegments(segments, h1, h2, h3, h4, v1, v2, v3, v4, v5, v6, v7, v8);

        cells[0] = new Cell(v1, h1, v6, h2);
        cells[1] = new Cell(v2, h2, v4, h3);
        // For the centre cell, v5 minus v4 gives .75 - .25 = .5 in width, against .25 for each
        // side cell.
        cells[2] = new Cell(v4, h2, v5, h3);
        cells[3] = new Cell(v5, h2, v7, h3);
        cells[4] = new Cell(v3, h3, v8, h4);
    }
}
