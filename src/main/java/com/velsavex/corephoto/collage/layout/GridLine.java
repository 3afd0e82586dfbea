package com.velsavex.corephoto.collage.layout;

/**
 * GridLine represents an endpoint of a line segment controlling the size of a side of a cell.
 */
public class GridLine {

    /**
     * Fraction of the layout along the line's axis, 0 at the start edge and 1 at the end edge;
     * horizontal lines measure y, vertical lines measure x.
     */
    public float      position;

    private boolean   horizontal;

    private float     thickness;

    // each line must have lowerNeighbor and upperNeighbor
    public GridLine   lowerNeighbor, upperNeighbor;

    /**
     * Lines this one must stay clear of when moved; null means it is bounded only by 0 or 1.
     */
    public GridLine[] lowerLines, upperLines;

    public GridLine(float thisPos, boolean isHorizontal) {
        this.position = thisPos;
        this.horizontal = isHorizontal;
        this.thickness = 0.01f;
    }

    // true if touch point is in the touch region of this GridLine.
    public boolean contains(float x, float y) {

        float    thisPos, left, bottom, right, top;

        thisPos = this.position;
        // Shifts the reference point half a thickness toward the touch, so the band grows by
        // thickness/2 on the touched side.
        if (this.horizontal) {
            if (y > this.position)
                thisPos += this.thickness / 2;
            else
                thisPos -= this.thickness / 2;
        }
        else {
            if (x > this.position)
                thisPos += this.thickness / 2;
            else
                thisPos -= this.thickness / 2;
        }

        left = this.horizontal ? this.lowerNeighbor.position : thisPos - 0.05f;
        bottom = this.horizontal ? thisPos - 0.05f : lowerNeighbor.position;
        right = this.horizontal ? this.upperNeighbor.position : thisPos + 0.05f;
        top = this.horizontal ? thisPos + 0.05f : upperNeighbor.position;

        return (x >= left && x <= right && y >= bottom && y <= top);
    }

    // Move this GridLine to position (x,y) within the constraints of its upper and lower lines.
    // Where such lines exist, it keeps a margin of 15% plus one and a half line thicknesses
    // from them; otherwise it is bounded by 0 and 1.
    //
    public void moveTo(float x, float y) {

        float    tv, min, max;

        tv = this.horizontal ? y : x;

        min = (lowerLines == null) ? 0.0f : maxPosition(lowerLines) + 0.15f + thickness * 3 / 2;

        max = (upperLines == null) ? 1.0f : minPosition(upperLines) - 0.15f - thickness * 3 / 2;

        if (tv < min)
            tv = min;
        else if (tv > max)
            tv = max;

        this.position = tv;
    }

    public float getThickness() {
        // A line with lines on both sides is shared by two cells, so each cell gets half the
        // thickness.
        return (lowerLines != null && upperLines != null) ? thickness / 2 : thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    /**
     * Returns 1 when no line lies below 1, so it never yields a value above the end edge.
     */
    private float minPosition(GridLine[] lines) {
        float min = 1.0f;
        if (lines != null) {
            for (GridLine line : lines) {
                if (line.position < min)
                    min = line.position;
            }
        }
        return min;
    }

    /**
     * Returns 0 when no line lies above 0, so it never yields a value below the start edge.
     */
    private float maxPosition(GridLine[] lines) {
        float max = 0.0f;
        if (lines != null) {
            for (GridLine line : lines) {
                if (line.position > max)
                    max = line.position;
            }
        }
        return max;
    }
}
