/*
 * Shows the photo on an ImageGLView at a fixed ratio from the intent, with a default of 16:9
 * (about 1.778) and overlay rotation turned off. Effects start at and reset to the first entry.
 * They are sent to the view on surface creation, after a random pick and on reset. The menu puts
 * the base class's entries between an effect entry and the more-edit and random entries.
 */
package com.velsavex.corephoto.impl;

import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.camera.ui.BaseEditorHelper2;
import com.velsavex.corephoto.ui.helper.EditorPartHelper;
import com.velsavex.corephoto.render.ImageGLView;
import com.velsavex.corephoto.fbo.editor.OverlayGLView;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.util.OptionLists;

import java.util.ArrayList;

public class RatioEditor extends BaseEditorHelper2 {

    private float ratio;

    public RatioEditor(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        curEffect = effects.get(0);

        // Unlike the photo's own size, this ratio comes only from the intent, so a missing
        // INTENT_EDITOR_RATIO gives 16 / 9 = 1.778.
        ratio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO", 16f / 9f);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Sets the first effect here as well as in initHelper, whichever of the two runs.
        curEffect = effects.get(0);
        toolbarView.findViewById(R.id.action_settings).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);

        toolbarView.findViewById(R.id.action_reset).setVisibility(View.VISIBLE);

    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new ImageGLView(activity, this);
        ((OverlayGLView) mSurfaceView).setEnableOverlayRotate(false);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        ((OverlayGLView) mSurfaceView).setBackground(null, 0xffffff);

        updateOperations();
    }

    @Override
    public void randomOperations() {
        randomEffect();
        updateOperations();
    }

    @Override
    protected void updateOperations() {
        mSurfaceView.setOperation(curEffect);
    }

    @Override
    public void onViewReady() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSurfaceView.setWhRatio(ratio);
                OptionLists.adjustPreviewSize(activity, mSurfaceView, ratio);
            }
        });
    }

    @Override
    protected void resetEdit() {
        ((EditorPartHelper) partEditorHelper).reset();
        curEffect = effects.get(0);
        updateOperations();
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();

            menus.add(new CommandThumb(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));

            // The base class's entries go after the effect entry and before more-edit and random.
            super.loadMenus();

            menus.add(new CommandThumb(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_random), "thumbs/menus/menu_random.png", 11));
        }
    }
}
