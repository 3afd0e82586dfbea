/*
 * Drives the collage part's bottom menu: it reads the collage editor and camera activity classes
 * from string resources, handles the flip, rotate, camera and edit commands shared by its
 * subclasses, and replays saved effects onto every loaded layer. Menu clicks arrive in
 * onMenuClick, which either changes the selected FlipRotateLayer and asks for a redraw or starts
 * another activity for a result, and any other command code falls through to the base helper.
 * menuState is shared with PartFHelper and PartGHelper, which rebuild their menu when it does not
 * match the selected layer, and onCancel resets it to 0 so their next selection rebuilds the list.
 */
package com.velsavex.corephoto.editor.part;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.layer.FlipRotateLayer;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.fbo.editor.OverlayEditGLView;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.ui.helper.EditorPartHelper;
import com.velsavex.corephoto.util.AppUtils;

import java.util.List;

public class CollageHelper extends EditorPartHelper {
    /**
     * Stays null when the resource string is empty or names no loadable class.
     */
    private Class<?> editorActivity;
    private Class<?> cameraActivity;
    protected int menuState;

    public CollageHelper(EditorActivity activity, BaseGLView surfaceView) {
        super(activity, surfaceView);
        //init edit and camera class
        String editorClass = activity.getString(R.string.activity_collage_editor);
        // An empty resource leaves the class null, and a failed lookup only prints the stack
        // trace, so the constructor does not throw here.
        if (editorClass != null && !"".equals(editorClass)) {
            try {
                editorActivity = Class.forName(editorClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        String cameraClass = activity.getString(R.string.activity_collage_camera);
        if (cameraClass != null && !"".equals(cameraClass)) {
            try {
                cameraActivity = Class.forName(cameraClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Inherited size values set for this part: text size 20 and padding 10.
        textSize = 20;
        paddingSize = 10;
    }



    @Override
    public void onOK() {
        // Only a FlipRotateLayer supplies the textures handed to the base onOK through effectOps;
        // with any other selection, or none, confirming does nothing.
        if (selectedOverlay != null && selectedOverlay instanceof FlipRotateLayer) {
            effectOps = ((FlipRotateLayer) selectedOverlay).getTextures();
            super.onOK();
        }
    }

    @Override
    public boolean onCancel() {
        // Resetting menuState to 0 matches neither menu state used by the subclasses, so their
        // next showMenu rebuilds the menu list instead of keeping the old one.
        boolean anythingDismiss = super.onCancel();
        menuState = 0;
        return anythingDismiss;
    }

    @Override
    public void restoreEffects() {
        Logger.logDebug("BaseUIHelper", "restoreEffects()");
        final List<Overlay> overlays = ((OverlayEditGLView) mSurfaceView).getOverlays();
        if (overlays != null) {
            // The replay runs as an event queued on the surface view, so it happens after this
            // method returns rather than during it.
            mSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // The selection is swapped to each loaded layer so the base reapplyEffects
                    // targets it, then restored so the user's selection is unchanged.
                    Overlay tempSelectedOverlay = ((OverlayEditGLView) mSurfaceView).getSelectedOverlay();
                    for (Overlay overlay : overlays) {
                        // Layers that are not FlipRotateLayer, or are not yet loaded, are skipped,
                        // so only images with textures get their effects replayed.
                        if (overlay != null && overlay instanceof FlipRotateLayer && ((FlipRotateLayer) overlay).isLoaded()) {
                            // effectOps is pointed at this layer's textures before each base
                            // reapplyEffects call, so every layer is replayed with its own
                            // textures.
                            effectOps = ((FlipRotateLayer) overlay).getTextures();
                            ((OverlayEditGLView) mSurfaceView).setSelectedOverlay(overlay);
                            CollageHelper.super.reapplyEffects();
                        }
                    }
                    ((OverlayEditGLView) mSurfaceView).setSelectedOverlay(tempSelectedOverlay);
                }
            });
        }
    }


    @Override
    protected void onMenuClick(int position) {
        Logger.logDebug("BaseUIHelper", "onMenuClick() position:" + position + " menu.size:" + menus.size());
        // A position past the end of the menu list is ignored.
        if (position < menus.size()) {
            final CommandThumbSource menu = (CommandThumbSource) menus.get(position);
            switch (menu.getCmd()) {
                // 205 opens the camera and 204 the collage editor; 207, 208 and 209 toggle the
                // horizontal flip, toggle the vertical flip or call rotate90 on the selected
                // layer, cast to FlipRotateLayer, and then request a redraw.
                case 205: {
                    openCamera();
                }
                break;
                case 204: {
                    openEditor();
                }
                break;
                case 207: { //Flip H
                    if (selectedOverlay != null) {
                        ((FlipRotateLayer) selectedOverlay).toggleFlipHorizontal();
                        mSurfaceView.requestRender();
                    }
                }
                break;

                case 208: {
                    if (selectedOverlay != null) {
                        ((FlipRotateLayer) selectedOverlay).toggleFlipVertical();
                        mSurfaceView.requestRender();
                    }
                }
                break;
                case 209: {
                    if (selectedOverlay != null) {
                        ((FlipRotateLayer) selectedOverlay).rotate90();
                        mSurfaceView.requestRender();
                    }
                }
                break;
                // Any other command code is handled by the base helper.
                default:
                    super.onMenuClick(position);
            }

        }
    }

    protected void openCamera() {
        // Without the CAMERA permission only a toast is shown, and no permission request is made
        // here; request code 1001 marks the camera result.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {// Permission is granted
            Intent intent = new Intent(activity, cameraActivity);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            activity.startActivityForResult(intent, 1001);
        } else {
            AppUtils.showToast(activity, "No permission to open camera.");
        }
    }

    protected void openEditor() {
        // Request code 2001 marks the editor result; the subclass adds its paths and extras in
        // prepareIntent before the done flag is set.
        Intent intent = new Intent(activity, editorActivity);
        prepareIntent(intent);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        activity.startActivityForResult(intent, 2001);
    }

    //to be override
    protected void prepareIntent(Intent intent) {

    }
}
