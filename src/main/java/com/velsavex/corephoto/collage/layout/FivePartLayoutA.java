/*
 * Builds a five-cell pinwheel in the unit square, with four 2/3-by-1/3 strips wrapped around a
 * central 1/3 square. All lines are created first, since the wiring calls only store references
 * between them. Each line then gets its two end lines, and the parallel lines that close the cells
 * on its low and high side. All twelve lines are copied into segments, and the cells are built
 * from them: cell 0 covers x 0–0.666 and y 0–0.333.
 */
package com.velsavex.corephoto.collage.layout;

public class FivePartLayoutA extends GuideLayout {

	public FivePartLayoutA() {
		super(5);
        segments = new GridLine[12];
        GridLine h1 = new GridLine(0, true);
        GridLine h2 = new GridLine(0, true);
        GridLine h3 = new GridLine(.333f, true);
        GridLine h4 = new GridLine(.666f, true);
        GridLine h5 = new GridLine(1f, true);
        GridLine h6 = new GridLine(1f, true);

        GridLine v1 = new GridLine(0, false);
        GridLine v2 = new GridLine(0, false);
        GridLine v3 = new GridLine(.333f, false);
        GridLine v4 = new GridLine(.666f, false);
        GridLine v5 = new GridLine(1f, false);
        GridLine v6 = new GridLine(1f, false);

        setNeighbors(h1, v1, v4);
        setUpperLines(h1, h3);
        setNeighbors(h2, v4, v5);
        setUpperLines(h2, h4);
        // h3 ends at ZERO and v4 because the strip on its low side and cells 2 and 3 on its high
        // side together span x 0 to 0.666.
        setNeighbors(h3, ZERO, v4);
        setUpperLines(h3, h4, h5);
        setLowerLines(h3, h1);
        setNeighbors(h4, v3, ONE);
        setUpperLines(h4, h6);
        setLowerLines(h4, h3, h2);
        // Each frame edge at 0 or 1 is a separate GridLine per cell (h5 and h6 are both at 1), so
        // each cell side on the frame can be hit on its own.
        setNeighbors(h5, v2, v3);
        setLowerLines(h5, h3);
        setNeighbors(h6, v3, v6);
        setLowerLines(h6, h4);

        setNeighbors(v1, h1, h3);
        setUpperLines(v1, v4);
        setNeighbors(v2, h3, h5);
        setUpperLines(v2, v3);
        setNeighbors(v3, h3, ONE);
        setUpperLines(v3, v4, v6);
        setLowerLines(v3, v2);
        setNeighbors(v4, ZERO, h4);
        setUpperLines(v4, v5);
        setLowerLines(v4, v3, v1);
        setNeighbors(v5, h2, h4);
        setLowerLines(v5, v4);
        setNeighbors(v6, h4, h6);
        setLowerLines(v6, v3);
        copySegments(segments,h1,h2,h3,h4,h5,h6,v1,v2,v3,v4,v5,v6);
        
		cells[0] = new Cell(v1, h1, v4, h3);
		cells[1] = new Cell(v4, h2, v5, h4);
		cells[2] = new Cell(v2, h3, v3, h5);
		cells[3] = new Cell(v3, h3, v4, h4);
		cells[4] = new Cell(v3, h4, v6, h6);
	}

}
