/*
 * Photo editor helper that only passes its editor activity to the parent constructor.
 */
package com.quanonix.videolib.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.impl.PhotoEditor;

public class FiltersEditorHelper extends PhotoEditor {
	public FiltersEditorHelper(EditorActivity activity) {
		super(activity);
	}
}
