/*
 * Builds one full-width cell in y 0–0.5 and three cells side by side at x 0.333 and 0.666 in y
 * 0.5–1. Lines are created, linked to their end lines and to the far edges of the cells on either
 * side, and all eleven go into segments before the cells are built. Frame edges are distinct per
 * cell.
 */
package com.velsavex.corephoto.collage.layout;

public class QuadLayoutF extends GuideLayout {

	public QuadLayoutF() {
		super(4);
        segments = new GridLine[11];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(.5f, true);
        GridLine h3 = new GridLine(1f, true);
        GridLine h4 = new GridLine(1f, true);
        GridLine h5 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(.333f, false);
        GridLine v4 = new GridLine(.666f, false);
        GridLine v5 = new GridLine(1f, false);
        GridLine v6 = new GridLine(1f, false);

        setNeighbors(h1, v1, v5);
        setUpperLines(h1, h2);
        setNeighbors(h2, ZERO, ONE);
        // h2 runs ZERO to ONE. h3, h4 and h5 are the far edges of the three narrow cells.
        setUpperLines(h2, h3, h4, h5);
        setLowerLines(h2, h1);
        setNeighbors(h3, v2, v3);
        setLowerLines(h3, h2);
        setNeighbors(h4, v3, v4);
        setLowerLines(h4, h2);
        setNeighbors(h5, v4, v6);
        setLowerLines(h5, h2);

        setNeighbors(v1, h1, h2);
        setUpperLines(v1, v5);
        setNeighbors(v2, h2, h3);
        setUpperLines(v2, v3);
        // v3 and v4 start at h2 because they only divide the band of narrow cells.
        setNeighbors(v3, h2, ONE);
        setUpperLines(v3, v4);
        setLowerLines(v3, v2);
        setNeighbors(v4, h2, ONE);
        setUpperLines(v4, v6);
        setLowerLines(v4, v3);
        setNeighbors(v5, h1, h2);
        setLowerLines(v5, v1);
        setNeighbors(v6, h2, ONE);
        setLowerLines(v6, v4);
        copySegments(segments,h1,h2,h3,h4,h5,v1,v2,v3,v4,v5,v6);
        
		cells[0] = new Cell(v1, h1, v5, h2);
		cells[1] = new Cell(v2, h2, v3, h3);
		cells[2] = new Cell(v3, h2, v4, h4);
		cells[3] = new Cell(v4, h2, v6, h5);
	}

}
