/*
 * Builds five cells in two bands split by the full-width line h4 at 0.666. The low band holds a
 * 0.75-wide cell and two stacked 0.25-wide cells. The high band holds two half-width cells.
 * Vertical lines are wired before horizontal ones, which works because the setters only store
 * references once every line exists. All thirteen lines go into segments, matching the array
 * length copySegments relies on.
 */
package com.velsavex.corephoto.collage.layout;

public class FivePartLayoutB extends GuideLayout {

	public FivePartLayoutB() {
		super(5);
        segments = new GridLine[13];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(.333f, true);
        GridLine h4 = new GridLine(.666f, true);
        GridLine h5 = new GridLine(1f, true);
        GridLine h6 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(.5f, false);
        GridLine v4 = new GridLine(.75f, false);
        GridLine v5 = new GridLine(1f, false);
        GridLine v6 = new GridLine(1f, false);
        GridLine v7 = new GridLine(1f, false);

        setNeighbors(v1, h1, h4);
        setUpperLines(v1, v4);
        setNeighbors(v2, h4, h5);
        setUpperLines(v2, v3);
        setNeighbors(v3, h4, ONE);
        setUpperLines(v3, v7);
        setLowerLines(v3, v2);
        setNeighbors(v4, ZERO, h4);
        setUpperLines(v4, v5, v6);
        setLowerLines(v4, v1);
        setNeighbors(v5, h2, h3);
        setLowerLines(v5, v4);
        setNeighbors(v6, h3, h4);
        setLowerLines(v6, v4);
        setNeighbors(v7, h4, h6);
        setLowerLines(v7, v3);

        setNeighbors(h1, v1, v4);
        setUpperLines(h1, h4);
        setNeighbors(h2, v4, v5);
        setUpperLines(h2, h3);
        setNeighbors(h3, v4, ONE);
        setUpperLines(h3, h4);
        setLowerLines(h3, h2);
        // h4 runs ZERO to ONE across the whole width. Its lower lines h1 and h3 and its upper
        // lines h5 and h6 are the far edges of the cells on each side of it.
        setNeighbors(h4, ZERO, ONE);
        setUpperLines(h4, h5, h6);
        setLowerLines(h4, h1, h3);
        setNeighbors(h5, v2, v3);
        setLowerLines(h5, h4);
        setNeighbors(h6, v3, v7);
        setLowerLines(h6, h4);
        copySegments(segments,h1,h2,h3,h4,h5,h6,v1,v2,v3,v4,v5,v6,v7);
		// Cell 0 has h1 as its bottom, the line that runs between v1 and v4 under it.
		cells[0] = new Cell(v1, h1, v4, h4);
		// Cells 1 and 2 share x 0.75–1 and are split at y 0.333 by h3, which ends at v4 and ONE.
		cells[1] = new Cell(v4, h2, v5, h3);
		cells[2] = new Cell(v4, h3, v6, h4);
		cells[3] = new Cell(v2, h4, v3, h5);
		cells[4] = new Cell(v3, h4, v7, h6);
	}

}
