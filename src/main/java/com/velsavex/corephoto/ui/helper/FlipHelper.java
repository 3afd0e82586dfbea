/*
 * Flip menu helper: it builds a two-entry menu, horizontal and vertical mirror, once, and on click
 * flips the selected BaseFilter and asks the surface view to redraw.
 */
package com.velsavex.corephoto.ui.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.R;

import java.util.ArrayList;

public class FlipHelper extends MenuEditorBase {
    public FlipHelper(EditorActivity activity, BaseGLView surfaceView) {
        super(activity, surfaceView);
    }

    @Override
    protected void onMenuClick(int position) {
        // Clicks are ignored when the position is out of range, nothing is selected or there is no
        // surface view.
        if (position < menus.size() && selectedOverlay != null && mSurfaceView != null) {
            final CommandThumbSource menu = (CommandThumbSource) menus.get(position);
            // 207 and 208 toggle the horizontal and vertical flip, 209 calls rotate90, and any
            // other code does nothing.
            switch (menu.getCmd()) {
                case 207: {
                    if (selectedOverlay != null) {
                        ((BaseFilter) selectedOverlay).toggleFlipHorizontal();
                    }
                    mSurfaceView.requestRender();
                }
                break;

                case 208: {
                    ((BaseFilter) selectedOverlay).toggleFlipVertical();
                    mSurfaceView.requestRender();
                }
                break;
                case 209: {
                    ((BaseFilter) selectedOverlay).rotate90();
                    mSurfaceView.requestRender();
                }
                break;
                default: {
                    break;
                }
            }
        }
    }

    @Override
    protected void loadMenus() {
        // The list is built only on the first call, so repeated loads keep the same entries.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new CommandThumb(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 207));
            menus.add(new CommandThumb(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 208));
        }
    }
}
