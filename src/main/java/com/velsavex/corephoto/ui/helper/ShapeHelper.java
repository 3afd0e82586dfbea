/*
 * Shape picker: five category menus each map to a list of CurveMeta shapes loaded when the helper
 * is created, and choosing a shape sends it to the surface view as the current operation. A menu
 * click puts the category list into curOps and opens the operation grid after the modal closes; a
 * grid click then applies the shape at that position in curOps. randomizeShape instead picks a
 * random category and shape, records the pick in preferences and applies it.
 */
package com.velsavex.corephoto.ui.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.util.OptionLists;
import com.velsavex.corephoto.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;

public class ShapeHelper extends MenuEditorBase {

    /**
     * The five lists are filled by OptionLists after the superclass constructor and before the
     * rest of this constructor runs.
     */
    protected List<CurveMeta> basicShapes = OptionLists.getShapes("basic/", 27, 1, false);
    protected List<CurveMeta> heartShapes = OptionLists.getShapes("hearts/", 24, 1, false);
    protected List<CurveMeta> flowerShapes = OptionLists.getShapes("flowers/", 21, 1, false);
    protected List<CurveMeta> coolShapes = OptionLists.getShapes("cool/", 32, 1, false);
    protected List<CurveMeta> animalShapes = OptionLists.getShapes("animals/", 21, 1, false);

    /**
     * Shape applied by applySelectedShape; starts as the first heart shape.
     */
    private CurveMeta selectedShape;

    public ShapeHelper(EditorActivity activity, BaseGLView surfaceView) {
        super(activity, surfaceView);
        if (selectedShape == null) {
            // heartShapes must hold at least one entry here, or get(0) throws.
            selectedShape = heartShapes.get(0);
        }
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
            menus.add(new CommandThumb(activity.getString(R.string.editor_shape_basic), "thumbs/menus/menu_shape_basic.png", 201));
            menus.add(new CommandThumb(activity.getString(R.string.editor_shape_heart), "thumbs/menus/menu_shape.png", 202));
            menus.add(new CommandThumb(activity.getString(R.string.editor_shape_flower), "thumbs/menus/menu_shape_flower.png", 203));

            menus.add(new CommandThumb(activity.getString(R.string.editor_shape_cool), "thumbs/menus/menu_shape_cool.png", 204));
            menus.add(new CommandThumb(activity.getString(R.string.editor_shape_animal), "thumbs/menus/menu_shape_animal.png", 205));
        }
    }

    public void applySelectedShape() {
        mSurfaceView.setOperation(selectedShape);
    }

    @Override
    protected void onMenuClick(int position) {
        if (position < menus.size()) {
            final CommandThumbSource menu = (CommandThumbSource) menus.get(position);
            // Codes 201 to 205 pick the basic, heart, flower, cool or animal list; an unknown code
            // keeps the previous curOps but still opens the grid.
            switch (menu.getCmd()) {
                case 201: {
                    curOps = basicShapes;
                    break;
                }
                case 202: {
                    curOps = heartShapes;
                    break;
                }
                case 203: {
                    curOps = flowerShapes;
                    break;
                }
                case 204: {
                    curOps = coolShapes;
                    break;
                }
                case 205: {
                    curOps = animalShapes;
                    break;
                }
                default:
                    break;
            }
            // The grid is shown with the menu code only after the dismiss animation ends.
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    showOperationGrid(menu.getCmd());
                }
            };
            dismissViewModal(aniAdapter);
        }
    }

    public void randomizeShape() {
        selectedShape = pickRandomShape();
        applySelectedShape();
    }

    @Override
    protected void onOperationClick(final int position) {
        // position must be in range for curOps; the index is recorded and the selection marker
        // updated before any shape is applied.
        final CurveMeta op = curOps.get(position);
        curOpIndex = position;
        updateSelectedOp(false);
        // Only an operation type of 201 to 205 replaces the selected shape; other types just
        // record the index.
        switch (curOpType) {
            case 201:
            case 202:
            case 203:
            case 204:
            case 205: {
                selectedShape = op;
                applySelectedShape();
            }
            break;
            default:
                break;
        }

    }

    public CurveMeta pickRandomShape() {
        // Math.random() is below 1, so this gives 0 to 4: 0 basic, 1 hearts, 2 cool, 3 animals and
        // 4 flowers.
        int shapeCatId = (int) (Math.random() * 5);
        List<CurveMeta> selectedShapes;
        switch (shapeCatId) {
            case 0: {
                selectedShapes = basicShapes;
                break;
            }
            case 1: {
                selectedShapes = heartShapes;
                break;
            }
            case 2: {
                selectedShapes = coolShapes;
                break;
            }
            case 3: {
                selectedShapes = animalShapes;
                break;
            }
            default: {
                selectedShapes = flowerShapes;
            }
        }
        CurveMeta curShape = null;
        if (selectedShapes != null && selectedShapes.size() > 0) {
            int shapeId = (int) (Math.random() * selectedShapes.size());
            curShape = selectedShapes.get(shapeId);
            // Stores the category times 1000 plus the index, e.g. category 2 and shape 5 give
            // 2005; nothing is stored when the list is empty.
            PrefsManager.peekInstance().putInt("PREF_SHAPE_ID", shapeCatId * 1000 + shapeId);
        }

        // An empty or missing list falls back to the first basic shape.
        if (curShape == null) {
            curShape = basicShapes.get(0);
        }
        return curShape;
    }
}
