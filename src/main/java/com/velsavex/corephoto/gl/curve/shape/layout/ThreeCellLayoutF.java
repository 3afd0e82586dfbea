/*
 * Mirrors the arrangement of layout E: the vertical guide v3 splits the view at a third, and h3,
 * at half the height, divides only the left strip. The cells again come from nine separate line
 * objects, so lines sharing a position, such as v1 and v2 at 0, can end at different neighbours.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class ThreeCellLayoutF extends GuideLayout {

    /**
     * Three cells: two stacked cells in the left third, a large cell over the right two
     * thirds.
     */
    public ThreeCellLayoutF() {
        super(3);
        segments = new GridLine[9];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(.5f, true);
        GridLine h4 = new GridLine(1f, true);
        GridLine h5 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        // At .333 of the width, a 900-pixel-wide view puts the split near x 300.
        GridLine v3 = new GridLine(.333f, false);
        GridLine v4 = new GridLine(1f, false);

        setNeighbors(h1, v1, v3);
        setUpperLines(h1, h3);
        setNeighbors(h2, v3, v4);
        setUpperLines(h2, h5);
        setNeighbors(h3, ZERO, v3);
        setLowerLines(h3, h1);
        setUpperLines(h3, h4);
        setNeighbors(h4, v2, v3);
        setLowerLines(h4, h3);
        setNeighbors(h5, v3, v4);
        setLowerLines(h5, h2);

        setNeighbors(v1, h1, h3);
        setUpperLines(v1, v3);
        setNeighbors(v2, h3, h4);
        setUpperLines(v2, v3);
        setNeighbors(v3, ZERO, ONE);
        setLowerLines(v3, v1, v2);
        setUpperLines(v3, v4);
        setNeighbors(v4, h2, h5);
        setLowerLines(v4, v3);
        copySegments(segments, h1, h2, h3, h4, h5, v1, v2, v3, v4);

        // Here the large cell is cells[1], not cells[0] as in layout E; the two left cells are 0,
        // from h1 to h3, and 2, from h3 to h4.
        cells[0] = new Cell(v1, h1, v3, h3);
        cells[1] = new Cell(v3, h2, v4, h5);
        cells[2] = new Cell(v2, h3, v3, h4);
    }
}
