/*
 * Photo view that wraps each given image path in a PingPongFilter and keeps the first overlay in
 * the list as the scene.
 */
package com.velsavex.corephoto.render;

import android.content.Context;

import com.velsavex.corephoto.fbo.editor.OverlayGLView;
import com.velsavex.corephoto.gpu.filter.PingPongFilter;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.listener.OverlayListener;

public class ImageGLView extends OverlayGLView {

    public ImageGLView(Context context, OverlayListener callback) {
        super(context, callback);
    }

    @Override
    public void addImages(String... imagePaths) {
        if (imagePaths != null) {
            for (String path : imagePaths) {
                BaseFilter overlay = new PingPongFilter(path, 0, 0, 1);
                imageOverlays.add(overlay);
            }

            // A null array adds nothing and leaves scene as it was; each non-null call points
            // scene at the first overlay in the list, and an empty array makes get(0) throw
            // IndexOutOfBoundsException.
            scene = (BaseFilter) imageOverlays.get(0);
        }
    }
}
