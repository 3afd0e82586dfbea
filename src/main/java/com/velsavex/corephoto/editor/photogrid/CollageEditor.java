/*
 * Drives a collage editor with a fixed layout. On init it builds the list of layouts (`curves`)
 * for the number of input photos and picks one, either from the launching intent or at random. It
 * hands that layout to the `CollageGLView2` surface once the surface finishes being created. Menu
 * taps close the open panel, and when that closing animation ends they open the layout grid or the
 * border slider, or randomize. `curCurve` holds the chosen layout and is shared by grid clicks,
 * randomizing and surface setup. Border width lives on the slider as 20 times the stored value.
 */
package com.velsavex.corephoto.editor.photogrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.CameraActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.camera.ui.BaseEditorHelper2;
import com.velsavex.corephoto.ui.helper.MenuEditorBase;
import com.velsavex.corephoto.ui.helper.PatternPartHelper;
import com.velsavex.corephoto.editor.part.PartEditor;
import com.velsavex.corephoto.render.CollageGLView2;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.shapes.ShapeCallback;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.layer.ViewportLayer;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.OperationFactory;
import com.velsavex.corephoto.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class CollageEditor extends BaseEditorHelper2 {
    /**
     * Compared with entries of `randomOpsSet` in `randomOperations`. This one picks a random
     * layout, and `OP_VALUE_BG` randomizes the pattern background.
     */
    protected static final String OP_VALUE_LAYOUT = "10";
    /**
     * Command id carried by the layout menu thumb, and also the `curOpType` checked in
     * `onOperationClick` while the layout grid is open.
     */
    protected static final int OP_TYPE_LAYOUT = 101;
    private static final int OP_TYPE_BORDER = 102;
    private static final int OP_TYPE_RANDOM = 103;
    protected static final String OP_VALUE_BG = "11";
    /**
     * Layouts built for the current photo count; assigned to `curOps` while the layout grid is
     * shown.
     */
    protected List<CurveMeta> curves;
    /**
     * Currently applied layout, always an element of `curves` cast to `ShapeCallback`.
     */
    protected ShapeCallback curCurve;
    protected PartEditor partPhotoHelper;

    protected int templateIndex;

    public CollageEditor(EditorActivity act) {
        super(act);
    }

    @Override
    protected void initHelper() {
        // Layouts depend on the number of input photos, so the choices match the image count; for
        // example, three inputs ask for `stagesOfGroup(3)`.
        curves = OperationFactory.stagesOfGroup(inputPaths.size());

        // An explicit template index passed in the launching intent takes precedence over a random
        // pick.
        if (activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
            templateIndex = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        } else {
            // `Math.random()` lies in [0,1), so this yields 0 to size-1; with 4 layouts and a draw
            // of 0.6 the index is 2.
            templateIndex = (int) (Math.random() * curves.size());
        }

        // A layout is chosen only if none is set yet, so a repeated init keeps the current one.
        if (curCurve == null) {
            // Clamps an intent index that is too large back to the first layout; for example, 7
            // with 5 layouts becomes 0.
            if (templateIndex >= curves.size()) {
                templateIndex = 0;
            }
            curCurve = (ShapeCallback) curves.get(templateIndex);
        }

        super.initHelper();
        // The default effect is the first entry of `effects`, read after the base initialization
        // has run.
        curEffect = effects.get(0);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The add button is shown and the toolbar random button hidden; randomizing stays
        // reachable through the Random menu entry.
        toolbarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void createEditorHelper() {
        // The activity must actually be a `CameraActivity`, or this cast throws.
        partPhotoHelper = new PartEditor((CameraActivity) activity, mSurfaceView);
        // The same instance serves as the base class's part editor and as the target for
        // `ViewportLayer` taps in `findNewPartHelper`.
        partEditorHelper = partPhotoHelper;
    }

    @Override
    protected void createPatternHelper() {
        partPatternHelper = new PatternPartHelper((EditorActivity) activity, mSurfaceView);
    }

    @Override
    public void onBtnClick(int id) {
        if (id == R.id.action_add) {
            // Asks for exactly as many photos as there are empty cells; a 4-cell layout with 1
            // filled requests 3, and 0 empty only shows a toast.
            int numOfEmptyOverlays = getNumOfEmptyOverlays();
            if (numOfEmptyOverlays > 0) {
                pickMultiplePhotos(numOfEmptyOverlays);
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.str_all_grids_filled));
            }

        } else {
            super.onBtnClick(id);
        }
    }

    public void fillEmptyOverlays(String[] paths) {
        ((CollageGLView2) mSurfaceView).loadImages(paths);
    }

    @Override
    public void changeOrAddImage(String path) {
        // A null path is ignored.
        if (path != null) {
            ((CollageGLView2) mSurfaceView).selectOverlay(path);
        }
    }

    /**
     * Unlike `changeOrAddImage`, calls `setOverlayImage` on the surface instead of
     * `selectOverlay`.
     */
    public void changeImage(String path) {
        if (path != null) {
            ((CollageGLView2) mSurfaceView).setOverlayImage(path);
        }
    }

    public int getNumOfEmptyOverlays() {
        return ((CollageGLView2) mSurfaceView).getNumOfEmptyOverlays();
    }

    public boolean isEmpty() {
        return ((CollageGLView2) mSurfaceView).isAllOverlaysEmpty();
    }

    @Override
    protected MenuEditorBase findNewPartHelper(Overlay overlay) {
        MenuEditorBase part;
        // Routes taps: no overlay keeps this editor's own menus, a `ViewportLayer` goes to the
        // photo part editor, and anything else is resolved by the base class.
        if (overlay == null) {
            part = this;
        } else if (overlay instanceof ViewportLayer) {
            part = partPhotoHelper;
        } else {
            part = super.findNewPartHelper(overlay);
        }
        return part;
    }

    @Override
    public void saveEdit(boolean goingToFinish) {
        ((CollageGLView2) mSurfaceView).clearSelection2();
        super.saveEdit(goingToFinish);
    }

    @Override
    public void showMenu(Overlay overlay) {
        // After the base shows the menu, the cell selection is cleared and a redraw is requested
        // so the surface is drawn without it.
        super.showMenu(overlay);
        ((CollageGLView2) mSurfaceView).clearSelection2();
        mSurfaceView.requestRender();
    }

    @Override
    protected void onMenuClick(int POSITION) {
        // Positions past the end of the menu list are ignored.
        if (POSITION < menus.size()) {
            CommandThumbSource menu = (CommandThumbSource) menus.get(POSITION);
            dismissViewModal();
            switch (menu.getCmd()) {
                case OP_TYPE_LAYOUT:
                    // Each case defers its work to `onAnimationEnd` of the panel's dismiss
                    // animation.
                    final AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The layout grid lists `curves` with the current layout preselected
                            // by its index.
                            curOps = curves;
                            curOpIndex = curves.indexOf(curCurve);
                            showOperationGrid(OP_TYPE_LAYOUT);
                        }
                    };
                    dismissViewModal(aniAdapter1);
                    break;
                case OP_TYPE_BORDER:
                    final AnimatorListenerAdapter aniAdapter3 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // the slider value is 20 times the border width
                            float val = 20.0f * ((CollageGLView2) mSurfaceView).getBorderWidth();
                            // For example, a border width of 0.5 shows as 10 on the slider;
                            // `onProgressChangedDone` divides by 20 to get back 0.5.
                            showOperationSb(OP_TYPE_BORDER, R.string.editor_common_width, val);
                        }
                    };
                    dismissViewModal(aniAdapter3);
                    break;
                case OP_TYPE_RANDOM:
                    final AnimatorListenerAdapter aniAdapter4 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            randomOperations();
                        }
                    };
                    dismissViewModal(aniAdapter4);
                    break;
                default:
                    super.onMenuClick(POSITION);
                    break;
            }
        }
    }

    @Override
    protected void onProgressChangedDone(float val) {
        // Reverses the slider scale, so 10 becomes 0.5; the value is stored in preferences and
        // applied to the surface.
        PrefsManager.peekInstance().putFloat("PREF_COLLAGE_BG_BORDER_WIDTH", val / 20.0f);
        ((CollageGLView2) mSurfaceView).setBorderWidth2(val / 20.0f);
    }

    @Override
    protected void onOperationClick(int POSITION) {
        // The index is updated before `updateSelectedOp` so the highlight moves to the tapped
        // item.
        curOpIndex = POSITION;
        updateSelectedOp(false);

        CurveMeta op = curOps.get(POSITION);
        switch (curOpType) {
            // Id 1 is the Effect menu command; the chosen effect is applied through
            // `updateOperations`.
            case 1:
                curEffect = op;
                curOpIndex = POSITION;
                updateOperations();
                break;
            case OP_TYPE_LAYOUT:
                // A layout tap replaces the layout on the surface and triggers a redraw.
                curCurve = (ShapeCallback) op;
                ((CollageGLView2) mSurfaceView).setCollage(curCurve);
                mSurfaceView.requestRender();
                break;
        }
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new CollageGLView2(activity, this);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        ((PatternPartHelper) partPatternHelper).applyOperation();
        updateOperations();
    }

    @Override
    public void onSurfaceCreatedEnds() {
        ((CollageGLView2) mSurfaceView).setCollage(curCurve);
        super.onSurfaceCreatedEnds();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // The set of random operations is reloaded on every resume, so changed settings take
        // effect.
        randomOpsSet = SettingsActivity.getRandomOpsValueSet(32, activity);
    }

    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            // Each enabled value is applied in set order; "0" picks a random effect.
            for (String value : randomOpsSet) {
                if (OP_VALUE_LAYOUT.equals(value)) {
                    curCurve = (ShapeCallback) getRandomOperation(curves);
                    ((CollageGLView2) mSurfaceView).setCollage(curCurve);
                } else if (OP_VALUE_BG.equals(value)) {
                    ((PatternPartHelper) partPatternHelper).randomize();
                } else if ("0".equals(value)) {
                    curEffect = getRandomOperation(effects);
                    updateOperations();
                }
            }
        }

        // One redraw after all changes, requested even when no random set is loaded.
        mSurfaceView.requestRender();
    }

    @Override
    protected void loadMenus() {
        // The list is built once; its order defines the positions passed to `onMenuClick`, and
        // command ids not handled there fall through to the base class.
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new CommandThumb(activity.getString(R.string.editor_collage_layout),
                    "thumbs/menus/menu_layout.png", OP_TYPE_LAYOUT));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_border),
                    "thumbs/menus/menu_border_adjust.png", OP_TYPE_BORDER));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_bg),
                    "thumbs/menus/menu_bg.png", 8));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_effect),
                    "thumbs/menus/menu_effect.png", 1));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_sticker),
                    "thumbs/menus/menu_sticker.png", 10));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_random),
                    "thumbs/menus/menu_random.png", OP_TYPE_RANDOM));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_text),
                    "thumbs/menus/menu_text.png", 5));
        }
    }
}
