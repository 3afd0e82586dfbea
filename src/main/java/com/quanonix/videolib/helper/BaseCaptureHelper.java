/*
 * Overrides the player hand-off so that a captured video opens the gallery screen instead, and the
 * capture screen closes.
 */
package com.quanonix.videolib.helper;

import android.content.Intent;

import com.quanonix.videolib.GalleryActivity;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corevideo.capture.VideoCaptureHelper;

public class BaseCaptureHelper extends VideoCaptureHelper {

	public BaseCaptureHelper(BaseCameraActivity activity) {
		super(activity);
	}

	@Override
	protected void goVideoPlayer(String videoPath) {
		Intent intent = new Intent(activity, GalleryActivity.class);
		// With a null path the extra is left out, and the gallery opens without it.
		if (videoPath != null) {
			intent.putExtra("INTENT_OUT_PATH", videoPath);
		}
		activity.startActivity(intent);
		// Finishing after the start removes the capture screen from the back stack.
		activity.finish();
	}
}
