/*
 * Drives a free photo grid editor on a `CollageGLView` surface holding at most `MAX_NUM_PHOTOS`
 * images. After base init it selects the first effect and frame plus a default border color. When
 * the surface is created it applies the pattern background, frame and effect. Menu commands open
 * the effect or frame grid, a border color picker or randomization after the closing animation,
 * while adding photos runs at once. Grid taps route by `curOpType` to `setOperation` for effects
 * or `setBgOperation` for frames. Tapping an `OverlayLayer` hands control to the `PartFHelper`
 * photo helper.
 */
package com.velsavex.corephoto.editor.photogrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.camera.ui.BaseEditorHelper2;
import com.velsavex.corephoto.ui.helper.MenuEditorBase;
import com.velsavex.corephoto.ui.helper.PatternPartHelper;
import com.velsavex.corephoto.editor.part.PartFHelper;
import com.velsavex.corephoto.render.CollageGLView;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.layer.OverlayLayer;
import com.velsavex.corephoto.util.AppUtils;

import java.util.ArrayList;

public class PhotoGridEditor extends BaseEditorHelper2 {
    protected static final String OP_VALUE_BG = "11";
    protected static final int OP_TYPE_RANDOM = 103;
    protected static final int OP_TYPE_ADD = 104;
    /**
     * Upper bound on overlays; adding requests only the remaining room, so 7 present allows 3
     * more.
     */
    protected static final int MAX_NUM_PHOTOS = 10;

    protected PartFHelper partFPhotoHelper;

    /**
     * Last color chosen in the picker, used to preselect the picker when it opens again.
     */
    private int borderColor;

    public PhotoGridEditor(EditorActivity act) {
        super(act);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        curEffect = effects.get(0);
        curFrame = frames.get(0);
        // Default used by the picker until a color is chosen; it is not pushed to the surface
        // here.
        borderColor = 0x954535;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void createEditorHelper() {
        partFPhotoHelper = new PartFHelper((EditorActivity) activity, mSurfaceView);
        partEditorHelper = partFPhotoHelper;
    }

    @Override
    protected void createPatternHelper() {
        partPatternHelper = new PatternPartHelper((EditorActivity) activity, mSurfaceView);
    }

    @Override
    public void onBtnClick(int id) {
        if (id == R.id.action_add) {
            ((CollageGLView) mSurfaceView).setCurOverlayId(-1);
            // The current overlay id is reset to -1 before counting and picking; with 10 overlays
            // a toast is shown instead.
            final int numOfOverlays = ((CollageGLView) mSurfaceView).getOverlayCount();
            if (MAX_NUM_PHOTOS - numOfOverlays > 0) {
                pickMultiplePhotos(MAX_NUM_PHOTOS - numOfOverlays);
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.str_all_grids_filled));
            }
        } else {
            super.onBtnClick(id);
        }
    }

    public void fillEmptyOverlays(String[] paths) {
        ((CollageGLView) mSurfaceView).addImages(paths);
    }

    @Override
    public void changeOrAddImage(String path) {
        Log.d("BaseEditorHelper", "changeImage");
        // Skipped if either `inputPaths` or `path` is null; otherwise the path is also appended to
        // `inputPaths`.
        if (inputPaths != null && path != null) {
            inputPaths.add(path);
            ((CollageGLView) mSurfaceView).replaceCurrentImage(path);
        }
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageGLView(activity, this);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        randomOpsSet = SettingsActivity.getRandomOpsValueSet(33, activity);
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            for (String value : randomOpsSet) {
                // "1" picks a random frame and applies it as the background operation, and "0"
                // delegates to the photo helper's own randomizing.
                if ("1".equals(value)) {
                    randomFrame();
                    ((CollageGLView) mSurfaceView).setBgOperation(curFrame);
                } else if (OP_VALUE_BG.equals(value)) {
                    ((PatternPartHelper) partPatternHelper).randomize();
                } else if ("0".equals(value)) {
                    partFPhotoHelper.randomOperations();
                }
            }
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        ((PatternPartHelper) partPatternHelper).applyOperation();
        ((CollageGLView) mSurfaceView).setBgOperation(curFrame);
        updateOperations();
    }

    @Override
    protected void updateOperations() {
        // Replaces the base behavior with just pushing `curEffect` to the surface.
        mSurfaceView.setOperation(curEffect);
    }

    @Override
    protected void onMenuClick(int POSITION) {
        if (POSITION < menus.size()) {
            CommandThumbSource menu = (CommandThumbSource) menus.get(POSITION);

            switch (menu.getCmd()) {
                case 1:
                    final AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = effects;
                            curOpIndex = effects.indexOf(curEffect);
                            // Id 1 opens the effect grid and id 2 the frame grid, each with the
                            // current entry preselected.
                            showOperationGrid(1);
                        }
                    };
                    dismissViewModal(aniAdapter1);
                    break;
                case 2:
                    final AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = frames;
                            curOpIndex = frames.indexOf(curFrame);
                            showOperationGrid(2);
                        }
                    };
                    dismissViewModal(aniAdapter2);
                    break;
                case 6:
                    AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The color picker opens with the last chosen border color.
                            showColorPickView(6, borderColor);
                        }
                    };
                    dismissViewModal(aniAdapter);
                    break;
                case OP_TYPE_RANDOM:
                    final AnimatorListenerAdapter aniAdapter3 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            randomOperations();
                        }
                    };
                    dismissViewModal(aniAdapter3);
                    break;
                // Add acts at once without closing the panel, with the same rules as the toolbar
                // add button.
                case OP_TYPE_ADD:
                    ((CollageGLView) mSurfaceView).setCurOverlayId(-1);
                    final int numOfOverlays = ((CollageGLView) mSurfaceView).getOverlayCount();
                    if (MAX_NUM_PHOTOS - numOfOverlays > 0) {
                        pickMultiplePhotos(MAX_NUM_PHOTOS - numOfOverlays);
                    } else {
                        AppUtils.showToast(activity, activity.getString(R.string.str_all_grids_filled));
                    }
                    break;
                default:
                    super.onMenuClick(POSITION);
                    break;
            }
        }
    }

    @Override
    protected void onColorChanged(int color) {
        // Stored so the picker reopens on it, then applied to the surface.
        borderColor = color;
        ((CollageGLView) mSurfaceView).setBorderColor(color);
    }

    @Override
    protected void onOperationClick(int POSITION) {
        // Positions beyond `curOps` are ignored; `curOpType` 1 sets the effect, 2 sets the frame,
        // and any other type only refreshes the selection.
        if (POSITION < curOps.size()) {
            CurveMeta op = curOps.get(POSITION);
            switch (curOpType) {
                case 1:
                    curEffect = op;
                    curOpIndex = POSITION;
                    mSurfaceView.setOperation(curEffect);
                    break;
                case 2:
                    curFrame = op;
                    curOpIndex = POSITION;
                    ((CollageGLView) mSurfaceView).setBgOperation(curFrame);
                    break;
            }
            // Selection refresh runs after the new index is stored.
            updateSelectedOp(false);
        }
    }

    @Override
    protected MenuEditorBase findNewPartHelper(Overlay overlay) {
        MenuEditorBase part;
        if (overlay == null) {
            part = this;
        } else if (overlay instanceof OverlayLayer) {
            // `enableHandle` is turned on only when a photo layer is tapped.
            enableHandle = true;
            part = partFPhotoHelper;
        } else {
            part = super.findNewPartHelper(overlay);
        }
        return part;
    }

    @Override
    protected void loadMenus() {

        // Built once; this order fixes the positions `onMenuClick` receives.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_bg),
                    "thumbs/menus/menu_bg.png", 8));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_frame),
                    "thumbs/menus/menu_frame.png", 2));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_effect),
                    "thumbs/menus/menu_effect.png", 1));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_border),
                    "thumbs/menus/menu_frame.png", 6));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_sticker),
                    "thumbs/menus/menu_sticker.png", 10));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_random),
                    "thumbs/menus/menu_random.png", OP_TYPE_RANDOM));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_text),
                    "thumbs/menus/menu_text.png", 5));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_add),
                    "thumbs/menus/menu_add.png", OP_TYPE_ADD));
        }
    }
}
