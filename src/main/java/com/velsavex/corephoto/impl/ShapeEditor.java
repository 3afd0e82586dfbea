/*
 * Frames the photo in a shape on a ShapeGLView, with a pattern background and the third effect as
 * the default. A ShapeHelper handles the shape menu, and a PatternPartHelper replaces the base
 * pattern helper. Both apply their current selections at the end of surface creation, before the
 * base class's own step. On each resume a settings set is read again. Random runs use it to
 * randomize the shape, the background or both, then call the base random routine.
 */
package com.velsavex.corephoto.impl;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.SettingsActivity;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.camera.ui.BaseEditorHelper2;
import com.velsavex.corephoto.ui.helper.PatternPartHelper;
import com.velsavex.corephoto.ui.helper.ShapeHelper;
import com.velsavex.corephoto.render.ShapeGLView;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;

import java.util.ArrayList;

public class ShapeEditor extends BaseEditorHelper2 {


    /**
     * Menu command for the shape entry; onMenuClick handles it here and never passes it to the
     * base class.
     */
    private static final int OP_TYPE_SHAPES = 101;

    /**
     * Values in randomOpsSet that turn on shape and background randomizing.
     */
    private static final String OP_VALUE_SHAPE = "10";
    private static final String OP_VALUE_BG = "11";

    protected ShapeHelper partShapeHelper;

    public ShapeEditor(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        // Created before the base initialization runs, so the shape helper exists during it.
        partShapeHelper = new ShapeHelper((EditorActivity) activity, mSurfaceView);
        super.initHelper();
        // Starts on the third effect, so effects must hold at least three entries.
        curEffect = effects.get(2);
    }

    @Override
    protected void createPatternHelper() {
        // Replaces the base pattern helper; the later casts rely on it being a PatternPartHelper.
        partPatternHelper = new PatternPartHelper((EditorActivity) activity, mSurfaceView);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_change).setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Reads the random option set stored under 41 on every resume.
        randomOpsSet = SettingsActivity.getRandomOpsValueSet(41, activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new ShapeGLView(activity, this);
    }

    @Override
    public void randomOperations() {
        // A null set goes straight to the base random run; values other than the two above are
        // ignored.
        if (randomOpsSet != null) {
            for (String type : randomOpsSet) {
                if (OP_VALUE_SHAPE.equals(type)) {
                    partShapeHelper.randomizeShape();
                } else if (OP_VALUE_BG.equals(type)) {
                    ((PatternPartHelper) partPatternHelper).randomize();
                }
            }
        }
        super.randomOperations();
    }

    @Override
    protected void updateOperations() {
        mSurfaceView.setOperation(curEffect);
    }

    @Override
    public void showMenu(Overlay overlay) {
        super.showMenu(overlay);
    }

    @Override
    protected void onMenuClick(int position) {
        // The modal is dismissed on every click, even for a position past the end.
        dismissViewModal();
        if (position < menus.size()) {
            CommandThumbSource cmdThumb = (CommandThumbSource) menus.get(position);
            switch (cmdThumb.getCmd()) {
                case OP_TYPE_SHAPES:
                    // The shape helper becomes the current helper and opens its menu with no
                    // overlay.
                    curPartHelper = partShapeHelper;
                    curPartHelper.showMenu(null);
                    break;

                default:
                    super.onMenuClick(position);
            }
        }
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();
        updateOperations();
    }

    @Override
    public void onSurfaceCreatedEnds() {
        // Order is shape, then pattern background, then the base class's own end-of-creation step.
        partShapeHelper.applySelectedShape();
        ((PatternPartHelper) partPatternHelper).applyOperation();
        super.onSurfaceCreatedEnds();
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();

            menus.add(new CommandThumb(activity.getString(R.string.editor_shape_name), "thumbs/menus/menu_shape.png", OP_TYPE_SHAPES));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_bg), "thumbs/menus/menu_bg.png", 8));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));

            menus.add(new CommandThumb(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));

            menus.add(new CommandThumb(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_crop), "thumbs/menus/menu_crop.png", 12));
        }
    }
}
