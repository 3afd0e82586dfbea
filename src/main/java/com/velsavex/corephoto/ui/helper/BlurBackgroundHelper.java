/*
 * Adds 24 blur backgrounds to the pattern and color background picker. initHelper builds the
 * BlurThumb list and starts from a random blur. loadMenus puts a thumb with command 501 at the
 * front of the menu. Choosing it swaps curOps to the blur list once the modal closes, and the grid
 * tap that follows is routed back here by curOpType 501 and applied through applyOperation. Other
 * commands and grid types fall through to PatternPartHelper.
 */
package com.velsavex.corephoto.ui.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.thumb.blur.BlurThumb;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.thumb.command.CommandThumbSource;

import java.util.ArrayList;
import java.util.List;

public class BlurBackgroundHelper extends PatternPartHelper {

    private List<CurveMeta> blurOps;

    public BlurBackgroundHelper(EditorActivity activity, BaseGLView mSurfaceView) {
        super(activity, mSurfaceView);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        // This runs from the MenuEditorBase constructor, so blurOps is filled before any menu tap
        // or randomize call.
        blurOps = loadPatternMenus();
        currentOp = getRandomOperation(blurOps);

    }

    private List<CurveMeta> loadPatternMenus() {
        List<CurveMeta> blurBgs = new ArrayList<>();

        // Ids 1 to 24 give one BlurThumb each.
        for (int i = 1; i <= 24; i++) {
            blurBgs.add(new BlurThumb(i));
        }

        return blurBgs;
    }

    @Override
    public void randomize() {
        // type is 0, 1 or 2, and only 0 picks a blur, so blurs come up about one time in three;
        // otherwise the parent chooses between a pattern and a random color.
        int type = (int) (Math.random() * 3);

        if (type == 0) {
            currentOp = getRandomOperation(blurOps);
            applyOperation();
        } else {
            super.randomize();
        }
    }

    @Override
    protected void onMenuClick(int position) {
        dismissViewModal();

        if (position < menus.size()) {
            final CommandThumbSource menu = (CommandThumbSource) menus.get(position);
            switch (menu.getCmd()) {
                case 501:
                    AnimatorListenerAdapter aniAdapter1 = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            curOps = blurOps;
                            showOperationGrid(501);
                        }
                    };
                    dismissViewModal(aniAdapter1);
                    break;
                default:
                    super.onMenuClick(position);
            }
        }
    }

    @Override
    protected void onOperationClick(int position) {
        // Only grids opened from the blur menu carry type 501; pattern grids keep their folder
        // command and go to the parent.
        if (curOpType == 501) {
            if (position >= 0 && position <= curOps.size()) {
                currentOp = curOps.get(position);
                applyOperation();
                curOpIndex = position;
                updateSelectedOp(false);
            }
        } else {
            super.onOperationClick(position);
        }
    }

    @Override
    protected void loadMenus() {
        super.loadMenus();

        // PatternPartHelper leaves menus null until the pattern menu names have been read, so the
        // blur thumb is only added on a call made after that.
        if (menus != null) {
            CommandThumb blurMenu = new CommandThumb(null, "thumbs/menus/menu_bg_texture.png", 501);
            menus.add(0, blurMenu);
        }
    }


}
