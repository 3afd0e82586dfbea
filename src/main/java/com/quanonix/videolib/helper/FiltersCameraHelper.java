/*
 * Camera editor helper whose gallery step opens the gallery screen with the current outputPath.
 * Unlike the capture helper, it neither checks the path for null nor finishes the camera screen.
 */
package com.quanonix.videolib.helper;

import android.content.Intent;

import com.quanonix.videolib.GalleryActivity;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.impl.CameraEditor;

public class FiltersCameraHelper extends CameraEditor {

	public FiltersCameraHelper(BaseCameraActivity activity) {
		super(activity);
	}

	@Override
	protected void goGallery() {
		Intent intent = new Intent(activity, GalleryActivity.class);
		intent.putExtra("INTENT_OUT_PATH", outputPath);
		activity.startActivity(intent);
	}
}
