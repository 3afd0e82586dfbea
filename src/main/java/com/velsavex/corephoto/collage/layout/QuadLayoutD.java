/*
 * Builds three cells across x 0, 0.333, 0.666 and 1 in y 0–0.5, and one full-width cell in y
 * 0.5–1. The lines are created, linked to their end lines and to the opposite edges of
 * neighbouring cells, and all eleven are copied into segments before the cells are built. Each
 * frame edge is its own GridLine.
 */
package com.velsavex.corephoto.collage.layout;

public class QuadLayoutD extends GuideLayout {

	public QuadLayoutD() {
		super(4);
        segments = new GridLine[11];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(0, true);
        GridLine h4 = new GridLine(.5f, true);
        GridLine h5 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(.333f, false);
        GridLine v3 = new GridLine(.666f, false);
        GridLine v4 = new GridLine(1f, false);
        // v5 and v6 are the side edges of the wide cell 3, separate from v1 and v4 so each cell
        // keeps its own frame lines.
        GridLine v5 = new GridLine(0f, false);
        GridLine v6 = new GridLine(1f, false);

        setNeighbors(h1, v1, v2);
        setUpperLines(h1, h4);
        setNeighbors(h2, v2, v3);
        setUpperLines(h2, h4);
        setNeighbors(h3, v3, v4);
        setUpperLines(h3, h4);
        setNeighbors(h4, ZERO, ONE);
        setUpperLines(h4, h5);
        // h4 spans ZERO to ONE, and its lower lines are the far edges of all three narrow cells.
        setLowerLines(h4, h1, h2, h3);
        setNeighbors(h5, v5, v6);
        setLowerLines(h5, h4);

        setNeighbors(v1, h1, h4);
        setUpperLines(v1, v2);
        // v2 and v3 stop at h4 because they only divide the band of narrow cells.
        setNeighbors(v2, ZERO, h4);
        setUpperLines(v2, v3);
        setLowerLines(v2, v1);
        setNeighbors(v3, ZERO, h4);
        setUpperLines(v3, v4);
        setLowerLines(v3, v2);
        setNeighbors(v4, h3, h4);
        setLowerLines(v4, v3);
        setNeighbors(v5, h4, h5);
        setUpperLines(v5, v6);
        setNeighbors(v6, h4, h5);
        setLowerLines(v6, v5);
        copySegments(segments,h1,h2,h3,h4,h5,v1,v2,v3,v4,v5,v6);

		cells[0] = new Cell(v1, h1, v2, h4);
		cells[1] = new Cell(v2, h2, v3, h4);
		cells[2] = new Cell(v3, h3, v4, h4);
		cells[3] = new Cell(v5, h4, v6, h5);
	}

}
