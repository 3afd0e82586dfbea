/*
 * Single-photo editor that shows the photo at its own aspect ratio unless the intent supplies one,
 * with a plain 0xffffff background on a PhotoGLView. initHelper works out the ratio, and
 * onViewReady applies it to the view and the preview size. Overlay rotation is enabled only when
 * the ratio is exactly 1. Effects start at and reset to the first entry, and updateOperations
 * sends the current effect to the view on surface creation and on reset.
 */
package com.velsavex.corephoto.impl;

import android.graphics.BitmapFactory;
import android.view.View;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.camera.ui.BaseEditorHelper2;
import com.velsavex.corephoto.ui.helper.EditorPartHelper;
import com.velsavex.corephoto.render.PhotoGLView;
import com.velsavex.corephoto.fbo.editor.OverlayGLView;
import com.velsavex.corephoto.thumb.command.CommandThumb;
import com.velsavex.corephoto.util.OptionLists;

import java.util.ArrayList;

public class PhotoEditor extends BaseEditorHelper2 {

    private float wHRatio;

    public PhotoEditor(EditorActivity activity) {
        super(activity);
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new PhotoGLView(activity, this);
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        curEffect = effects.get(0);

        // inJustDecodeBounds reads only the image size, without decoding pixels; a 4000x3000 photo
        // gives a default ratio of 4000 / 3000 = 1.333.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputPaths.get(0), options);

        // An INTENT_EDITOR_RATIO extra in the intent overrides the ratio measured from the file.
        wHRatio = activity.getIntent().getFloatExtra("INTENT_EDITOR_RATIO", ((float) options.outWidth) / options.outHeight);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarView.findViewById(R.id.action_change).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_settings).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);

        toolbarView.findViewById(R.id.action_reset).setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewReady() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSurfaceView.setWhRatio(wHRatio);
                ((OverlayGLView) mSurfaceView).setEnableOverlayRotate(1f == wHRatio);
                OptionLists.adjustPreviewSize(activity, mSurfaceView, wHRatio);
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
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        ((OverlayGLView) mSurfaceView).setBackground(null, 0xffffff);

        updateOperations();
    }

    @Override
    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();

            menus.add(new CommandThumb(activity.getString(R.string.editor_common_effect), "thumbs/menus/menu_effect.png", 1));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_sticker), "thumbs/menus/menu_sticker.png", 10));
            menus.add(new CommandThumb(activity.getString(R.string.editor_common_text), "thumbs/menus/menu_text.png", 5));
            menus.add(new CommandThumb(activity.getString(R.string.editor_more_edit), "thumbs/menus/menu_more_edit.png", 13));
        }
    }
}
