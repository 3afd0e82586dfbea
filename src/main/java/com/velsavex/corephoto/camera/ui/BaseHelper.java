/*
 * Holds the shared state of an editor or camera helper. This covers the GL surface it creates and
 * centres in the preview area, the effect and frame lists with their current choices, and the set
 * of operations that random changes. It also receives the surface's OverlayListener callbacks,
 * most of which do nothing here and are overridden by subclasses. Choices flow one way: a random
 * or explicit pick sets curEffect or curFrame, and updateOperations pushes both to the surface.
 * initHelper runs at most once, guarded by isHelperInit.
 */
package com.velsavex.corephoto.camera.ui;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.appevents.AppEventsLogger;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BaseEditorAndCameraActivity;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.fbo.editor.OverlayGLView;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.util.OptionLists;

import java.util.List;
import java.util.Set;

/**
 * Base of the editor and camera helpers: owns the GL surface, the effect and frame lists with
 * their current choices, and listens to the surface.
 * <p>
 * initHelper is not run by the constructor: a helper made with a surface runs it itself
 * (MenuEditorBase), any other runs it when its surface is first created, on the GL thread.
 */
public class BaseHelper extends BaseOperationUiHelper implements OverlayListener {
    /**
     * Values of the random-operation settings that this class handles.
     */
    private static final String OP_VALUE_EFFECT = "0";
    /**
     * Each string in randomOpsSet is compared with equals against these values, and any other
     * value is ignored here.
     */
    private static final String OP_VALUE_FRAME = "1";

    protected BaseGLView mSurfaceView;
    protected String outputPath;

    protected List<CurveMeta> effects;
    protected List<CurveMeta> frames;
    protected List<CurveMeta> resos;
    protected CurveMeta curEffect;
    protected CurveMeta curFrame;
    protected CurveMeta curReso;

    /**
     * The operations "random" changes, as setting values (see SettingsActivity).
     */
    protected Set<String> randomOpsSet;

    /**
     * Set once initHelper has run from onSurfaceCreated, so a recreated surface does not rebuild
     * the lists.
     */
    protected boolean isHelperInit;
    protected boolean isUIInit;
    protected int trimMemoryLevel;
    protected AppEventsLogger logger;

    public BaseHelper(BaseEditorAndCameraActivity activity) {
        super(activity);
        logger = AppEventsLogger.newLogger(activity);
    }

    protected void initHelper() {
        effects = OptionLists.getEffects(false);
        frames = OptionLists.getFrames(activity.getResources());
    }

    /**
     * Clears the toolbar for the view a helper adds to it.
     */
    protected void initToolbar() {
        toolbar.removeAllViews();
    }

    protected void createSurfaceView() {
        // The helper itself is passed as the surface's OverlayListener, which is how the callbacks
        // below are reached.
        mSurfaceView = new OverlayGLView(activity, this);
    }

    /**
     * Puts the surface in the middle of the preview area, filling it until a ratio is set.
     */
    protected void addSurfaceView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Centring means that once a ratio shrinks the measured size, the surface sits in the
        // middle with equal margins.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewRl.addView(mSurfaceView, params);
    }

    public void onBtnClick(int id) {
        if (id == R.id.action_settings) {
            goSettings();
        }
    }

    /**
     * Changes the operations chosen in the settings: "0" the effect, "1" the frame.
     */
    public void randomOperations() {
        // A null set, as before any settings are loaded, changes nothing but still pushes the
        // current choices.
        if (randomOpsSet != null) {
            for (String value : randomOpsSet) {
                if (OP_VALUE_EFFECT.equals(value)) {
                    randomEffect();
                } else if (OP_VALUE_FRAME.equals(value)) {
                    randomFrame();
                }
            }
        }
        // Runs after the loop, so the effect and frame reach the surface in one call.
        updateOperations();
    }

    protected void randomEffect() {
        curEffect = getRandomOperation(effects);
    }

    protected void randomFrame() {
        curFrame = getRandomOperation(frames);
    }

    /**
     * @return an item of the list picked at random, or null for an empty list
     */
    protected CurveMeta getRandomOperation(List<CurveMeta> operations) {
        if (operations == null || operations.isEmpty()) {
            return null;
        }
        // Math.random() is below 1, so the index stays within 0 to size-1. Example: size 5 and a
        // draw of 0.83 give index 4.
        return operations.get((int) (Math.random() * operations.size()));
    }

    /**
     * Hands the current effect and frame to the surface.
     */
    protected void updateOperations() {
        // Either choice may be null, for example after a draw from an empty list.
        mSurfaceView.setOperation(curEffect, curFrame);
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void setTrimMemoryLevel(int level) {
        trimMemoryLevel = level;
    }

    /**
     * Shows the saved result; the app's helpers open their own screen.
     */
    protected void goGallery() {
    }

    /**
     * Opens the settings; the app's helpers open their own screen.
     */
    protected void goSettings() {
    }

    //************************ OverlayListener ************************

    @Override
    public void onSurfaceCreated() {
        // The guard keeps the lists and choices made the first time when the GL surface is created
        // again.
        if (!isHelperInit) {
            initHelper();
            isHelperInit = true;
        }
    }

    @Override
    public void onSurfaceCreatedStarts() {
    }

    @Override
    public void onSurfaceCreatedEnds() {
    }

    @Override
    public void onViewReady() {
    }

    @Override
    public void onOverlaySelect(Overlay overlay) {
    }

    @Override
    public void onOverlayRemoved(Overlay overlay) {
    }

    @Override
    public void onOverlayMove(Overlay overlay) {
    }

    /**
     * The capture has been handled; the busy layer shown while saving goes away.
     */
    @Override
    public void onImageReady(Bitmap bitmap) {
        hideBusyLayer();
    }

    @Override
    public void onRecordChange(int totalRecords) {
    }
}
