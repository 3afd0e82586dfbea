/*
 * Shared base for the sub-editor helpers. It owns the top-level menu list and the overlay being
 * edited, supplies the sub-editor colors and toolbar drawables, and gives OK and cancel their
 * common behaviour. The constructor that takes a surface view calls initHelper, and through it
 * loadMenus, before it returns. Subclass overrides of those methods therefore run before the
 * subclass's own field initializers and constructor bodies. showMenu points curOps at menus so
 * that the top-level entries are the ones listed.
 */
package com.velsavex.corephoto.ui.helper;

import android.content.Intent;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.camera.ui.BaseHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuEditorBase extends BaseHelper {
    protected List<CurveMeta> menus;
    protected Overlay selectedOverlay;

    public MenuEditorBase(EditorActivity activity) {
        super(activity);
        showBackBtn = false;
    }

    public MenuEditorBase(EditorActivity activity, BaseGLView surfaceView) {
        super(activity);
        mSurfaceView = surfaceView;
        showBackBtn = true;
        initHelper();
        isHelperInit = true;
    }

    @Override
    protected void initHelper() {
        super.initHelper();
        loadMenus();
    }

    @Override
    protected int getMenuBgColor() {
        return R.color.default_sub_editor_actionbar;
    }

    @Override
    protected int getMenuBgTopDrawable() {
        return R.drawable.toolbar_top_sub_editor;
    }

    @Override
    protected int getMenuBgBottomDrawable() {
        return R.drawable.toolbar_bottom_sub_editor;
    }

    public void showMenu(Overlay selectedOverlay) {
        this.selectedOverlay = selectedOverlay;
        showMenu();
    }

    public void showMenu() {
        // -1 clears any highlighted entry when the top-level list is shown again.
        curOpIndex = -1;
        curOps = menus;
        showMenuList();
    }

    public void setSelectedOverlay(Overlay overlay) {
        selectedOverlay = overlay;
    }

    public boolean onCancel() {
        // A first cancel closes an open modal; only when nothing was open does it also drop the
        // selected overlay.
        boolean anythingDismiss = dismissViewModal();

        curOpType = -1;

        if (!anythingDismiss) {
            selectedOverlay = null;
        }

        return anythingDismiss;
    }

    public void onOK() {
        boolean anythingDismiss = dismissViewModal();

        curOpType = -1;

        if (!anythingDismiss) {
            selectedOverlay = null;
        }
    }

    protected void loadMenus() {
        if (menus == null) {
            menus = new ArrayList<>();
        }
    }

    /**
     * The target activity class is named in a string resource and loaded by reflection; if it is
     * not found, the stack trace is printed and nothing starts. The result comes back to the
     * activity under requestCode.
     */
    protected void pickPhoto(int requestCode) {
        try {
            //noinspection ConstantConditions
            Class<?> destClass = Class.forName(activity.getString(R.string.activity_multi_photo_selector));
            Intent intent = new Intent(activity, destClass);
            intent.setAction("ACTION_PICK");
            activity.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

}
