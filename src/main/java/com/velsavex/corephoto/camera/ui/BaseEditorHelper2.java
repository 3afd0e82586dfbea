/*
 * Drives the main photo editor screen. It reads the input image paths, an output path and a finish
 * flag from the launching Intent, then builds the OpenGL overlay view. Menu taps, overlay
 * selections and touches on two handle images are routed to that view and to a set of part
 * helpers. curPartHelper records which helper owns the menu: it starts as this object, menu
 * commands and overlay selection swap it, and back or OK return it here. Saving is asynchronous:
 * saveEdit asks the surface for a capture, and onImageReady writes the bitmap, then either returns
 * the path to the caller or opens the gallery.
 */
package com.velsavex.corephoto.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.fbo.editor.OverlayGLView;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.gpu.filter.FlipRotateFilter;
import com.velsavex.corephoto.gpu.filter.RotateFilter;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.editor.part.CollageHelper;
import com.velsavex.corephoto.sticker.StickerCategoryFragment;
import com.velsavex.corephoto.sticker.TextEditorFragment;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.thumb.resolution.ResolutionThumbSource;
import com.velsavex.corephoto.ui.helper.EditorPartHelper;
import com.velsavex.corephoto.ui.helper.FlipHelper;
import com.velsavex.corephoto.ui.helper.MenuEditorBase;
import com.velsavex.corephoto.ui.helper.MirrorHelper;
import com.velsavex.corephoto.ui.helper.PatternPartHelper;
import com.velsavex.corephoto.util.OptionLists;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.PrefsManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BaseEditorHelper2 extends MenuEditorBase {
	protected static final String TAG = "BaseEditorHelper";

	/**
	 * The helper whose menu is showing. It equals this when the main menu is active, which is how
	 * onBackPressed and onOKPressed tell whether to step back to the main menu or to exit.
	 */
	protected MenuEditorBase curPartHelper;
	protected MenuEditorBase partEditorHelper;
	protected MenuEditorBase partPatternHelper;
	protected MenuEditorBase partStickerHelper;
	protected MenuEditorBase partTextHelper;


	/**
	 * Set by saveEdit and read later on the UI thread in onImageReady to decide whether the saved
	 * capture ends the session.
	 */
	protected boolean goingToFinish;
	/**
	 * When true, onImageReady saves one file per entry of curOps, selecting each entry in turn,
	 * instead of finishing after one save.
	 */
	protected boolean screenShotMode = false;
	//**************************** Start Photo Editor Fields *******************************
	private final static int MAX_STICKER_COUNT = 10;
	/**
	 * Paths from the Intent. Index 0 is replaced on change or crop, and a path is removed when its
	 * overlay is removed.
	 */
	protected List<String> inputPaths;
	/**
	 * The path handed to the crop screen as input.
	 */
	private String orgInputPath; //for cropping etc
	protected ImageView rotateHandler;
	protected ImageView removeHandler;
	/**
	 * True only while the selected overlay is a RotateFilter or FlipRotateFilter; moveHandlers
	 * places the handles on screen only then.
	 */
	protected boolean enableHandle;
	/**
	 * Filled on ACTION_DOWN so raw screen coordinates can be turned into surface-view coordinates
	 * for the rest of the gesture.
	 */
	private int[] surfaceViewCoord = new int[2];
	/**
	 * Gesture state from ACTION_DOWN: finger distance from the overlay centre, the starting
	 * rotation, the finger offset vector, the centre in view pixels and the starting scales. Moves
	 * are computed against these, so rounding does not build up.
	 */
	private float mLastDisc;
	private float mLastAngle;
	private float mLastVectorX;
	private float mLastVectorY;
	private float mCenterX;
	private float mCenterY;
	private float mLastScaleX;
	private float mLastScaleY;
	/**
	 * Width of the rotate handle, read after the first layout pass and used to centre both handles
	 * on their corner points; it stays 0 until that pass runs.
	 */
	private int handlerSize;
	//**************************** End Photo Editor Fields *******************************

	//**************************** Start Common Fields *******************************
	private int curEffectIndex;
	protected boolean isImageSaved;
	/**
	 * From the Intent: when true, a finished save hands the output path back to the caller and
	 * closes the activity instead of opening the gallery.
	 */
	protected boolean doneToFinish;
	private TextEditorFragment textFrag;
	private StickerCategoryFragment stickerFrag;
	//**************************** End Common Fields *******************************

	public boolean isImageSaved() {
		return isImageSaved;
	}

	public BaseEditorHelper2(EditorActivity activity) {
		super(activity);

		//setup the handle for resizing and rotation
		rotateHandler = (ImageView)activity.findViewById(R.id.overlay_handle);
		removeHandler = (ImageView)activity.findViewById(R.id.overlay_handle_remove);
		//move it off screen once the w and h has been determined
		rotateHandler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The width is only known after layout, so it is read here; -3000 parks both
				// handles off screen until an overlay is selected.
				handlerSize = rotateHandler.getWidth();
				rotateHandler.setX(-3000);
				removeHandler.setX(-3000);
				// removeOnGlobalLayoutListener exists only from API 16; older versions need the
				// deprecated name. Removing the listener makes this run once.
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					rotateHandler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					rotateHandler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		//
		rotateHandler.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onHandleTouch(event);
			}
		});
		removeHandler.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onRemoveHandleTouch(event);
			}
		});
		//
		inputPaths = new ArrayList<String>();
		// Only the first path is kept as orgInputPath; an empty array leaves it null, so a crop
		// would then get a null input path.
		if(activity.getIntent().getExtras() != null && activity.getIntent().getStringArrayExtra("INTENT_PATHS") != null){
			String[] paths = activity.getIntent().getStringArrayExtra("INTENT_PATHS");
			inputPaths.addAll(Arrays.asList(paths));
			if(inputPaths.size() > 0){
				//save orgInputPath for backup
				orgInputPath = inputPaths.get(0);
			}
		}
		outputPath = activity.getIntent().getStringExtra("INTENT_OUT_PATH");
		// Without a caller-supplied path, a timestamped JPEG in the app root folder is used.
		if(outputPath == null){
			outputPath = new File(AppUtils.getInstance().getRootFolder(), AppUtils.formatTimestamp()+".jpg").getAbsolutePath();
		}
		if(activity.getIntent().getExtras() != null){
			doneToFinish = activity.getIntent().getExtras().getBoolean("INTENT_DONE_TO_FINISH");
		}

		// The editor helper is built before the surface view, so setSurfaceView below hands it the
		// view once it exists.
		createEditorHelper();
		createSurfaceView();   //create OverlayGlView
		addSurfaceView();
		//
		((EditorPartHelper)partEditorHelper).setSurfaceView(mSurfaceView);
		//create TextEditorFragment
		textFrag = new TextEditorFragment();
		// The text editor produces an image path, which is added as a text overlay.
		textFrag.setOnSaveListener(new TextEditorFragment.OnSaveListener() {
			@Override
			public void onSaved(String path) {
				((OverlayGLView)mSurfaceView).addTextOverlay(path);
			}
		});
		//create StickerCategoryFragment
		stickerFrag = new StickerCategoryFragment();
		// Every selected sticker path is added to the overlay view in one call.
		stickerFrag.setOnStickersSelectedListener(new StickerCategoryFragment.OnStickersSelectedListener() {
			@Override
			public void onStickersSelected(String[] stickerPaths) {
				((OverlayGLView)mSurfaceView).addStickers(stickerPaths);
			}
		});
	}

	@Override
	protected void initHelper() {
		super.initHelper();

		// -1 means no operation list is open; onBackPressed and onOKPressed test for it.
		curOpType = -1;
		resos = OptionLists.getResolutions();
		curReso = resos.get(0);
		curPartHelper = this;
		// Text overlays are handled by partTextHelper and stickers by partStickerHelper, as chosen
		// in findNewPartHelper.
		partTextHelper = new FlipHelper((EditorActivity)activity, mSurfaceView);
		partStickerHelper = new MirrorHelper((EditorActivity)activity, mSurfaceView);
		//
		createPatternHelper();
		//
		((OverlayGLView)mSurfaceView).addImages(inputPaths.toArray(new String[inputPaths.size()]));
	}

	protected void createEditorHelper() {
		partEditorHelper = new EditorPartHelper((EditorActivity)activity, mSurfaceView);
	}

	protected void createPatternHelper() {
		partPatternHelper = new PatternPartHelper((EditorActivity)activity, mSurfaceView);
	}

	@Override
	protected void initToolbar() {
		super.initToolbar();

		// Inflated against a throwaway LinearLayout with attachToRoot false, so layout params
		// resolve without attaching; it is added to the toolbar on the next lines.
		toolbarView = activity.getLayoutInflater().inflate(R.layout.toolbar_photo_editor, new LinearLayout(activity), false);
		toolbarView.findViewById(R.id.action_settings).setVisibility(View.VISIBLE);
		toolbar.addView(toolbarView);
	}

	@Override
	protected int getMenuBgColor() {
		return R.color.default_main_editor_actionbar;
	}

	@Override
	protected int getMenuBgTopDrawable() {
		return R.drawable.toolbar_top_main_editor;
	}

	@Override
	protected int getMenuBgBottomDrawable() {
		return R.drawable.toolbar_bottom_main_editor;
	}

	public void trackballClicked(){
		((OverlayGLView)mSurfaceView).cycleTransformMode();
	}

	@Override
	protected void loadMenus() {
		super.loadMenus();
		if(menus != null){
			// The trailing 10 and 5 match the onMenuClick cases that open the sticker and text
			// screens.
			menus.add(new CommandThumb(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
			menus.add(new CommandThumb(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
		}
	}

	@Override
	public void showMenu(Overlay obj) {
		super.showMenu(obj);
	}

	@Override
	public void onBtnClick(int id) {
		if(id == R.id.action_cancel){
			cancelEdit();
		}else if(id == R.id.action_done){
			saveEdit(true);
			logger.logEvent("done_editor_click");
		}else if(id == R.id.action_reset){
			resetEdit();
		}else if(id == R.id.action_change){
			// Change and add launch the gallery picker in exactly the same way.
			pickPhoto(EditorActivity.GALLERY_PIC_REQUEST);
		}else if(id == R.id.action_add){
			pickPhoto(EditorActivity.GALLERY_PIC_REQUEST);
		}else if(id == R.id.action_random){
			randomOperations();
		}else{
			super.onBtnClick(id);
		}
	}

	/**
	 * The view is cleared and shows only the new image, while inputPaths keeps any further
	 * entries. A null path or list leaves everything unchanged.
	 */
	public void changeOrAddImage(String path){
		Logger.logDebug(TAG, "changeOrAddImage Start.");
		if(inputPaths != null && path != null){
			//save orgInputPath for backup
			orgInputPath = path;
			// Only the first image is replaced. An empty list gets the path added instead.
			setFirstInputPath(path);
			((OverlayGLView)mSurfaceView).clearImages();
			((OverlayGLView)mSurfaceView).addImages(path);
		}
	}

	private void setFirstInputPath(String path){
		if(inputPaths.isEmpty()){
			inputPaths.add(path);
		}else{
			inputPaths.set(0, path);
		}
	}

	/**
	 * Any open list or part helper is closed first. goingToFinish must be stored before
	 * requestCapture, because onImageReady reads it when the capture arrives.
	 */
	public void saveEdit(boolean goingToFinish){
		onOKPressed();
		showBusyLayer();
		this.goingToFinish = goingToFinish;
		mSurfaceView.requestCapture();	//capture current drawer
	}

	public void cancelEdit(){
		// The activity finishes only when the back logic finds nothing left to pop, so a single
		// cancel climbs one level at a time.
		if(onBackPressed()){
			activity.finish();
		}
	}

	protected void resetEdit(){}

	protected void pickMultiplePhotos(int maxNumOfSelected){
		Class<?> cls;
		try {
			// The selector activity class name comes from a string resource and is loaded by
			// reflection; if the class is missing, only a stack trace is printed. Results come
			// back under request code 1003.
			cls = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
			Intent intent = new Intent(activity, cls);
			intent.setAction("ACTION_MULTIPLE_PICK");
			intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", maxNumOfSelected);
			activity.startActivityForResult(intent, 1003);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	//************************ Start Crop ********************************
	private void goCrop() {
		if(activity != null){
			Class<?> cls;
			try {
				cls = Class.forName(activity.getString(R.string.activity_photo_crop));
				Intent crop = new Intent(activity, cls);
				// The crop output goes to a fixed cache file that updateCropPhoto reads back.
				File cropImgFile = new File(activity.getCacheDir(), ".crop.jpg");
				crop.putExtra("INTENT_IN_PATH", orgInputPath);
				crop.putExtra("INTENT_OUT_PATH", cropImgFile.getAbsolutePath());
				activity.startActivityForResult(crop,EditorActivity.CROP_PIC_REQUEST);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public void updateCropPhoto(){
		File cropImgFile = new File(activity.getCacheDir(), ".crop.jpg");
		// If the crop left no file, nothing changes. orgInputPath is not updated, so a later crop
		// starts again from the uncropped image.
		if(cropImgFile.exists()){
			setFirstInputPath(cropImgFile.getAbsolutePath());
			((OverlayGLView)mSurfaceView).clearImages();
			((OverlayGLView)mSurfaceView).addImages(cropImgFile.getAbsolutePath());
		}
	}
	//************************ End Crop ********************************

	@Override
	protected void onMenuClick(final int position) {
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN ){
			// TRIM_MEMORY_UI_HIDDEN (20) is numerically above RUNNING_CRITICAL (15) but only means
			// the UI went to the background, so it is excluded; for example, level 15 blocks the
			// tap and level 20 does not.
			if(trimMemoryLevel >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL && trimMemoryLevel != ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN){
				AppUtils.showToast(activity, "Memory Low! Please save the photo first.");
				return;
			}
		}

		// Positions past the end of menus are ignored.
		if(position < menus.size()){
			final CommandThumbSource menuObj = (CommandThumbSource)menus.get(position);
			int cmd = menuObj.getCmd();
			switch (cmd) {
				case 1:
					// List menus open only in the dismiss animation's end callback, so a new list
					// never appears while the old modal is still sliding out. curOpIndex marks the
					// current choice, and indexOf gives -1 when it is not in the list.
					AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							curOps = effects;
							curOpIndex = effects.indexOf(curEffect);
							if(enableHalfEffect){
								showOperationList(1);
							}else{
								showOperationGrid(1);
							}
						}
					};
					dismissViewModal(aniAdapter1);
					break;

				case 2:
					AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							curOps = frames;
							curOpIndex = frames.indexOf(curFrame);
							showOperationGrid(2);
						}
					};
					dismissViewModal(aniAdapter2);
					break;

				case 3:
					AnimatorListenerAdapter aniAdapter3 = new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							curOps = resos;
							curOpIndex = resos.indexOf(curReso);
							showOperationList(3);
						}
					};
					dismissViewModal(aniAdapter3);
					break;

				case 8:
					// The old helper is cancelled before the swap so that only one helper's menu
					// is live.
					if(curPartHelper!=null){
						curPartHelper.onCancel();
					}
					curPartHelper = partPatternHelper;
					curPartHelper.showMenu();
					break;
				case 10:
				{
					AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// Remaining sticker slots; for example, 7 placed stickers leave 3,
							// which the picker receives as its limit, while 10 shows the limit
							// toast. The arguments bundle is reused when one is already set.
							int count = MAX_STICKER_COUNT - ((OverlayGLView) mSurfaceView).getStickerCount();
							if (count > 0) {
								Bundle args = stickerFrag.getArguments();
								if (args == null) {
									args = new Bundle();
									stickerFrag.setArguments(args);
								}
								args.putInt("MAX_STICKER_COUNT", count);
								android.support.v4.app.FragmentTransaction fragTran = activity.getSupportFragmentManager()
										.beginTransaction();
								fragTran.replace(R.id.full_fl, stickerFrag);
								fragTran.addToBackStack(null);
								fragTran.commit();
							} else {
								AppUtils.showToast(activity,
										activity.getString(R.string.str_max_sticker, MAX_STICKER_COUNT));
							}

						}
					};
					dismissViewModal(aniAdapter);
					break;
				}
				case 5:
					AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// The text screen uses the platform FragmentManager while stickers use
							// the support one; onBackPressed checks both back stacks.
							android.app.FragmentTransaction fragTran = activity.getFragmentManager().beginTransaction();
							fragTran.replace(R.id.full_fl, textFrag);
							fragTran.addToBackStack(null);
							fragTran.commit();
						}
					};
					dismissViewModal(aniAdapter);
					break;
				case 12:
					goCrop();
					break;
				case 13:
					if(curPartHelper!=null){
						curPartHelper.onCancel();
					}
					curPartHelper = partEditorHelper;
					curPartHelper.showMenu();
					break;
				case 4:

					AnimatorListenerAdapter aniAdapter4 = new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							// Opens a slider seeded with the current split value;
							// onProgressChanged writes the changes back.
							showOperationSb(4, R.string.editor_common_value, mSurfaceView.getSplitV());
						}
					};
					dismissViewModal(aniAdapter4);
					break;

				case 11:
					randomOperations();
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onOperationClick(int position) {
		if(position < curOps.size()){
			CurveMeta obj = curOps.get(position);
			curOpIndex = position;
			switch (curOpType) {
				// A resolution pick sets the aspect ratio, resizes the preview and enables overlay
				// rotation only for a square ratio of 1.0. It returns before updateOperations.
				case 3:
					updateSelectedOp(false);
					if(obj instanceof ResolutionThumbSource){
						curReso = obj;
						curOpIndex = resos.indexOf(curReso);
						updateSelectedOp(false);
						float whRatio = ((ResolutionThumbSource)obj).getRatio();
						mSurfaceView.setWhRatio(whRatio);
						OptionLists.adjustPreviewSize(activity, mSurfaceView, whRatio);
						((OverlayGLView)mSurfaceView).setEnableOverlayRotate(1.0f == whRatio);
						mSurfaceView.requestRender();
						return;
					}
					// not a resolution item: handled like an effect
				case 1:
					curEffect = obj;
					// The effect position is persisted so it can be restored later.
					PrefsManager.peekInstance().putInt("PREF_EFFECT_ID", position);
					break;
				case 2:
					curFrame = obj;
					break;
				default:
					break;
			}
			updateSelectedOp(false);
			updateOperations();
		}
	}

	@Override
	protected void onColorChanged(int color) {
		super.onColorChanged(color);
	}

	@Override
	protected void onProgressChanged(float progress) {
		mSurfaceView.setSplitV(progress);
		mSurfaceView.requestRender();
	}

	//*************************Start Photo Editor Implementation Part ***********************
	@Override
	public void onSurfaceCreated() {
		// The editor helper's surface setup runs before the base class's.
		partEditorHelper.onSurfaceCreated();
		super.onSurfaceCreated();
	}

	private boolean isEffectRestored;
	@Override
	public void onSurfaceCreatedEnds() {
		// Only the first surface creation builds the toolbar and main menu. Later recreations,
		// such as after onResume, only restore the alpha hidden by onPause.
		if(!isUIInit){
			isUIInit = true;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					initToolbar();
					showMenu(null);
				}
			});
		}
		// Cleared in onPause so effects are reapplied each time the GL surface is recreated.
		if(!isEffectRestored){
			((EditorPartHelper)partEditorHelper).restoreEffects();
			isEffectRestored = true;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(previewRl.getAlpha() != 1){
					previewRl.setAlpha(1);
				}
				if(menusLl.getAlpha() != 1){
					menusLl.setAlpha(1);
				}
				if(toolbar.getAlpha() != 1){
					enableDisableViewGroup(toolbar, true);
					toolbar.setAlpha(1);
				}
			}
		});
		super.onSurfaceCreatedEnds();
	}

	public void onPause() {
		isEffectRestored = false;
		// Pops one back level, then detaches the preview and hides and disables the toolbar;
		// onResume and onSurfaceCreatedEnds undo this.
		onBackPressed();
		rootRl.removeView(previewRl);
		menusLl.setAlpha(0);
		toolbar.setAlpha(0);
		enableDisableViewGroup(toolbar, false);
		if(mSurfaceView!=null){
			mSurfaceView.onPause();
		}
	}

	public void onResume() {
		if(mSurfaceView!=null){
			mSurfaceView.onResume();
		}
		// The preview is re-inserted at child index 2, transparent, and stays hidden until
		// onSurfaceCreatedEnds sets alpha back to 1.
		if(rootRl.indexOfChild(previewRl) == -1){
			previewRl.setAlpha(0);
			rootRl.addView(previewRl, 2);
		}
	}

	/**
	 * @return true means no level pop with single 'Back Key'
	 */
	public boolean onBackPressed() {
		// Order of checks: platform fragment stack, support fragment stack, an open operation
		// list, then the active part helper, whose onCancel returning false clears the handles and
		// restores the main menu. Only when none apply is true returned.
		boolean backPressedMeanExit = false;
		if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
			activity.getFragmentManager().popBackStack();
		}else{
			if (activity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
				activity.getSupportFragmentManager().popBackStack();
			}else{
				if(curOpType != -1){
					resetToHome();
				}else if(curPartHelper != this){
					if(!curPartHelper.onCancel()){
						clearHandlers();
						curPartHelper = this;
						curPartHelper.showMenu();
					}
				}else{
					backPressedMeanExit = true;
				}
			}
		}
		return backPressedMeanExit;
	}

	/**
	 * Unlike onBackPressed, the part helper's onCancel result is ignored here and the main menu is
	 * always restored, so a save never starts inside a sub-menu.
	 */
	private void onOKPressed() {
		if(curOpType != -1){
			resetToHome();	//go back to menu that show all operation categories
		}else if(curPartHelper != this){
			curPartHelper.onCancel();
			clearHandlers();
			curPartHelper = this;
			curPartHelper.showMenu();
		}
	}

	//clear the handlers
	protected void clearHandlers() {
		//clear the handlers
		enableHandle = false;
		rotateHandler.setX(-3000);
		removeHandler.setX(-3000);

		((OverlayGLView)mSurfaceView).clearSelection();
		mSurfaceView.requestRender();
	}

	protected void resetToHome() {
		// Posted to the UI thread so it can be called from non-UI callbacks such as onImageReady.
		activity.runOnUiThread(new Runnable(){
			public void run(){
				curOpType = -1;
				dismissViewModal();
			}
		});
	}

	/**
	 * Recurses so nested buttons are disabled as well, not only the toolbar's direct children.
	 */
	private void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = viewGroup.getChildAt(i);
			view.setEnabled(enabled);
			if (view instanceof ViewGroup) {
				enableDisableViewGroup((ViewGroup) view, enabled);
			}
		}
	}

	@Override
	public void onImageReady(final Bitmap bmp) {
		if(bmp != null){
			try {
				AppUtils.getInstance().saveBitmap(bmp, outputPath);
				// For example, with 5 entries in curOps the first capture goes to outputPath, then
				// entries 1 to 4 are selected and saved as "1.jpg" to "4.jpg". The early return
				// skips both the finish logic and super.onImageReady until the last entry.
				if(screenShotMode){  //save for next effect
					curEffectIndex++;
					if(curEffectIndex<curOps.size()){  //continue switching effect
						outputPath = new File(AppUtils.getInstance().getRootFolder(), curEffectIndex+".jpg").getAbsolutePath();
						activity.runOnUiThread(new Runnable(){
							public void run(){
								BaseEditorHelper2.this.onOperationClick(curEffectIndex);
								saveEdit(true);
							}
						});
						return;
					}
				}
				resetToHome();
				activity.runOnUiThread(new Runnable(){
					public void run(){
						// Captures that are not meant to finish only reset the menu.
						if(goingToFinish){
							if(doneToFinish){
								goingToFinish = false;
								Intent returnIntent = new Intent();
								returnIntent.putExtra("INTENT_OUT_PATH", outputPath);
								activity.setResult(Activity.RESULT_OK, returnIntent);
								activity.finish();
							}else {
								isImageSaved = true;
								// go gallery for further operation
								goGallery();
								// A fresh timestamped path makes the next save create a new file
								// instead of overwriting this one.
								outputPath = new File(AppUtils.getInstance().getRootFolder(), AppUtils.formatTimestamp() + ".jpg").getAbsolutePath();
							}
						}
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
				activity.runOnUiThread(new Runnable(){
					public void run(){
						AppUtils.showToast(activity, activity.getString(R.string.str_photo_error));
					}
				});
			}
		}
		// A null bitmap skips all saving and only reaches this call.
		super.onImageReady(null);
	}

	@Override
	public void onOverlayRemoved(Overlay overlay) {
		if(inputPaths != null){
			// Removes the first list entry equal to the overlay's image path.
			inputPaths.remove(overlay.getImagePath());
		}
	}

	@Override
	public void onOverlaySelect(final Overlay overlay) {
		activity.runOnUiThread(new Runnable(){
			public void run(){
				enableHandle = false;
				// findNewPartHelper also sets enableHandle, so the handle test must come after it.
				MenuEditorBase newPartHelper = findNewPartHelper(overlay);
				if(enableHandle){	//show the proper handler
					moveHandlers(overlay);
				}else{
					rotateHandler.setX(-3000);
					removeHandler.setX(-3000);
				}
				if(newPartHelper != null){
					// A different helper, or any CollageHelper, closes open lists, cancels the old
					// helper and shows the new one's menu for this overlay. Selecting the same
					// FlipHelper or MirrorHelper only retargets it.
					if((curPartHelper != newPartHelper) || (curPartHelper instanceof CollageHelper)){
						//close the old one
						newPartHelper.dismissViewModal();
						curOpType = -1;
						if(curPartHelper != null && curPartHelper != newPartHelper){
							curPartHelper.onCancel();
							curPartHelper = newPartHelper;
						}
						if(curPartHelper != null){
							curPartHelper.showMenu(overlay);// which will show the sub menu to let user edit the image/text etc
						}
					}else{
						if((curPartHelper instanceof FlipHelper)||(curPartHelper instanceof MirrorHelper)){
							curPartHelper.setSelectedOverlay(overlay);
						}else{
							//close the old one
							newPartHelper.dismissViewModal();
							curOpType = -1;
						}
					}
				}
			}
		});
	}

	protected MenuEditorBase findNewPartHelper(Overlay overlay) {
		// Plain images and a null overlay map to this object, so clearing a selection returns to
		// the main menu.
		MenuEditorBase newPartHelper = this;
		if(overlay != null){
			if(overlay instanceof RotateFilter){
				enableHandle = true;
				newPartHelper = partTextHelper;
			}else if(overlay instanceof FlipRotateFilter){
				enableHandle = true;
				newPartHelper = partStickerHelper;
			}
		}
		return newPartHelper;
	}

	@Override
	public void onOverlayMove(Overlay overlay) {
		moveHandlers(overlay);
	}

	protected void moveHandlers(final Overlay overlay){
		activity.runOnUiThread(new Runnable(){
			public void run(){
				if(enableHandle){
					selectedOverlay = overlay;
					int offX = 0;
					float cx = overlay.getCenterX();
					float cy = overlay.getCenterY();
					// hw and hh are the full scaled width and height, so radius is half the
					// diagonal. For a 200x100 image at scale 1 and rotation 0, radius is about
					// 111.8 and the angle atan2(100,200) is about 0.464, giving an offset of (100,
					// 50), the corner.
					float hw = overlay.getImageWidth()*overlay.getScaleX();
					float hh = overlay.getImageHeight()*overlay.getScaleY();
					double radius = Math.sqrt(hw*hw/4.f + hh*hh/4.f);

					double angle = overlay.getRotation()+Math.atan2(hh, hw);
					float dx = (float) (Math.cos(angle)*radius);
					float dy = (float) (Math.sin(angle)*radius);

					// Overlay centres are relative to the view centre, hence the added half width
					// and height; handlerSize/2 centres the handle image on the corner.
					int handleX = (int)((BaseEditorHelper2.this.mSurfaceView.getWidth())/2 + cx - handlerSize/2 + dx);
					int handleY = (int)((BaseEditorHelper2.this.mSurfaceView.getHeight())/2 + cy - handlerSize/2 + dy + offX);
					rotateHandler.setX(handleX);
					rotateHandler.setY(handleY);

					// atan2(-hh,-hw) points to the opposite corner, so the remove handle sits
					// diagonally across from the rotate handle, (-100, -50) in the example above.
					angle = overlay.getRotation()+(float) Math.atan2(-hh, -hw);
					dx = (float) (Math.cos(angle)*radius);
					dy = (float) (Math.sin(angle)*radius);
					handleX = (int)((BaseEditorHelper2.this.mSurfaceView.getWidth())/2 + cx - handlerSize/2 + dx);
					handleY = (int)((BaseEditorHelper2.this.mSurfaceView.getHeight())/2 + cy - handlerSize/2 + dy + offX);
					removeHandler.setX(handleX);
					removeHandler.setY(handleY);
				}else{
					rotateHandler.setX(-3000);
					removeHandler.setX(-3000);
				}
			}
		});
	}
	//*************************End Photo Editor Implementation Part ***********************

	//************************* Start Touch Listener ***********************************
	protected boolean onRemoveHandleTouch(MotionEvent event) {
		// Any touch event removes the overlay. Clearing selectedOverlay makes the rest of the same
		// gesture do nothing.
		if(selectedOverlay != null){
			if(selectedOverlay instanceof RotateFilter){
				((OverlayGLView)mSurfaceView).removeTextOverlay(selectedOverlay);
			}else if (selectedOverlay instanceof FlipRotateFilter){
				((OverlayGLView)mSurfaceView).removeSticker(selectedOverlay);
			}else{
				((OverlayGLView)mSurfaceView).removeImage(selectedOverlay);
			}
			selectedOverlay = null;
		}
		return true;
	}

	private boolean onHandleTouch(MotionEvent event) {
		int action = MotionEventCompat.getActionMasked(event);
		// Without a selection the touch is still consumed, so it does not reach views below.
		if(selectedOverlay == null){
			return true;
		}
		switch(action){
			case MotionEvent.ACTION_DOWN:
				mSurfaceView.getLocationOnScreen(surfaceViewCoord);
				float x = event.getRawX() - surfaceViewCoord[0];
				float y = event.getRawY() - surfaceViewCoord[1];
				mCenterX = selectedOverlay.getCenterX() + mSurfaceView.getWidth()/2;
				mCenterY = selectedOverlay.getCenterY() + mSurfaceView.getHeight()/2;
				mLastVectorX = x - mCenterX;
				mLastVectorY = y - mCenterY;
				mLastScaleX = selectedOverlay.getScaleX();
				mLastScaleY = selectedOverlay.getScaleY();
				mLastDisc = (float) Math.sqrt(mLastVectorX*mLastVectorX+mLastVectorY*mLastVectorY);
				mLastAngle = selectedOverlay.getRotation();
				break;
			case MotionEvent.ACTION_MOVE:
				x = event.getRawX() - surfaceViewCoord[0];
				y = event.getRawY() - surfaceViewCoord[1];
				float curDisc = (float) Math.sqrt((x-mCenterX)*(x-mCenterX)+(y-mCenterY)*(y-mCenterY));
				// Scale follows the ratio of finger distances: starting 100 px from the centre and
				// now 150 px gives 1.5, turning scale 1 into 1.5. A result of 3 or more skips both
				// scaling and rotation for that event.
				float ratio = curDisc/mLastDisc;
				if(mLastScaleX*ratio < 3){	//max size is 3
					selectedOverlay.setScaleX(mLastScaleX*ratio);
					selectedOverlay.setScaleY(mLastScaleY*ratio);
					float deltaAngle = (float) computeAngle(mLastVectorX, mLastVectorY, x-mCenterX, y-mCenterY);
					float newAngle = mLastAngle + deltaAngle;
					// snap to multiples of 90 degrees
					if(Math.abs(newAngle%(Math.PI/2))<=0.08)
						newAngle = (float) ((int)(newAngle/(Math.PI/2))*Math.PI/2);
					selectedOverlay.setRotation(newAngle);
					mSurfaceView.requestRender();
				}
				break;
		}
		return true;
	}

	/**
	 * Returns the signed change in direction between two vectors without wrapping, so the result
	 * lies between -2π and 2π; for example, (1,0) to (0,1) gives π/2.
	 */
	private static double computeAngle(float x1, float y1, float x2, float y2){
		double dAngle;
		double a2 = Math.atan2(y2, x2);
		double a1 = Math.atan2(y1, x1);
		dAngle = a2 - a1;
		return dAngle;
	}
	//************************* End Touch Listener ***********************************

}
