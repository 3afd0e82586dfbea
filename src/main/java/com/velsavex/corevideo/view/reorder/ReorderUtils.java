package com.velsavex.corevideo.view.reorder;

import android.view.View;

import java.util.List;

public class ReorderUtils {

    public static void moveListItem(List list, int fromIndex, int toIndex) {
        // toIndex applies to the list after removal. For example, [a,b,c] moved 0→2 gives [b,c,a].
        Object item = list.remove(fromIndex);
        list.add(toIndex, item);
    }

    // get the width of the view div 2
    public static float getHalfWidth(View view) {
        // Integer division runs before conversion to float, so an odd width rounds down: width 5
        // gives 2.0.
        return Math.abs((view.getRight() - view.getLeft()) / 2);
    }

    // get the height of the view div 2
    public static float getHalfHeight(View view) {
        return Math.abs((view.getBottom() - view.getTop()) / 2);
    }
}
