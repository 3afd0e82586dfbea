/*
 * Hosts the collage editor. The intent's paths and template index pick a layout and fill one GL
 * view, mSurfaceView, whose cells hold the clips and photos, while the add-media, layout,
 * background and music panels swap in below it. The panels call the public methods here to change
 * the layout, border, colour and music, and to pick media. Picker results come back through
 * onActivityResult and land in the selected cell or in empty ones. mSurfaceView is the shared
 * state every step reads, so initUI must create it before any panel or lifecycle call touches it.
 */
package com.velsavex.corevideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.OperationFactory;
import com.velsavex.corevideo.activity.BaseVideoActivity;
import com.velsavex.corevideo.collage.AddMediaFragment;
import com.velsavex.corevideo.collage.CollageBgFragment;
import com.velsavex.corevideo.collage.CollageLayoutFragment;
import com.velsavex.corevideo.collage.CollageMusicFragment;
import com.velsavex.corevideo.filter2.VideoLayer;
import com.velsavex.corevideo.model.VideoPart;
import com.velsavex.corevideo.view2.VideoOverlayController;

import java.util.ArrayList;
import java.util.List;

/**
 * Collage video editor: each cell of a grid layout holds a video or a photo. INTENT_PATHS gives one
 * slot per cell (null for an empty one) and INTENT_TEMPLATE_INDEX the layout among the layouts of
 * that cell count. Done sends the cells as INTENT_VIDEO_PARTS and the background as
 * INTENT_VIDEO_BG_COLOR to the generator screen, with the service of tag 102.
 */
public class CollageHost extends BaseVideoActivity implements OverlayListener {

    /**
     * The collage preview; its overlays are the cells, each cast to VideoLayer, and its viewport
     * and current index mark the selected cell.
     */
    protected VideoOverlayController mSurfaceView;

    /**
     * The panels are built once in initUI and reused; updateFragment and onOverlaySelect compare
     * curFrag against them by identity.
     */
    private CollageLayoutFragment layoutFrag;
    private CollageBgFragment bgFrag;
    private AddMediaFragment addMediaFrag;

    @Override
    protected void initUI() {
        setContentView(R.layout.editor_collage_video);
        // INTENT_PATHS is required, because its length is the cell count for both the layout panel
        // and the layout list.
        String[] paths = getIntent().getStringArrayExtra("INTENT_PATHS");
        int templateIndex = getIntent().getIntExtra("INTENT_TEMPLATE_INDEX", 0);
        super.initUI();

        // The layout panel reads the cell count and template index from these arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_NUM_OF_PHOTOS", paths.length);
        bundle.putInt("BUNDLE_INDEX", templateIndex);
        layoutFrag = new CollageLayoutFragment();
        layoutFrag.setArguments(bundle);
        bgFrag = new CollageBgFragment();
        addMediaFrag = new AddMediaFragment();
        musicFrag = new CollageMusicFragment();

        // The same layout CollageLayoutFragment marks: an index out of range falls back to the first.
        List<CurveMeta> layouts = OperationFactory.effectsOfGroup(paths.length);
        // The activity is both the GL view's context and its OverlayListener.
        mSurfaceView = new VideoOverlayController(this, this);
        // Example: three paths with five layouts of that count and index 7 give layouts.get(0).
        mSurfaceView.setLayout(layouts.get(templateIndex < layouts.size() ? templateIndex : 0));
        // Makes one cell per entry of paths, in order.
        mSurfaceView.addStickerOverlays(paths);
        // Index 0 puts the GL view beneath the other children of videoRl, and it fills the
        // container.
        videoRl.addView(mSurfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The editor opens on the add-media panel so that the cells can be filled first.
        curFrag = addMediaFrag;
        updateFragment();
    }

    /**
     * Add brings back the panel that puts videos and photos into the cells.
     */
    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolbarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes after super.onResume(), mirroring onPause, so the GL view follows the activity
        // lifecycle.
        mSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        mSurfaceView.onPause();
        super.onPause();
    }

    @Override
    public void onBtnClick(View v) {
        int id = v.getId();
        // Add, layout and background only switch the panel; music also refreshes its arguments
        // first.
        if (id == R.id.action_add) {
            curFrag = addMediaFrag;
            updateFragment();
        } else if (id == R.id.btn_editor_layout) {
            curFrag = layoutFrag;
            updateFragment();
        } else if (id == R.id.btn_editor_bg) {
            curFrag = bgFrag;
            updateFragment();
        } else if (id == R.id.btn_editor_music) {
            // The existing arguments Bundle is reused, so the duration is rewritten on every open
            // rather than fixed at the first.
            Bundle bundle = musicFrag.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                musicFrag.setArguments(bundle);
            }
            // The music must cover the longest clip, which sets the length of the collage.
            bundle.putInt("BUNDLE_VIDEO_LENGTH", getLongestDuration());
            curFrag = musicFrag;
            updateFragment();
        } else {
            // Any other button goes to the base activity.
            super.onBtnClick(v);
        }
    }

    @Override
    public void updateFragment() {
        // Clears both underlines after the base switch, then underlines only the layout or
        // background button; the add and music panels leave none marked.
        super.updateFragment();
        findViewById(R.id.btn_editor_layout).setBackgroundDrawable(null);
        findViewById(R.id.btn_editor_bg).setBackgroundDrawable(null);
        if (curFrag == layoutFrag) {
            findViewById(R.id.btn_editor_layout).setBackgroundResource(R.drawable.editor_bottom_border);
        } else if (curFrag == bgFrag) {
            findViewById(R.id.btn_editor_bg).setBackgroundResource(R.drawable.editor_bottom_border);
        }
    }

    /**
     * Returns the longest duration among the video cells, or 0 when every cell holds a photo;
     * every overlay is cast to VideoLayer, so the view must hold only those. Example: clips of
     * 3000 and 5000 plus a photo give 5000.
     */
    private int getLongestDuration() {
        int longest = 0;
        for (Overlay overlay : mSurfaceView.getOverlays()) {
            VideoLayer layer = (VideoLayer) overlay;
            if (layer.isVideo() && layer.getVideoDuration() > longest) {
                longest = layer.getVideoDuration();
            }
        }
        return longest;
    }

    //************************ the fragments' calls ************************

    public void updateLayout(CurveMeta layout) {
        // setLayout runs on this thread; the cell repositioning that depends on it and the render
        // are queued onto the GL thread.
        mSurfaceView.setLayout(layout);
        mSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mSurfaceView.updateOverlayPositions();
                mSurfaceView.requestRender();
            }
        });
    }

    public void updateBorderWidth(float borderWidth) {
        // Unlike updateLayout, nothing is queued: the width is set and a render is requested
        // directly.
        mSurfaceView.setBorderWidth(borderWidth);
        mSurfaceView.requestRender();
    }

    public void updateBgColor(int color) {
        // Sets only the preview colour; the output colour is read from bgFrag when done is
        // pressed.
        mSurfaceView.setBackground(null, color);
    }

    public void playMusic() {
        // The music panel's play and stop map to the base activity's play() and reset().
        play();
    }

    public void stopMusic() {
        reset();
    }

    /**
     * With a cell selected, one video for it; otherwise as many videos as there are empty cells,
     * which fill them in order.
     */
    public void pickVideo() {
        // Both branches open the same selector; the action tells it whether to pick one video or
        // several.
        Intent intent = new Intent(this, getActivityClass(MODE_MULTI_VIDEO_SELECTOR));
        intent.putExtra("INTENT_MULTIPLE_PICK_TYPE", 1);
        // A non-null viewport is how the view reports a selected cell.
        if (mSurfaceView.getViewPort() != null) {
            intent.setAction("ACTION_PICK");
        } else {
            int numOfEmpty = mSurfaceView.getNumOfEmpty();
            // Example: four cells with one filled allow one to three videos; with none empty the
            // picker is not opened.
            if (numOfEmpty == 0) {
                AppUtils.showToast(this, getString(R.string.str_all_grids_filled));
                return;
            }
            intent.setAction("ACTION_MULTIPLE_PICK");
            intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
            intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", numOfEmpty);
        }
        startActivityForResult(intent, MODE_MULTI_VIDEO_SELECTOR);
    }

    /**
     * One photo, for the selected cell or else for the first empty one.
     */
    public void goPickPhoto() {
        // Only when no cell is selected and none is empty is there nowhere to put the photo.
        if (mSurfaceView.getViewPort() == null && mSurfaceView.getNumOfEmpty() == 0) {
            AppUtils.showToast(this, getString(R.string.str_all_grids_filled));
            return;
        }
        Intent intent = new Intent(this, getActivityClass(MODE_MULTI_PHOTO_SELECTOR));
        intent.setAction("ACTION_PICK");
        startActivityForResult(intent, MODE_MULTI_PHOTO_SELECTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, null data and other request codes go to the base activity; an OK pick
        // with no paths does nothing.
        if (resultCode == RESULT_OK && data != null
                && (requestCode == MODE_MULTI_VIDEO_SELECTOR || requestCode == MODE_MULTI_PHOTO_SELECTOR)) {
            String[] paths = data.getStringArrayExtra("INTENT_PATHS");
            if (paths != null && paths.length > 0) {
                boolean isVideo = requestCode == MODE_MULTI_VIDEO_SELECTOR;
                // A selected cell takes only the first path, however many were picked; without a
                // selection, videos fill the empty cells and a photo fills the first empty one.
                if (mSurfaceView.getViewPort() != null) {
                    mSurfaceView.replaceSelectedOverlay(paths[0], isVideo);
                } else if (isVideo) {
                    mSurfaceView.addPathsToEmptySlots(paths);
                } else {
                    fillFirstEmpty(paths[0]);
                }
                // One render follows any of the three changes.
                mSurfaceView.requestRender();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Puts a photo into the first cell whose image path is null; when no such cell exists, nothing
     * changes.
     */
    private void fillFirstEmpty(String photoPath) {
        List<Overlay> overlays = mSurfaceView.getOverlays();
        for (int i = 0; i < overlays.size(); i++) {
            if (overlays.get(i).getImagePath() == null) {
                // replaceSelectedOverlay acts on the current index, so the cell is selected first.
                mSurfaceView.setCurIndex(i);
                mSurfaceView.replaceSelectedOverlay(photoPath, false);
                // The cell was chosen here, not by the user, so it does not stay selected.
                mSurfaceView.setCurIndex(-1);
                return;
            }
        }
    }

    /**
     * Every cell needs a video or a photo, and at least one a video, which gives the collage its
     * length.
     */
    @Override
    protected void goVideoGenerator(Intent pIntent) {
        // The checks run in this order: empty cells first, then the video count.
        if (mSurfaceView.getNumOfEmpty() > 0) {
            AppUtils.showToast(this, getString(R.string.collagevideo_fill_all));
            return;
        }
        // A zero result from syncOverlaysToLayout is taken to mean that no cell holds a video.
        if (mSurfaceView.syncOverlaysToLayout() == 0) {
            AppUtils.showToast(this, getString(R.string.collagevideo_need_video));
            return;
        }
        Intent intent = new Intent(this, getActivityClass(VIDEO_GENERATOR));
        intent.putExtra("INTENT_SERVICE_CLASS", getActivityClass(VIDEO_SERVICE));
        // putParcelableArrayListExtra needs an ArrayList, so the parts are copied into one.
        intent.putParcelableArrayListExtra("INTENT_VIDEO_PARTS", new ArrayList<VideoPart>(mSurfaceView.getVideoParts()));
        // The colour comes from the background panel, the same one updateBgColor shows in the
        // preview.
        intent.putExtra("INTENT_VIDEO_BG_COLOR", bgFrag.getBgColor());
        // The base activity starts the generator with this filled intent.
        super.goVideoGenerator(intent);
    }

    //************************ OverlayListener ************************

    /**
     * A cell chosen on the collage view gets the panel that puts a video or a photo into it.
     */
    @Override
    public void onOverlaySelect(Overlay overlay) {
        // Only VideoLayer cells switch the panel, and only when another panel is showing, so
        // repeated taps do not redo the fragment change.
        if (overlay instanceof VideoLayer && curFrag != addMediaFrag) {
            curFrag = addMediaFrag;
            updateFragment();
        }
    }

    /**
     * The remaining listener callbacks need no action in this editor.
     */
    @Override
    public void onSurfaceCreated() {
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
    public void onOverlayRemoved(Overlay overlay) {
    }

    @Override
    public void onOverlayMove(Overlay overlay) {
    }

    @Override
    public void onImageReady(Bitmap bitmap) {
    }

    @Override
    public void onRecordChange(int totalRecords) {
    }

    @Override
    public void showBusyLayer() {
    }

    @Override
    public void hideBusyLayer() {
    }
}
