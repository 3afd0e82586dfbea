/*
 * Photo reorder screen that reuses the core video PhotoReorderActivity unchanged.
 */
package com.quanonix.videolib;

public class PhotoReorderActivity extends com.velsavex.corevideo.PhotoReorderActivity {
}
