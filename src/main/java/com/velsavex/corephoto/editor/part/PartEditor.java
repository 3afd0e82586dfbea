/*
 * Edits a single collage cell. Tapping a cell calls showMenu, which builds commands according to
 * whether the cell holds a loaded image and records the cell's index in partIndex. onMenuClick
 * handles swap, background colour and photo picking, and passes other ids to CollageHelper. A swap
 * takes two taps: command 201 sets swapPending after the dismiss animation, and the next cell tap
 * swaps the two cells and clears the flag; onCancel clears it as well. prepareIntent fills the
 * intent used to edit the selected cell's image.
 */
package com.velsavex.corephoto.editor.part;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.RectF;

import com.velsavex.corephoto.CameraActivity;
import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.layer.ViewportLayer;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.fbo.editor.OverlayEditGLView;
import com.velsavex.corephoto.fbo.editor.OverlayGLView;

import java.io.File;

public class PartEditor extends CollageHelper {
	private int partIndex;
	private boolean swapPending;
	
    public PartEditor(CameraActivity activity, BaseGLView surfaceView) {
		super(activity, surfaceView);
	}
    
    @Override
	public void showMenu(Overlay openGLOverlay) {
		// Taps on nothing, or on an overlay that is not a cell, drop the selection and leave the
		// menu as it is.
		if (openGLOverlay == null || !(openGLOverlay instanceof ViewportLayer)) {
			selectedOverlay = null;
			return;
		}
		ViewportLayer partSOverlay = (ViewportLayer) openGLOverlay;
		int newIndex = partSOverlay.getIndex();
		
		// This is the second tap of a swap. For example, partIndex 0 followed by a tap on cell 2
		// swaps overlays 0 and 2 and leaves partIndex at 2. selectedOverlay and the menu stay
		// unchanged.
		if (swapPending) {
			((OverlayGLView)mSurfaceView).swapImageOverlays(partIndex, newIndex);
			mSurfaceView.requestRender();
			partIndex = newIndex;
			swapPending = false;
			return;
		}
		
		this.selectedOverlay = partSOverlay;
		this.currentEffectIndex = -1;
		this.curOpType = -1;
		this.partIndex = newIndex;
		// the menu for this kind of part is already shown
		if ((partSOverlay.isLoaded() && menuState == 1) || (!partSOverlay.isLoaded() && menuState == 2 && menus.size() > 0))
			return;

		// The menu is rebuilt only when the kind of cell changes. menuState 1 marks the
		// loaded-image menu and 2 the empty-cell menu. The empty-cell case also needs a non-empty
		// list before it skips the rebuild.
		menus.clear();
		if (((ViewportLayer) selectedOverlay).isLoaded()) {
			menus.add(new CommandThumb(activity
					.getString(R.string.editor_collage_mirror_h),
					"thumbs/menus/flip_h.png", 207));
			menus.add(new CommandThumb(activity
					.getString(R.string.editor_collage_mirror_v),
					"thumbs/menus/flip_v.png", 208));
			menus.add(new CommandThumb(activity
					.getString(R.string.editor_action_rright),
					"thumbs/menus/menu_rotate_right.png", 209));
			menus.add(new CommandThumb(activity
					.getString(R.string.editor_collage_change),
					"thumbs/menus/part_gallery.png", 203));
			menus.add(new CommandThumb(activity
					.getString(R.string.editor_collage_swap),
					"thumbs/menus/menu_swap.png", 201));
			// Large-memory devices get effectMenus inline, while others get the single edit
			// command 204 instead.
			if (DeviceUtils.isLargeMem(activity)) {
				menus.addAll(effectMenus);
			} else {
				menus.add(new CommandThumb(activity
						.getString(R.string.editor_collage_edit),
						"thumbs/menus/menu_edit.png", 204));
			}
			menuState = 1;
		} else {
			menus.add(new CommandThumb(activity
					.getString(R.string.editor_collage_bgcolor),
					"thumbs/menus/text_color.png", 206));
			menus.add(new CommandThumb(activity
					.getString(R.string.editor_collage_camera),
					"thumbs/menus/part_camera.png", 205));
			menus.add(new CommandThumb(activity
					.getString(R.string.editor_collage_gallery),
					"thumbs/menus/part_gallery.png", 202));
			menuState = 2;
		}
		showMenu();
	}
    
    @Override
	protected void onMenuClick(int position) {
		if (position < menus.size()) {
			final CommandThumbSource menu = (CommandThumbSource) menus.get(position);
			switch (menu.getCmd()) {
			case 201:
				AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						swapPending = true;
						showText(activity
								.getString(R.string.str_select_to_swap));
					}

				};
				dismissViewModal(aniAdapter);
				break;

			case 206:
				aniAdapter = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// The colour picker opens on the selected cell's current background
						// colour.
						int bgColor = ((ViewportLayer) selectedOverlay).getBackgroundColor();
						showColorPickView(206, bgColor);
					}

				};
				dismissViewModal(aniAdapter);
				
				break;

			case 202:
			// Filling an empty cell and replacing a loaded image use the same pick request.
			case 203:
				pickPhoto(1002);
				break;

				
			default:
				super.onMenuClick(position);
				break;
			}
		}

	}
    
    @Override
	protected void onColorChanged(int color) {
    	((ViewportLayer) selectedOverlay).setBackgroundColor(color);
		mSurfaceView.requestRender();
	}
    
    @Override
    protected void prepareIntent(Intent intent) {
    	
    	// The ratio is right×width divided by bottom×height. For example, right 0.5 and bottom 0.5
    	// on a 1080×1920 view give 540/960 = 0.5625. When there is no viewport, no ratio extra is
    	// sent.
    	RectF rectF = ((OverlayEditGLView)mSurfaceView).getViewPort();
		if(rectF != null){
			float ww = rectF.right * mSurfaceView.getWidth();
			float wh = rectF.bottom * mSurfaceView.getHeight();
			
			float whR = ww / wh;
			intent.putExtra("INTENT_EDITOR_RATIO", whR);
		}
		
		intent.putExtra("INTENT_FILTERS_EDITOR_MODE",
				102);
		intent.putExtra("INTENT_PATHS",
				new String[] { ((ViewportLayer) selectedOverlay)
						.getImagePath() });
		// Output goes to one cache file per cell index, for example ".3.jpg" for partIndex 3.
		intent.putExtra("INTENT_OUT_PATH",
				new File(activity.getCacheDir(), "." + partIndex
						+ ".jpg").getAbsolutePath());
    
	}
    
	@Override
	public boolean onCancel() {
		// Clearing the pending flag means the next cell tap selects normally instead of swapping.
		swapPending = false;
		return super.onCancel();
	}
}
