/*
 * Cover editor that is ShapeEditorActivity unchanged, reached from HomeWithCoverActivity.
 */
package com.quanonix.videolib;

import com.velsavex.corephoto.ShapeEditorActivity;

public class CoverEditorActivity extends ShapeEditorActivity {
}
