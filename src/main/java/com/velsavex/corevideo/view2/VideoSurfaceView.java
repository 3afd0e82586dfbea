/*
 * Thin OverlayGLView subclass that adds nothing, only passing the context and texture listener to
 * its parent constructor.
 */
package com.velsavex.corevideo.view2;

import android.content.Context;

import com.velsavex.corevideo.view.base.OverlayGLView;
import com.velsavex.corevideo.surface.TextureListener;

public class VideoSurfaceView extends OverlayGLView {

    public VideoSurfaceView(Context context, TextureListener listener) {
        super(context, listener);
    }
}
