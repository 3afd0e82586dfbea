/*
 * Describes one collage arrangement as guide lines in view fractions: five horizontal and four
 * vertical line objects, wired to their neighbours, bound three cells. Lines at the same position
 * stay separate objects so each can end at its own neighbours. For example, h1 and h2 both lie at
 * 0, but h1 runs from v1 to v2 and h2 runs from v2 to v3.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class ThreeCellLayoutE extends GuideLayout {

    /**
     * Three cells: a large cell over the left two thirds, two stacked cells in the right
     * third.
     */
    public ThreeCellLayoutE() {
        super(3);
        segments = new GridLine[9];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(.5f, true);
        GridLine h4 = new GridLine(1f, true);
        GridLine h5 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        // At .666 of the width, the big cell on a 900-pixel-wide view ends near x 599.
        GridLine v2 = new GridLine(.666f, false);
        GridLine v3 = new GridLine(1f, false);
        GridLine v4 = new GridLine(1f, false);

        setNeighbors(h1, v1, v2);
        setUpperLines(h1, h4);
        setNeighbors(h2, v2, v3);
        setUpperLines(h2, h3);
        // h3 and v2 are the only inner lines, and the only ones given lines on both sides.
        setNeighbors(h3, v2, ONE);
        setLowerLines(h3, h2);
        setUpperLines(h3, h5);
        setNeighbors(h4, v1, v2);
        setLowerLines(h4, h1);
        setNeighbors(h5, v2, v4);
        setLowerLines(h5, h3);

        setNeighbors(v1, h1, h4);
        setUpperLines(v1, v2);
        setNeighbors(v2, ZERO, ONE);
        setLowerLines(v2, v1);
        setUpperLines(v2, v3, v4);
        setNeighbors(v3, h2, h3);
        setLowerLines(v3, v2);
        setNeighbors(v4, h3, h5);
        setLowerLines(v4, v2);
        copySegments(segments, h1, h2, h3, h4, h5, v1, v2, v3, v4);

        cells[0] = new Cell(v1, h1, v2, h4);
        cells[1] = new Cell(v2, h2, v3, h3);
        cells[2] = new Cell(v2, h3, v4, h5);
    }
}
