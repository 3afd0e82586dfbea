/*
 * Editor helper whose instance gallery and settings steps call two static launchers, which other
 * helpers also call with their own activity, output path or mode. The gallery launcher opens the
 * photo preview for a result with request code 1. The settings launcher opens the shared settings
 * screen with the given mode and a fixed type of 1.
 */
package com.quanonix.videolib.helper.base;

import android.app.Activity;
import android.content.Intent;

import com.quanonix.videolib.EditorAndCameraSettingsActivity;
import com.quanonix.videolib.PhotoPreviewActivity;
import com.quanonix.videolib.base.BaseEditorActivity;
import com.velsavex.corephoto.camera.ui.BaseEditorHelper2;

public class BaseEditorHelper extends BaseEditorHelper2 {
	public BaseEditorHelper(BaseEditorActivity activity) {
		super(activity);
	}

	@Override
	protected void goGallery() {
		goGallery(activity, outputPath);
	}

	@Override
	protected void goSettings() {
		// Mode 11 is the value this base helper passes; the subclasses pass their own modes.
		goSettings(activity, 11);
	}

	public static void goGallery(Activity activity, String outputPath) {
		Intent intent = new Intent(activity, PhotoPreviewActivity.class);
		intent.putExtra("INTENT_OUT_PATH", outputPath);
		activity.startActivityForResult(intent, 1);
	}

	public static void goSettings(Activity activity, int mode) {
		Intent intent = new Intent(activity, EditorAndCameraSettingsActivity.class);
		intent.putExtra("INTENT_SETTINGS_MODE", mode);
		intent.putExtra("INTENT_SETTINGS_TYPE", 1);
		activity.startActivity(intent);
	}
}
