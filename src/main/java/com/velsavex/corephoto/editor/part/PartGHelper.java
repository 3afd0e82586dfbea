/*
 * Collage part for FitLayer cells: each tap on a cell either completes a pending swap or shows a
 * menu chosen by whether the cell holds a loaded image. Loaded cells get flip, rotate, change
 * photo, swap and effect or edit commands (menuState 1); empty cells get background color, camera
 * and gallery (menuState 2). Swapping takes two steps: command 201 sets swapPending, and the next
 * tapped cell is swapped with overlayIndex. overlayIndex also names the editor's output file, so
 * it follows the last selected or swapped cell.
 */
package com.velsavex.corephoto.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.RectF;

import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.layer.FitLayer;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.fbo.editor.OverlayEditGLView;
import com.velsavex.corephoto.fbo.editor.OverlayGLView;
import com.velsavex.corephoto.log.Logger;

import java.io.File;

public class PartGHelper extends CollageHelper {
    /**
     * Set after choosing swap; the next cell tap swaps instead of selecting, and onCancel clears
     * it.
     */
    private boolean swapPending;
    /**
     * Index of the last selected cell, used as the swap source and in the editor output file name.
     */
    private int overlayIndex;

    public PartGHelper(EditorActivity activity, OverlayGLView surfaceView) {
        super(activity, surfaceView);
    }

    @Override
    public void showMenu(Overlay openGLOverlay) {
        if (openGLOverlay != null && openGLOverlay instanceof FitLayer) {
            final FitLayer partGOverlay = (FitLayer) openGLOverlay;
            int newIndex = partGOverlay.getIndex();
            // E.g. cell 0 selected, swap chosen, then cell 2 tapped: cells 0 and 2 are swapped and
            // overlayIndex becomes 2, while the selected layer and menu stay as they were.
            if (swapPending) {
                ((OverlayGLView) mSurfaceView).swapImageOverlays(overlayIndex, newIndex);
                mSurfaceView.requestRender();
                overlayIndex = newIndex;
                swapPending = false;
            } else {
                Logger.logDebug("BaseUIHelper", "showMenu() selectedOverlay:" + selectedOverlay + " partGOverlay:" + partGOverlay);
                selectedOverlay = partGOverlay;
                currentEffectIndex = -1;
                curOpType = -1;
                overlayIndex = newIndex;

                Logger.logDebug("BaseUIHelper", "showMenu() menus.size:" + menus.size());
                // not show menu again if it's already on correct state
                if (partGOverlay.isLoaded() && menuState == 1 || !partGOverlay.isLoaded() && menuState == 2 && menus.size() > 0) {
                    //do nothing
                } else {
                    menus.clear();
                    // selectedOverlay was just set to this cell, so this is partGOverlay's loaded
                    // state.
                    if (((FitLayer) selectedOverlay).isLoaded()) {
                        menus.add(new CommandThumb(activity.getString(R.string.editor_collage_mirror_h), "thumbs/menus/flip_h.png", 207));
                        menus.add(new CommandThumb(activity.getString(R.string.editor_collage_mirror_v), "thumbs/menus/flip_v.png", 208));
                        menus.add(new CommandThumb(activity.getString(R.string.editor_action_rright), "thumbs/menus/menu_rotate_right.png", 209));
                        menus.add(new CommandThumb(activity.getString(R.string.editor_collage_change), "thumbs/menus/part_gallery.png", 203));
                        menus.add(new CommandThumb(activity.getString(R.string.editor_collage_swap), "thumbs/menus/menu_swap.png", 201));
                        // Large-memory devices get the effect menus inline, others the 204 edit
                        // entry.
                        if (DeviceUtils.isLargeMem(activity)) {
                            menus.addAll(effectMenus);
                        } else {
                            menus.add(new CommandThumb(activity.getString(R.string.editor_collage_edit), "thumbs/menus/menu_edit.png", 204));
                        }
                        menuState = 1;
                    } else {
                        menus.add(new CommandThumb(activity.getString(R.string.editor_collage_bgcolor), "thumbs/menus/menu_color.png", 206));
                        menus.add(new CommandThumb(activity.getString(R.string.editor_collage_camera), "thumbs/menus/part_camera.png", 205));
                        menus.add(new CommandThumb(activity.getString(R.string.editor_collage_gallery), "thumbs/menus/part_gallery.png", 202));
                        menuState = 2;
                    }
                    showMenu();
                }
            }
        } else {
            // A tap on anything but a FitLayer clears the selection, while a pending swap stays
            // pending.
            selectedOverlay = null;
        }
    }

    @Override
    protected void onMenuClick(int position) {
        Logger.logDebug("BaseUIHelper", "onMenuClick() position:" + position + " menu.size:" + menus.size());
        if (position < menus.size()) {
            final CommandThumbSource menu = (CommandThumbSource) menus.get(position);
            switch (menu.getCmd()) {
                // The picker opens only after the modal's dismiss animation ends, preset to the
                // cell's current background color; onColorChanged applies what is picked.
                case 206: {//bg color
                    final int bgColor = ((FitLayer) selectedOverlay).getBackgroundColor();
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showColorPickView(206, bgColor);
                        }
                    };
                    dismissViewModal(aniAdapter);
                }
                break;
                // The flag is set only once the dismiss animation ends, then a prompt asks the
                // user to tap the cell to swap with.
                case 201: {//swap
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            swapPending = true;
                            showText(activity.getString(R.string.str_select_to_swap));
                        }
                    };
                    dismissViewModal(aniAdapter);
                }
                break;
                case 202://gallery
                // Both the empty-cell gallery entry and the change-photo entry pick a photo with
                // request code 1002.
                case 203: {//pick from gallery
                    pickPhoto(1002);
                }
                break;
                default: {
                    super.onMenuClick(position);
                }
            }
        }
    }

    /**
     * Applies each picked color to the selected cell's background and redraws; the selection must
     * be the FitLayer set by showMenu.
     */
    @Override
    protected void onColorChanged(int color) {
        ((FitLayer) selectedOverlay).setBackgroundColor(color);
        mSurfaceView.requestRender();
    }

    @Override
    protected void prepareIntent(Intent intent) {
        RectF rectF = ((OverlayEditGLView) mSurfaceView).getViewPort();
        if (rectF != null) {
            float width = mSurfaceView.getWidth();
            float height = mSurfaceView.getHeight();

            // Viewport width over height in pixels, e.g. right 1.0 and bottom 0.5 on a 1080 by
            // 1080 view give 1080 / 540 = 2.0; with no viewport no ratio is sent.
            float whRatio = (rectF.right * width) / (rectF.bottom * height);
            intent.putExtra("INTENT_EDITOR_RATIO", whRatio);
        }
        intent.putExtra("INTENT_PATHS", new String[]{((FitLayer) selectedOverlay).getImagePath()});
        // Output goes to a cache file named by overlayIndex, e.g. .2.jpg for cell 2.
        intent.putExtra("INTENT_OUT_PATH", new File(activity.getCacheDir(), "." + overlayIndex + ".jpg").getAbsolutePath());
    }

    @Override
    public boolean onCancel() {
        // A pending swap is dropped before the base cancel resets menuState.
        swapPending = false;
        return super.onCancel();
    }
}
