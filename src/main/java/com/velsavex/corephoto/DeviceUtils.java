/*
 * Static helpers that read the screen size in pixels from the current display metrics and sort the
 * device by the heap the system grants this app. Each check asks the ActivityManager again rather
 * than caching a value, so the calls share no state.
 */
package com.velsavex.corephoto;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Base application of the editors, and the screen-size and memory helpers their screens use.
 * The memory classes are thresholds on the heap the system grants this app (MB): each one holds
 * for that size and above, so a large-memory device is also medium and small.
 */
public class DeviceUtils extends Application {
    /**
     * Example: a memory class of 192 passes isMediumMem and isSmallMem but not isLargeMem.
     */
    private static final int LARGE_MEM_MB = 256;
    private static final int MEDIUM_MEM_MB = 128;
    private static final int SMALL_MEM_MB = 64;

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static boolean isLargeMem(Context context) {
        return getMemoryClass(context) >= LARGE_MEM_MB;
    }

    public static boolean isMediumMem(Context context) {
        return getMemoryClass(context) >= MEDIUM_MEM_MB;
    }

    public static boolean isSmallMem(Context context) {
        return getMemoryClass(context) >= SMALL_MEM_MB;
    }

    /** Below the small class: images are decoded at a reduced size. */
    public static boolean isTrimMem(Context context) {
        // True only below 64 MB, e.g. for a memory class of 48.
        return !isSmallMem(context);
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The per-app heap limit in megabytes that the system reports for this device.
     */
    private static int getMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass();
    }
}
