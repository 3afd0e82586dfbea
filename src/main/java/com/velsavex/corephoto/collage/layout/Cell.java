package com.velsavex.corephoto.collage.layout;

/**
 * Cell represents a rectangular cell of a GuideLayout.
 * Think of it as a shortcut to the 4 GridLines that make one a
 * rectangular cell.
 */
public class Cell {

    /**
     * These reference the layout's shared GridLines, so moving a line resizes every cell that uses
     * it.
     */
    public GridLine left, top, right, bottom;

    public Cell(GridLine l, GridLine t, GridLine r, GridLine b) {
        this.left = l;
        this.top = t;
        this.right = r;
        this.bottom = b;
    }
}
