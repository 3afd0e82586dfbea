/*
 * Contract for grid adapters that can move an item between positions.
 */
package com.velsavex.corevideo.view.reorder;

public interface Reorderable {
    void moveItem(int fromPosition, int toPosition);

    int getColumnCount();
}
