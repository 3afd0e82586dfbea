/*
 * Extends the editor helper with grid layouts. On the first surface creation it picks a layout
 * from the group matching the photo count, hands it to a LayoutGLView and then sets the first
 * effect. Its menu adds Layout, Border and Random entries and passes all other commands to the
 * superclass. Taps on the surface choose a part helper by overlay type, with photo cells going to
 * a PartGHelper. Changing the layout keeps the photos in their cells and refits them on the GL
 * thread.
 */
package com.velsavex.corephoto.editor.photogrid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.camera.ui.BaseEditorHelper2;
import com.velsavex.corephoto.collage.layout.GuideLayout;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.editor.part.PartGHelper;
import com.velsavex.corephoto.fbo.editor.OverlayGLView;
import com.velsavex.corephoto.layer.FitLayer;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.render.LayoutGLView;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.ui.helper.MenuEditorBase;
import com.velsavex.corephoto.ui.helper.PatternPartHelper;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.OperationFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid collage editor. Photos fill the cells of a grid layout chosen from the layouts available
 * for the number of input photos; the lines between the cells can be dragged.
 */
public class EditorHelper extends BaseEditorHelper2 {
    /**
     * Setting values for random: 10 is layout and 11 is background, both checked against
     * randomOpsSet.
     */
    protected static final String OP_VALUE_LAYOUT = "10";
    protected static final String OP_VALUE_BG = "11";
    /**
     * Menu commands, stored as the cmd of each CommandThumb and matched in onMenuClick and
     * onOperationClick.
     */
    protected static final int OP_TYPE_LAYOUT = 101;
    private static final int OP_TYPE_BORDER = 102;
    private static final int OP_TYPE_RANDOM = 103;
    protected List<CurveMeta> layouts;
    protected CurveMeta curLayout;
    protected PartGHelper partGPhotoHelper;

    /**
     * Index into layouts; it may come from the intent and is only range-checked afterwards.
     */
    protected int templateIndex;

    public EditorHelper(EditorActivity act) {
        super(act);
    }

    @Override
    protected void initHelper() {
        // The available layouts depend on how many photos were passed in, one cell per photo.
        layouts = OperationFactory.effectsOfGroup(inputPaths.size());

        // An explicit template index wins; otherwise one is picked at random.
        if (activity.getIntent().getExtras().containsKey("INTENT_TEMPLATE_INDEX")) {
            templateIndex = activity.getIntent().getExtras().getInt("INTENT_TEMPLATE_INDEX");
        } else {
            // Math.random() is below 1, so with 4 layouts this yields 0 to 3.
            templateIndex = (int) (Math.random() * layouts.size());
        }

        // A layout that is already chosen, e.g. by changeLayout, is kept, and the template index
        // is then unused.
        if (curLayout == null) {
            // A passed-in index can be out of range, so it falls back to the first layout.
            if (templateIndex >= layouts.size()) {
                // Only indices past the end are reset, e.g. with 3 layouts an index of 5 becomes
                // 0. The group must hold at least one layout, or get throws.
                templateIndex = 0;
            }
            curLayout = layouts.get(templateIndex);
        }
        // The view needs its layout before the images are added to its cells.
        ((LayoutGLView) mSurfaceView).setLayout(curLayout);

        // effects is read only after this call, which fills it in BaseHelper; the first effect
        // becomes the starting one.
        super.initHelper();
        curEffect = effects.get(0);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Add stays visible for filling empty cells, while Random is hidden from the toolbar
        // because it lives in the menu here.
        toolbarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    protected void createEditorHelper() {
        partGPhotoHelper = new PartGHelper((EditorActivity) activity, (OverlayGLView) mSurfaceView);
        // The same object serves as the photo part helper and as the general part editor that the
        // superclass uses.
        partEditorHelper = partGPhotoHelper;
    }

    @Override
    protected void createSurfaceView() {
        // A LayoutGLView is required, because the methods below cast mSurfaceView to it.
        mSurfaceView = new LayoutGLView(activity, this);
    }

    @Override
    public void onBtnClick(int id) {
        if (id == R.id.action_add) {
            // The picker asks for as many photos as there are empty cells.
            int numOfEmptyOverlays = getNumOfEmptyOverlays();
            // Example: a 4-cell layout holding one photo asks the picker for 3, while a full grid
            // only shows a toast.
            if (numOfEmptyOverlays > 0) {
                pickMultiplePhotos(numOfEmptyOverlays);
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.str_all_grids_filled));
            }
        } else {
            super.onBtnClick(id);
        }
    }

    /**
     * Puts the photos into the empty cells, in cell order.
     */
    public void fillEmptyOverlays(String[] paths) {
        ((LayoutGLView) mSurfaceView).addStickerOverlays(paths);
    }

    /**
     * A photo picked for a cell goes into the cell last selected, at its start position.
     */
    @Override
    public void changeOrAddImage(String path) {
        if (path != null) {
            ((LayoutGLView) mSurfaceView).setCurrentImageAtStart(path);
        }
    }

    /**
     * An edited photo replaces the photo of the cell last selected.
     */
    public void changeImage(String path) {
        if (path != null) {
            ((LayoutGLView) mSurfaceView).setCurrentImage(path);
        }
    }

    public int getNumOfEmptyOverlays() {
        return ((LayoutGLView) mSurfaceView).getNumOfEmptyOverlays();
    }

    public boolean isScreenEmpty() {
        return ((LayoutGLView) mSurfaceView).isAllEmpty();
    }

    @Override
    protected MenuEditorBase findNewPartHelper(Overlay overlay) {
        // An empty tap also returns this helper. Photo cells (FitLayer) get the photo helper, and
        // any other overlay is resolved by the superclass.
        MenuEditorBase part;
        // Dragging the lines of the layout keeps the main menu.
        if (overlay == null || overlay instanceof GuideLayout) {
            part = this;
        } else if (overlay instanceof FitLayer) {
            part = partGPhotoHelper;
        } else {
            part = super.findNewPartHelper(overlay);
        }
        return part;
    }

    @Override
    public void showMenu(Overlay overlay) {
        super.showMenu(overlay);
        // The main menu acts on the whole collage, so no cell stays outlined.
        ((LayoutGLView) mSurfaceView).clearSelection();
        mSurfaceView.requestRender();
    }

    @Override
    protected void onMenuClick(int position) {
        // Positions past the end of the menu list are ignored.
        if (position < menus.size()) {
            CommandThumbSource menu = (CommandThumbSource) menus.get(position);
            switch (menu.getCmd()) {
                case OP_TYPE_LAYOUT:
                    // Each branch waits for the open panel to finish animating out before it shows
                    // its own.
                    dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = layouts;
                            // Marks the current layout in the grid; the value is -1 if the layout
                            // is not in this group.
                            curOpIndex = layouts.indexOf(curLayout);
                            showOperationGrid(OP_TYPE_LAYOUT);
                        }
                    });
                    break;
                case OP_TYPE_BORDER:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // the slider value is 20 times the border width
                            float val = 20.0f * ((LayoutGLView) mSurfaceView).getBorderWidth();
                            // Example: a border width of 0.5 shows as 10 on the slider.
                            showOperationSb(OP_TYPE_BORDER, R.string.editor_common_width, val);
                        }
                    });
                    break;
                case OP_TYPE_RANDOM:
                    dismissViewModal(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            randomOperations();
                        }
                    });
                    break;
                default:
                    // Background (8), Effect (1), Sticker (10) and Text (5) are handled by the
                    // superclass.
                    super.onMenuClick(position);
                    break;
            }
        }
    }

    /**
     * Reverses the factor of 20, so a slider value of 10 sets a width of 0.5.
     */
    @Override
    protected void onProgressChangedDone(float val) {
        ((LayoutGLView) mSurfaceView).setBorderWidth(val / 20.0f);
        mSurfaceView.requestRender();
    }

    @Override
    protected void onOperationClick(int position) {
        // Taps past the end of the current list are ignored.
        if (position < curOps.size()) {
            curOpIndex = position;
            updateSelectedOp(false);

            CurveMeta op = curOps.get(position);
            // Case 1 is the Effect menu's cmd. Other grid types change nothing here.
            switch (curOpType) {
                case 1:
                    curEffect = op;
                    updateOperations();
                    break;
                case OP_TYPE_LAYOUT:
                    changeLayout(op);
                    break;
            }
        }
    }

    /**
     * The images keep their cells; each is fitted to the size its cell has in the new layout.
     */
    protected void changeLayout(CurveMeta layout) {
        curLayout = layout;
        final LayoutGLView view = (LayoutGLView) mSurfaceView;
        // setLayout runs on the calling thread, and the refit is queued so it runs on the GL
        // thread after it.
        view.setLayout(curLayout);
        view.queueEvent(new Runnable() {
            @Override
            public void run() {
                view.updateOverlayPositions();
                view.requestRender();
            }
        });
    }

    @Override
    public void onSurfaceCreated() {
        // super runs initHelper on the first creation, so the layout and lists exist before the
        // background and effect are applied.
        super.onSurfaceCreated();
        ((PatternPartHelper) partPatternHelper).applyOperation();
        updateOperations();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Re-read on every resume, so changes made in the settings screen take effect on return.
        randomOpsSet = SettingsActivity.getRandomOpsValueSet(31, activity);
    }

    /**
     * Unlike BaseHelper's version, frames ("1") are not handled here, layout and background are
     * added, and a new effect is pushed at once.
     */
    @Override
    public void randomOperations() {
        if (randomOpsSet != null) {
            for (String value : randomOpsSet) {
                // "10" picks a random layout, OP_VALUE_BG a random background and "0" a random
                // effect.
                if (OP_VALUE_LAYOUT.equals(value)) {
                    changeLayout(getRandomOperation(layouts));
                } else if (OP_VALUE_BG.equals(value)) {
                    ((PatternPartHelper) partPatternHelper).randomize();
                } else if ("0".equals(value)) {
                    curEffect = getRandomOperation(effects);
                    updateOperations();
                }
            }
        }
        // One render at the end covers the layout, background and effect changes together.
        mSurfaceView.requestRender();
    }

    @Override
    protected void loadMenus() {
        // Built once, so later calls keep the same list and order, and the order sets the menu
        // positions.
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
