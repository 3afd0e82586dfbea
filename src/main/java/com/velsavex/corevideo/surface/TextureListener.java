/*
 * Declares callbacks around a SurfaceTexture (surface ready, frame available, surface destroyed)
 * plus requestUpdate, on top of OverlayListener.
 */
package com.velsavex.corevideo.surface;

import android.graphics.SurfaceTexture;
import com.velsavex.corephoto.overlay.listener.OverlayListener;

public interface TextureListener extends OverlayListener {

    void onSurfaceReady(SurfaceTexture texture);

    void onFrameAvailable(SurfaceTexture texture);

    void requestUpdate();

    void onSurfaceDestroyed();
}
