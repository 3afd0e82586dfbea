/*
 * Callbacks an overlay view sends its host: surface setup stages, readiness, overlay selection,
 * removal and movement, a finished bitmap, record count changes and busy-layer toggling.
 */
package com.velsavex.corephoto.overlay.listener;

import android.graphics.Bitmap;

import com.velsavex.corephoto.overlay.gl.Overlay;

public interface OverlayListener {

	void onSurfaceCreated();
	void onSurfaceCreatedStarts();
	void onSurfaceCreatedEnds();

	void onViewReady();

	void onOverlaySelect(Overlay overlay);
	void onOverlayRemoved(Overlay overlay);
	void onOverlayMove(Overlay overlay);

	void onImageReady(Bitmap bitmap);

	void onRecordChange(int totalRecords);

	void showBusyLayer();
	void hideBusyLayer();
}
