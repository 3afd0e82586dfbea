/*
 * Collage part for OverlayLayer selections: it builds a menu with horizontal and vertical mirror
 * plus either the effect menus or an edit entry, and fills the editor intent with the selected
 * image. Choosing edit goes through CollageHelper.onMenuClick to openEditor, which calls
 * prepareIntent here.
 */
package com.velsavex.corephoto.editor.part;

import android.content.Intent;

import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.render.CollageGLView;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.layer.OverlayLayer;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.log.Logger;

import java.io.File;

public class PartFHelper extends CollageHelper {

    public PartFHelper(EditorActivity activity, BaseGLView surfaceView) {
        super(activity, surfaceView);
    }

    /**
     * Slider progress has no effect in this part.
     */
    @Override
    protected void onProgressChanged(float progress) {

    }

    @Override
    public void randomOperations() {
        // Picks a random effect into curEffect and sends it straight to the surface view.
        randomEffect();
        mSurfaceView.setOperation(curEffect);
    }

    @Override
    protected void prepareIntent(Intent intent) {
        // With no selection the intent gets no mode, paths or output file.
        if (selectedOverlay != null) {
            // The collage view is told which overlay is being edited, mode 101 and the single
            // image path are passed, and output goes to a cache file named by the id, e.g. id 3
            // gives .3.jpg in the cache directory.
            int selectedOverlayId = ((OverlayLayer) selectedOverlay).getOverlayId();
            ((CollageGLView) mSurfaceView).setCurOverlayId(selectedOverlayId);

            intent.putExtra("INTENT_FILTERS_EDITOR_MODE", 101);
            intent.putExtra("INTENT_PATHS", new String[]{((OverlayLayer) selectedOverlay).getImagePath()});
            intent.putExtra("INTENT_OUT_PATH", new File(activity.getCacheDir(), "." + selectedOverlayId + ".jpg").getAbsolutePath());
        }

    }

    @Override
    public void showMenu(Overlay overlay) {
        Logger.logDebug("BaseUIHelper", "PartFPhotoHelper showMenu() ");
        if (overlay != null && overlay instanceof OverlayLayer) {
            selectedOverlay = overlay;
            // Selecting a layer clears the current effect index and operation type.
            currentEffectIndex = -1;
            curOpType = -1;
            // The list is rebuilt only when it is not already the layer menu (state 1) or is
            // empty, so tapping another layer keeps the shown menu.
            if (menuState != 1 || menus.size() <= 0) {
                menus.clear();
                menus.add(new CommandThumb(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 207));
                menus.add(new CommandThumb(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 208));
                // Devices that DeviceUtils reports as large-memory get the effect menus inline;
                // others get command 204, which opens the collage editor.
                if (DeviceUtils.isLargeMem(activity)) {
                    menus.addAll(effectMenus);
                } else {
                    menus.add(new CommandThumb(activity.getString(R.string.editor_collage_edit), "thumbs/menus/menu_edit.png", 204));
                }
                menuState = 1;
                showMenu();
            }
        } else {
            // Any other selection, including null, clears the selection without touching the menu.
            selectedOverlay = null;
        }
    }
}
