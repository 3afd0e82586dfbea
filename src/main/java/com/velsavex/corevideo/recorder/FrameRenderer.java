package com.velsavex.corevideo.recorder;

import android.graphics.SurfaceTexture;

/**
 * Defines the interaction between the encoder & renders that actually renders the frames
 */
public interface FrameRenderer {

	/**
	 * Called once the encoding surface exists, before any frames are drawn.
	 */
	void onSurfaceCreated();

	/**
	 * timeDelta is whatever the encoder passes in for the frame.
	 */
	void onDrawFrame(SurfaceTexture surfaceTexture, long timeDelta);
}
