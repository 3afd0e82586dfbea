/*
 * Blurs a bitmap with a separable box filter whose cost per pixel does not depend on the radius.
 * applyBlur copies the pixels into an int array and calls blurRowsTransposed twice. The first pass
 * blurs rows and writes them as columns of a second array. The second pass does the same with
 * width and height swapped, so the result lands back in the first array in the original
 * orientation. Two w*h int buffers are held during the blur.
 */
package com.velsavex.corephoto.util;

import android.graphics.Bitmap;

/**
 * Box blur in plain Java, for small bitmaps such as the 100-pixel-wide video background preview.
 */
public class BlurUtil {

    /**
     * Averages every pixel with its neighbours up to radius pixels away, first along rows, then
     * along columns; pixels beyond the border repeat the edge pixel. All four ARGB channels are
     * blurred.
     *
     * @param radius            in pixels; below 1 the bitmap is left unchanged
     * @param canReuseInBitmap  true blurs sentBitmap itself, which must then be mutable; false
     *                          blurs a mutable copy and leaves sentBitmap untouched
     * @return the blurred bitmap: sentBitmap itself or the copy
     */
    public static Bitmap applyBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            // The copy is made even when radius is below 1, so in this mode the caller always gets
            // a bitmap other than sentBitmap.
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }

        if (radius < 1) {
            return bitmap;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] transposed = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);

        // Each pass blurs rows and writes them as columns, so the second pass blurs the original
        // columns and turns the image back to its own orientation.
        blurRowsTransposed(pixels, transposed, w, h, radius);
        blurRowsTransposed(transposed, pixels, h, w, radius);

        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs each row of src (w x h) with a running sum over 2 * radius + 1 pixels and writes the
     * result transposed into dst, which is then h x w.
     */
    private static void blurRowsTransposed(int[] src, int[] dst, int w, int h, int radius) {
        // Example with radius 1 and the row 10, 20, 30: the first window reads 10, 10, 20 with the
        // edge repeated, giving 40/3 = 13. Sliding drops 10 and adds 30 for 60/3 = 20. It then
        // drops 10 and adds the repeated 30 for 80/3 = 26.
        int window = radius * 2 + 1;
        int last = w - 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sumA = 0, sumR = 0, sumG = 0, sumB = 0;
            for (int i = -radius; i <= radius; i++) {
                // Clamped reads repeat the edge pixel, so a radius wider than the row still works.
                int c = src[row + Math.min(Math.max(i, 0), last)];
                // The unsigned shift keeps alpha positive; the colour channels are shifted, then
                // masked to 8 bits.
                sumA += c >>> 24;
                sumR += (c >> 16) & 0xff;
                sumG += (c >> 8) & 0xff;
                sumB += c & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Integer division truncates, so every averaged channel rounds down. dst[x * h +
                // y] stores pixel (x, y) as row x of an image h wide.
                dst[x * h + y] = ((sumA / window) << 24) | ((sumR / window) << 16)
                        | ((sumG / window) << 8) | (sumB / window);

                // Slide the window one pixel to the right.
                int out = src[row + Math.max(x - radius, 0)];
                int in = src[row + Math.min(x + radius + 1, last)];
                sumA += (in >>> 24) - (out >>> 24);
                sumR += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sumG += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sumB += (in & 0xff) - (out & 0xff);
            }
        }
    }
}
