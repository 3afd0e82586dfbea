/*
 * Mirror menu helper with the same two entries as FlipHelper; a valid click first dismisses the
 * menu modal, then flips or rotates the selected BaseFilter and redraws.
 */
package com.velsavex.corephoto.ui.helper;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.R;

import java.util.ArrayList;

public class MirrorHelper extends MenuEditorBase {

    public MirrorHelper(EditorActivity activity, BaseGLView mSurfaceView) {
        super(activity, mSurfaceView);
    }

    @Override
    protected void onMenuClick(int position) {
        // For an out-of-range position, no selection or no surface view nothing happens, and the
        // modal stays open.
        if (position < menus.size() && selectedOverlay != null && mSurfaceView != null) {
            final CommandThumbSource menu = (CommandThumbSource) menus.get(position);
            // The modal is dismissed for every click that passes the checks, including codes the
            // switch ignores.
            dismissViewModal();
            // 207 and 208 toggle the horizontal and vertical flip, 209 calls rotate90, and any
            // other code changes nothing.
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
        // Built on the first call only; later calls keep the existing list.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new CommandThumb(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 207));
            menus.add(new CommandThumb(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 208));
        }
    }
}
