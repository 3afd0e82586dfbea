/*
 * Gives adapter items stable ids from a counter in registration order, keyed by the item itself,
 * so an item keeps its id however its position changes.
 */
package com.velsavex.corevideo.view.reorder;

import android.widget.BaseAdapter;

import java.util.HashMap;

public abstract class ReorderableBaseAdapter extends BaseAdapter implements Reorderable {
    //id会用来标识位置改变
    private int nextItemId = 0;
    private HashMap<Object, Integer> itemIds = new HashMap<Object, Integer>();

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    protected void registerItemId(Object item) {
        itemIds.put(item, nextItemId++);
    }

    /**
     * 使用itemIds实现
     */
    @Override
    public final long getItemId(int position) {
        // Positions outside the list yield -1.
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        Object item = getItem(position);
        return itemIds.get(item);
    }
}
