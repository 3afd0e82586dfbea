/*
 * Maps each mode the inherited listener asks about to a class: the video generator screen, the Viv
 * codec service, or null for any other mode.
 */
package com.quanonix.videolib;

import com.quanonix.videolib.service.VivCodecService;
import com.velsavex.corevideo.OperationListener;

public class VivMediaActivity extends OperationListener {

	@Override
	protected Class<?> getActivityClass(int mode) {
		Class<?> activityClass = null;
		switch (mode) {
			case VIDEO_GENERATOR:
				activityClass = VideoGenerator.class;
				break;
			case VIDEO_SERVICE:
				activityClass = VivCodecService.class;
				break;
			default:
		}
		return activityClass;
	}
}
