/*
 * Releases the pixel memory of a bitmap-backed drawable through Bitmap.recycle, so a large image
 * need not wait for garbage collection.
 */
package com.velsavex.corephoto.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Frees the bitmap behind a view's drawable before the view is reused or removed.
 */
public class DrawableRecycler {

    /**
     * Recycles the bitmap of a BitmapDrawable; null (a view without background) and other
     * drawables are left alone. The drawable must not be drawn afterwards.
     */
    public static void recycle(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The isRecycled check makes a second call on the same bitmap do nothing, and a
            // BitmapDrawable without a bitmap is skipped.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
