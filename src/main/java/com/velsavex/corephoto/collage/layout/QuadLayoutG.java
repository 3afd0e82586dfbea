/*
 * Builds three cells stacked at y 0.333 and 0.666 in x 0–0.5, and one full-height cell in x 0.5–1.
 * The lines are created, linked to their end lines and to the opposite edges of neighbouring
 * cells, and all eleven are copied into segments before the cells are built. Each frame edge is
 * its own GridLine.
 */
package com.velsavex.corephoto.collage.layout;

public class QuadLayoutG extends GuideLayout {

	public QuadLayoutG() {
		super(4);
        segments = new GridLine[11];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(.333f, true);
        GridLine h4 = new GridLine(.666f, true);
        GridLine h5 = new GridLine(1f, true);
        GridLine h6 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(0, false);
        GridLine v4 = new GridLine(.5f, false);
        GridLine v5 = new GridLine(1f, false);

        setNeighbors(h1, v1, v4);
        setUpperLines(h1, h3);
        setNeighbors(h2, v4, v5);
        setUpperLines(h2, h6);
        // h3 and h4 only cross the left half, so both run from ZERO to v4.
        setNeighbors(h3, ZERO, v4);
        setUpperLines(h3, h4);
        setLowerLines(h3, h1);
        setNeighbors(h4, ZERO, v4);
        setUpperLines(h4, h5);
        setLowerLines(h4, h3);
        setNeighbors(h5, v3, v4);
        setLowerLines(h5, h4);
        setNeighbors(h6, v4, v5);
        setLowerLines(h6, h2);

        setNeighbors(v1, h1, h3);
        setUpperLines(v1, v4);
        setNeighbors(v2, h3, h4);
        setUpperLines(v2, v4);
        setNeighbors(v3, h4, h5);
        setUpperLines(v3, v4);
        setNeighbors(v4, ZERO, ONE);
        setUpperLines(v4, v5);
        // v4 spans ZERO to ONE. Its lower lines v1, v2 and v3 are the left edges of the three
        // stacked cells.
        setLowerLines(v4, v1, v2, v3);
        setNeighbors(v5, h2, h6);
        setLowerLines(v5, v4);
        copySegments(segments,h1,h2,h3,h4,h5,h6,v1,v2,v3,v4,v5);

		cells[0] = new Cell(v1, h1, v4, h3);
		cells[1] = new Cell(v2, h3, v4, h4);
		cells[2] = new Cell(v3, h4, v4, h5);
		cells[3] = new Cell(v4, h2, v5, h6);
	}

}
