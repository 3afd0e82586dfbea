/*
 * Menu editor with two option grids, effects and frames, plus three commands that act on a
 * SplitGLView surface. Menu taps dispatch on each thumb's command id assigned in loadMenus. Ids 1
 * and 2 close the modal view, and when its animation ends they load the matching list into curOps
 * and open the grid on the current pick. Ids 101 to 103 call the split view directly. Grid taps
 * store the picked CurveMeta as the current effect or frame and refresh the operations.
 */
package com.velsavex.corephoto.editor.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.render.SplitGLView;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.ui.helper.MenuEditorBase;

import java.util.ArrayList;

public class EffectFrameEditor extends MenuEditorBase {

	public EffectFrameEditor(EditorActivity activity, BaseGLView mSurfaceView) {
		super(activity, mSurfaceView);
	}
	
    @Override
    protected void initHelper(){
    	super.initHelper();
    	// Starts on the first effect and frame, so both lists must be non-empty by this point;
    	// get(0) throws on an empty list.
    	curEffect = effects.get(0);
    	curFrame = frames.get(0);
    }

	@Override
	protected void onMenuClick(int position) {
		// Positions past the end are ignored. The action is chosen by the thumb's command id, not
		// by its position.
		if (position < menus.size()) {
			final CommandThumbSource menu = (CommandThumbSource) menus.get(position);
			switch (menu.getCmd()) {

			case 1:
				// The grid setup waits for the end of the dismiss animation. indexOf gives -1 if
				// curEffect is not in effects.
				AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						curOps = effects;
						curOpIndex = effects.indexOf(curEffect);
						showOperationGrid(1);
					}

				};
				dismissViewModal(aniAdapter);
				break;
			case 2:
				aniAdapter = new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						curOps = frames;
						curOpIndex = frames.indexOf(curFrame);
						showOperationGrid(2);
					}

				};
				dismissViewModal(aniAdapter);
				break;
			case 101:
				((SplitGLView) mSurfaceView).restoreSplit();
				break;
			case 102:
				((SplitGLView) mSurfaceView).pauseSplit();
				break;
			case 103:
				((SplitGLView) mSurfaceView).resetSplit();
				break;

			default:
				break;

			}

		}
		
	}
	
	@Override
	protected void onOperationClick(int position) {
		CurveMeta op = curOps.get(position);
		// With curOpType 1 the pick becomes the current effect, and with 2 the current frame; any
		// other value only moves the selection index.
		switch (curOpType) {
		case 1:
			curEffect = op;
			break;
		case 2:
			curFrame = op;
			break;
		}
		curOpIndex = position;
		updateSelectedOp(false);
		updateOperations();
		
	}
	
	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// This is re-read on each resume, so values changed in settings apply when the editor
		// comes back.
		randomOpsSet = SettingsActivity.getRandomOpsValueSet(101,
				activity);
	}
	
	@Override
    public void onSurfaceCreated(){
    	updateOperations();
    }

	@Override
	protected void loadMenus() {
		// The order here fixes menu positions, and each command id must match a case in
		// onMenuClick.
		menus = new ArrayList<>();
		menus.add(new CommandThumb(activity
				.getString(R.string.editor_common_effect),
				"thumbs/menus/menu_effect.png",
				1));
		menus.add(new CommandThumb(activity
				.getString(R.string.editor_common_frame),
				"thumbs/menus/menu_frame.png",
				2));
		
		menus.add(new CommandThumb(activity
				.getString(R.string.editor_collage_mirror_h),
				"thumbs/menus/flip_h.png",
				101));
		menus.add(new CommandThumb(activity
				.getString(R.string.editor_collage_mirror_v),
				"thumbs/menus/flip_v.png",
				102));
		menus.add(new CommandThumb(activity
				.getString(R.string.editor_common_rotate),
				"thumbs/menus/menu_rotate_right.png",
				103));
	}
	
	

	

}
