/*
 * Builds a five-cell frame: a left column from 0 to .25 and a right column from .75 to 1, both
 * full height, and a middle column split at .25 and .75. The middle column's centre cell is
 * therefore .5 tall, against .25 for the cells above and below it. Lines are created, linked to
 * their ends and neighbours, registered, and then combined into cells.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class FivePartLayoutR extends GuideLayout {

    /**
     * Five cells: a left and a right column around a middle column whose centre cell is
     * twice as tall as the cells above and below it.
     */
    public FivePartLayoutR() {
        super(5);
        segments = new GridLine[12];
        // There are three top-edge lines, one per column; h6 to h8 do the same along the bottom.
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(0, true);
        GridLine h4 = new GridLine(.25f, true);
        GridLine h5 = new GridLine(.75f, true);
        GridLine h6 = new GridLine(1f, true);
        GridLine h7 = new GridLine(1f, true);
        GridLine h8 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(.25f, false);
        GridLine v3 = new GridLine(.75f, false);
        GridLine v4 = new GridLine(1f, false);

        setNeighbors(h1, v1, v2);
        setUpperLines(h1, h6);
        setNeighbors(h2, v2, v3);
        setUpperLines(h2, h4);
        setNeighbors(h3, v3, v4);
        setUpperLines(h3, h8);
        // h4 and h5 span only the middle column, between v2 and v3.
        setNeighbors(h4, v2, v3);
        setLowerLines(h4, h2);
        setUpperLines(h4, h5);
        setNeighbors(h5, v2, v3);
        setLowerLines(h5, h4);
        setUpperLines(h5, h7);
        setNeighbors(h6, v1, v2);
        setLowerLines(h6, h1);
        setNeighbors(h7, v2, v3);
        setLowerLines(h7, h5);
        setNeighbors(h8, v3, v4);
        setLowerLines(h8, h3);

        setNeighbors(v1, h1, h6);
        setUpperLines(v1, v2);
        setNeighbors(v2, ZERO, ONE);
        setLowerLines(v2, v1);
        setUpperLines(v2, v3);
        setNeighbors(v3, ZERO, ONE);
        setLowerLines(v3, v2);
        setUpperLines(v3, v4);
        setNeighbors(v4, h3, h8);
        setLowerLines(v4, v3);
        copySegments(segments, h1, h2, h3, h4, h5, h6, h7, h8, v1, v2, v3, v4);

        // Cells are not ordered left to right: the right column is cells[2], which comes before
        // the middle cells[3] and cells[4].
        cells[0] = new Cell(v1, h1, v2, h6);
        cells[1] = new Cell(v2, h2, v3, h4);
        cells[2] = new Cell(v3, h3, v4, h8);
        cells[3] = new Cell(v2, h4, v3, h5);
        cells[4] = new Cell(v2, h5, v3, h7);
    }
}
