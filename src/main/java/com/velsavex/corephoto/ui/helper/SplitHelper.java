/*
 * Adds split controls to the blur and pattern background picker. Its loadMenus first runs the
 * parent chain and then inserts two thumbs at index 0, so the menu reads 601, 602 and then the
 * inherited entries. Command 601 opens a slider that starts at the view's current split value;
 * dragging moves the split live, and releasing stores the value with setBlurSplitV. Command 602
 * clears the pattern and sets the color to white.
 */
package com.velsavex.corephoto.ui.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.render.ShapeGLView;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;

public class SplitHelper extends BlurBackgroundHelper {

    public SplitHelper(EditorActivity activity, BaseGLView surfaceView) {
        super(activity, surfaceView);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        // default is blur
        currentOp = null;
        // With currentOp null, applyOperation draws this color, so the helper starts with no
        // pattern and white as its color.
        color = Color.WHITE;
    }

    @Override
    protected void onMenuClick(int position) {
        dismissViewModal();

        if (position < menus.size()) {
            final CommandThumbSource menu = (CommandThumbSource) menus.get(position);
            switch (menu.getCmd()) {
                case 601:
                    AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            showOperationSb(601, R.string.editor_common_value, mSurfaceView.getSplitV());
                        }
                    };
                    dismissViewModal(aniAdapter1);
                    break;
                case 602:
                    currentOp = null;
                    color = Color.WHITE;
                    applyOperation();
                    break;
                default:
                    super.onMenuClick(position);
            }
        }
    }

    @Override
    protected void onProgressChanged(float v) {
        mSurfaceView.setSplitV(v);
        mSurfaceView.requestRender();
    }

    /**
     * The cast requires the surface view to be a ShapeGLView.
     */
    @Override
    protected void onProgressChangedDone(float v) {
        ((ShapeGLView) mSurfaceView).setBlurSplitV(v);
    }

    @Override
    protected void loadMenus() {
        super.loadMenus();

        if (menus != null) {
            CommandThumb blurMenu = new CommandThumb(null, "thumbs/menus/menu_blur.png", 602);
            // Added before the adjust thumb, so the later insert at index 0 pushes it to second
            // place.
            menus.add(0, blurMenu);

            CommandThumb splitMenu = new CommandThumb(null, "thumbs/menus/menu_adjust.png", 601);
            menus.add(0, splitMenu);
        }
    }

}
