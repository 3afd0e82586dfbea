/*
 * Two static helpers for bitmaps: a proportional resize that releases the source, and a PNG writer
 * that leaves the bitmap alive.
 */
package com.velsavex.corephoto.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Static bitmap helpers that, unlike AppUtils.saveBitmap, keep the alpha channel.
 */
public class BitmapUtils {

    /**
     * Returns a filtered copy with both sides multiplied by scale, e.g. 0.5 turns 400x300 into
     * 200x150. The input bitmap is recycled whenever a new copy is made, so callers must use only
     * the returned bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Math.round, so 401 px at 0.5 becomes 201. A side that rounds to 0 makes
        // createScaledBitmap throw.
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can hand back the input itself when the size is unchanged; recycling
        // it then would destroy the result.
        if (scaled != bitmap) bitmap.recycle();
        return scaled;
    }

    /**
     * Written as PNG whatever extension outputPath has, so transparent pixels stay transparent.
     * The bitmap is neither recycled nor announced to the media scanner.
     */
    public static void saveBitmap(Bitmap bitmap, String outputPath) throws IOException {
        OutputStream output = new FileOutputStream(outputPath);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            // Flushed before close; the finally block closes the stream even if compress throws.
            output.flush();
        } finally {
            output.close();
        }
    }
}
