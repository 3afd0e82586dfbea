/*
 * Adapter over a fixed list of strings laid out in a set number of columns, where dragging
 * reorders the backing list. Each string gets an id at construction, so ids follow strings across
 * moves.
 */
package com.velsavex.corevideo.view.reorder;

import android.content.Context;

import java.util.ArrayList;

public abstract class ReorderGridAdapter extends ReorderableBaseAdapter {

    private Context context;
    private ArrayList<Object> items = new ArrayList<Object>();
    private int columnCount;

    public ReorderGridAdapter(Context context, String[] items, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        addItems(items);
    }

    private void addItems(String[] items) {
        for (String item : items) {
            registerItemId(item);
            this.items.add(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * A target at or past the end is ignored; e.g. [a,b,c] with moveItem(0,2) removes a and
     * reinserts it, giving [b,c,a].
     */
    @Override
    public void moveItem(int fromPosition, int toPosition) {
        if (toPosition < getCount()) {
            ReorderUtils.moveListItem(items, fromPosition, toPosition);
            notifyDataSetChanged();
        }
    }

    protected Context getContext() {
        return context;
    }
}
