/*
 * Builds a five-cell layout split by a full-width h line at .5. The band from 0 to .5 is a single
 * cell. The band from .5 to 1 holds four cells cut at v .25, .5 and .75. The interior v lines run
 * from h2 to ONE, so h2 has one lower link and four upper ones.
 */
package com.velsavex.corephoto.gl.curve.shape.layout;

import com.velsavex.corephoto.collage.layout.Cell;
import com.velsavex.corephoto.collage.layout.GridLine;
import com.velsavex.corephoto.collage.layout.GuideLayout;

public class FivePartLayoutJ extends GuideLayout {

    /**
     * Five cells: four side by side in the top half, one across the bottom half.
     */
    public FivePartLayoutJ() {
        super(5);
        // Thirteen entries for the lines passed to copySegments.
        segments = new GridLine[13];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(.5f, true);
        // h3 to h6 each close one narrow cell at 1.
        GridLine h3 = new GridLine(1f, true);
        GridLine h4 = new GridLine(1f, true);
        GridLine h5 = new GridLine(1f, true);
        GridLine h6 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        // Quarter steps make each narrow cell .25 wide.
        GridLine v3 = new GridLine(.25f, false);
        GridLine v4 = new GridLine(.5f, false);
        GridLine v5 = new GridLine(.75f, false);
        GridLine v6 = new GridLine(1f, false);
        GridLine v7 = new GridLine(1f, false);

        setNeighbors(h1, v1, v6);
        setUpperLines(h1, h2);
        setNeighbors(h2, ZERO, ONE);
        setLowerLines(h2, h1);
        // h2 faces h1 across the single cell and h3 to h6 across the four narrow ones.
        setUpperLines(h2, h3, h4, h5, h6);
        setNeighbors(h3, v2, v3);
        setLowerLines(h3, h2);
        setNeighbors(h4, v3, v4);
        setLowerLines(h4, h2);
        setNeighbors(h5, v4, v5);
        setLowerLines(h5, h2);
        setNeighbors(h6, v5, v7);
        setLowerLines(h6, h2);

        setNeighbors(v1, h1, h2);
        // v1 and v6 bound the single wide cell and link only to each other.
        setUpperLines(v1, v6);
        setNeighbors(v2, h2, h3);
        setUpperLines(v2, v3);
        // h2 to ONE keeps v3 in the second band, where v2, v3, v4, v5 and v7 form a chain.
        setNeighbors(v3, h2, ONE);
        setLowerLines(v3, v2);
        setUpperLines(v3, v4);
        setNeighbors(v4, h2, ONE);
        setLowerLines(v4, v3);
        setUpperLines(v4, v5);
        setNeighbors(v5, h2, ONE);
        setLowerLines(v5, v4);
        setUpperLines(v5, v7);
        setNeighbors(v6, h1, h2);
        setLowerLines(v6, v1);
        setNeighbors(v7, h2, h6);
        setLowerLines(v7, v5);
        copySegments(segments, h1, h2, h3, h4, h5, h6, v1, v2, v3, v4, v5, v6, v7);

        // Cell 0 fills the first band and cells 1 to 4 the second, and all five share h2.
        cells[0] = new Cell(v1, h1, v6, h2);
        cells[1] = new Cell(v2, h2, v3, h3);
        cells[2] = new Cell(v3, h2, v4, h4);
        cells[3] = new Cell(v4, h2, v5, h5);
        cells[4] = new Cell(v5, h2, v7, h6);
    }
}
