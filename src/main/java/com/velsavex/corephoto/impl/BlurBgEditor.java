/*
 * Shows the photo on a split GL view over a blurred background picked from a list. The list's
 * first entry blurs the input photo and its other 23 entries are numbered backgrounds. initHelper
 * builds the list, and curBlurBg holds the current pick. Grid picks, random runs, slider releases
 * and surface creation each send curBlurBg to the SplitGLView through setBgOperation. Tapping a
 * split image overlay routes edits to partSquareHelper, which also gets resume, surface and random
 * calls. A new cropped photo replaces the view's image and the path of the photo entry.
 */
package com.velsavex.corephoto.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.camera.ui.BaseEditorHelper2;
import com.velsavex.corephoto.ui.helper.MenuEditorBase;
import com.velsavex.corephoto.ui.helper.PatternPartHelper;
import com.velsavex.corephoto.editor.effect.EffectFrameEditor;
import com.velsavex.corephoto.render.SplitGLView;
import com.velsavex.corephoto.fbo.editor.OverlayGLView;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.render.filter.split.SplitImageFilter;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.thumb.blur.BlurThumb;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.thumb.resolution.ResolutionThumbSource;
import com.velsavex.corephoto.util.OptionLists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BlurBgEditor extends BaseEditorHelper2 {

    /**
     * Value in randomOpsSet that turns on the background step in randomOperations; it is compared
     * as a string.
     */
    public static final String OP_VALUE_BACKGROUND = "11";

    /**
     * Menu command and grid type for the background list; onActivityResume passes the same number
     * to getRandomOpsValueSet.
     */
    private static final int OP_TYPE_PHOTO_BG = 101;

    /**
     * Index 0 is the blurred-photo entry that updateCropPhoto casts to BlurThumb and updates;
     * entries 1 to 23 are numbered BlurThumb backgrounds.
     */
    private List<CurveMeta> blurBgs;
    /**
     * Starts at the blurred-photo entry; every setBgOperation call in this class sends this value.
     */
    private CurveMeta curBlurBg;

    private MenuEditorBase partSquareHelper;

    public BlurBgEditor(EditorActivity activity) {
        super(activity);
        // This helper works on the same surface view as the editor and takes over when a split
        // image overlay is tapped (see findNewPartHelper).
        partSquareHelper = new EffectFrameEditor(activity, mSurfaceView);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        // loadBlurBgs reads inputPaths.get(0), so the input paths must be set before this runs;
        // get(0) cannot fail because the list always has 24 entries.
        blurBgs = loadBlurBgs();
        curBlurBg = blurBgs.get(0);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // The random option set is read again on each resume, so it follows any change made in
        // settings while the editor was paused.
        randomOpsSet = SettingsActivity.getRandomOpsValueSet(101, activity);
        partSquareHelper.onActivityResume();
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new SplitGLView(activity, this);
    }

    @Override
    protected void onMenuClick(int position) {
        // Positions past the end of the menu list are ignored.
        if (position < menus.size()) {
            CommandThumbSource cmdThumb = (CommandThumbSource) menus.get(position);

            switch (cmdThumb.getCmd()) {
                case OP_TYPE_PHOTO_BG:
                    // The grid opens only after the modal's dismiss animation ends; curOps and
                    // curOpIndex are set there so the grid marks the current background, for
                    // example index 0 for the blurred photo.
                    AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = blurBgs;
                            curOpIndex = BlurBgEditor.this.blurBgs.indexOf(curBlurBg);
                            showOperationGrid(OP_TYPE_PHOTO_BG);
                        }
                    };
                    dismissViewModal(aniAdapter1);
                    break;

                default:
                    super.onMenuClick(position);
                    break;
            }
        }
    }

    @Override
    public void randomOperations() {
        dismissViewModal();

        if (randomOpsSet != null) {
            for (String type : randomOpsSet) {
                if (OP_VALUE_BACKGROUND.equals(type)) {

                    // For each background entry in the set: 70% of the time a random background is
                    // applied at once, otherwise the pattern helper randomizes; with 24 entries,
                    // (int)(r * 24) for r in [0, 1) gives 0 to 23.
                    if (Math.random() < 0.7) {
                        int index = (int) (Math.random() * (blurBgs.size()));
                        curBlurBg = blurBgs.get(index);
                        ((SplitGLView) mSurfaceView).setBgOperation(curBlurBg);
                    } else {
                        ((PatternPartHelper) partPatternHelper).randomize();
                    }
                }
            }
        }


        // The split helper is randomized on every call, even when randomOpsSet is null.
        partSquareHelper.randomOperations();
    }

    @Override
    protected void onOperationClick(int position) {
        if (position < curOps.size()) {
            CurveMeta op = curOps.get(position);
            curOpIndex = position;
            // Only the background grid is handled here; picks from other grid types go to the base
            // class.
            switch (curOpType) {

                case OP_TYPE_PHOTO_BG:
                    curBlurBg = op;
                    updateSelectedOp(false);
                    ((SplitGLView) mSurfaceView).setBgOperation(curBlurBg);
                    break;

                default:
                    super.onOperationClick(position);
            }
        }
    }

    /**
     * Dragging has no effect; the split moves only on release, in onProgressChangedDone.
     */
    @Override
    protected void onProgressChanged(float progress) {
    }

    @Override
    protected void onProgressChangedDone(float progress) {
        // On release the split is set and the chosen blur background is shown with it.
        mSurfaceView.setSplitV(progress);

        ((SplitGLView) mSurfaceView).setBgOperation(curBlurBg);
    }


    @Override
    protected MenuEditorBase findNewPartHelper(Overlay overlay) {
        MenuEditorBase help;
        // Tapping a split image overlay animates the split and hands the menu to partSquareHelper;
        // any other overlay uses the base class's helper.
        if (overlay instanceof SplitImageFilter) {
            ((SplitGLView) mSurfaceView).animateSplit();
            help = partSquareHelper;
        } else {
            help = super.findNewPartHelper(overlay);
        }
        return help;
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        // After the base setup, the split helper is told about the new surface and the current
        // background is sent to the view.
        partSquareHelper.onSurfaceCreated();

        ((SplitGLView) mSurfaceView).setBgOperation(curBlurBg);
    }

    @Override
    public void onViewReady() {
        // Posted to the UI thread because it sets the view's ratio and preview size.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view takes the editor's resolution, the square one.
                float whRatio = ((ResolutionThumbSource) curReso).getRatio();
                mSurfaceView.setWhRatio(whRatio);
                OptionLists.adjustPreviewSize(activity, mSurfaceView, whRatio);
            }
        });
    }

    @Override
    public void updateCropPhoto() {
        // Runs only if the cache holds ".crop.jpg"; it then replaces input path 0, the view's
        // images and the blurred-photo entry's path, so the blur entry uses the crop.
        File copPhoto = new File(activity.getCacheDir(), ".crop.jpg");
        if (copPhoto.exists()) {
            inputPaths.set(0, copPhoto.getAbsolutePath());

            ((OverlayGLView) mSurfaceView).clearImages();
            ((OverlayGLView) mSurfaceView).addImages(copPhoto.getAbsolutePath());

            ((BlurThumb) blurBgs.get(0)).setImagePath(copPhoto.getAbsolutePath());
        }
    }

    @Override
    protected void loadMenus() {
        // The list is built once and later calls keep it. Each number is a command id for the base
        // onMenuClick, except OP_TYPE_PHOTO_BG, which this class handles.
        if (menus == null) {
            menus = new ArrayList<>();

            menus.add(new CommandThumb(activity.getString(R.string.editor_blur), "thumbs/menus/menu_adjust.png", 4));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_blur.png", OP_TYPE_PHOTO_BG));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_pattern), "thumbs/menus/menu_bg.png", 8));

            menus.add(new CommandThumb(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));

            menus.add(new CommandThumb(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));

            menus.add(new CommandThumb(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
        }
    }

    /**
     * Builds 24 entries: one blur of the first input photo, then backgrounds numbered 1 to 23 in
     * order.
     */
    private List<CurveMeta> loadBlurBgs() {
        List<CurveMeta> bgs = new ArrayList<>();

        BlurThumb photoBlurBg = new BlurThumb(inputPaths.get(0));
        bgs.add(photoBlurBg);

        for (int i = 1; i <= 23; i++) {
            BlurThumb bg = new BlurThumb(i);
            bgs.add(bg);
        }

        return bgs;
    }

}
