/*
 * Runs a video editing screen: it plays a video through a MediaPlayer drawn into an OverlayGLView,
 * and lets the user trim the range, pick an effect, and add, move, rotate, scale or remove text
 * and sticker overlays. The GL view calls back through TextureListener. onSurfaceReady builds and
 * prepares the player, onFrameAvailable moves the progress bar and loops back at the trim end, and
 * onSurfaceDestroyed releases the player. The trim start and end times are shared by play, reset
 * and the frame callback. When output is generated, the path, trim range, effect index and
 * overlays go into the intent.
 */
package com.velsavex.corevideo.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.gpu.filter.FlipRotateFilter;
import com.velsavex.corephoto.gpu.filter.RotateFilter;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.sticker.TextEditorFragment;
import com.velsavex.corephoto.util.OptionLists;
import com.velsavex.corevideo.R;
import com.velsavex.corevideo.fragments.EffectsFragment;
import com.velsavex.corevideo.fragments.TrimFragment;
import com.velsavex.corevideo.filter.FilterFragment;
import com.velsavex.corevideo.model.BaseItem;
import com.velsavex.corevideo.model.OverlayItem;
import com.velsavex.corevideo.model.VideoInfo;
import com.velsavex.corevideo.surface.TextureListener;
import com.velsavex.corevideo.view.base.OverlayGLView;
import com.velsavex.corevideo.view.RangeProgressBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoEditActivity extends BaseVideoActivity implements TextureListener {

    /**
     * Path of the video to edit, or null if the launching intent carried none; playback and
     * VideoInfo reading both depend on it.
     */
    protected String videoPath;

    protected OverlayGLView mSurfaceView;

    private Fragment trimFragment;
    protected Fragment filterFragment;

    protected List<CurveMeta> effects;
    protected List<CurveMeta> frames;
    /**
     * Currently chosen effect and frame; both start at the first entry of their option list.
     */
    protected CurveMeta curEffect, curFrame;

    /**
     * Trim end in milliseconds; 0 means not yet set, and onPrepared then replaces it with the full
     * duration.
     */
    private int videoEndTime;
    /**
     * Trim start in milliseconds, used as the seek target by reset and after preparation.
     */
    private int videoStartTime;
    /**
     * Player duration in milliseconds; stays 0 until the player is prepared, and every percentage
     * is computed against it.
     */
    private int videoDuration;
    private MediaPlayer videoMediaPlayer;

    /**
     * True only between a successful onPrepared and the next release; play starts the player only
     * when it is set.
     */
    private boolean isPrepared;

    protected Overlay selectedOverlay;

    private ImageView pauseIv;

    /**
     * True while the selected overlay is a RotateFilter or FlipRotateFilter; moveHandlers shows
     * the handles only then.
     */
    protected boolean enableHandle;

    /**
     * Set just before seeking to a new trim end, so the first frames at or past the end do not
     * trigger a reset; onFrameAvailable clears it.
     */
    private boolean isUpdatingEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A single path extra takes priority; otherwise the first entry of the path array is used,
        // and with neither, videoPath stays null.
        videoPath = getIntent().getStringExtra("INTENT_VIDEO_PATH");
        if (videoPath == null) {
            String[] toEdit = getIntent().getStringArrayExtra("INTENT_PATHS");
            if (toEdit != null && toEdit.length > 0) {
                videoPath = toEdit[0];
            }
        }
        frames = OptionLists.getFrames(getResources());
        effects = OptionLists.getEffects(false);
        // Both lists must be non-empty, as get(0) throws on an empty list.
        curEffect = effects.get(0);
        curFrame = frames.get(0);
        // The fields above are filled before super.onCreate, so they already hold values if it
        // calls back into overridden methods such as initUI.
        super.onCreate(savedInstanceState);
        textEditorFrag = new TextEditorFragment();
        textEditorFrag.setOnSaveListener(new TextEditorFragment.OnSaveListener() {

            @Override
            public void onSaved(String path) {
                // Each saved text from the editor becomes a text overlay on the GL view.
                addText(path);
            }
        });
    }

    @Override
    protected void initUI() {
        super.initUI();

        // Trim edits from the fragment go straight to updateVideoStartTime and updateVideoEndTime,
        // which pause playback and re-seek.
        trimFragment = new TrimFragment();
        ((TrimFragment)trimFragment).setListener(new TrimFragment.TrimListener() {
            @Override
            public void onEndChanged(int endTime) {
                updateVideoEndTime(endTime);
            }
            @Override
            public void onStartChanged(int startTime) {
                updateVideoStartTime(startTime);
            }
        });

        filterFragment = new EffectsFragment();
        ((FilterFragment)filterFragment).setListener(new FilterFragment.OpSelectionListener() {
            @Override
            public void onOpSelected(CurveMeta meta) {
                curEffect = meta;
                // Choosing an effect stores it and hands it to the GL view at once.
                updateOperation();
            }
        });

        createSurfaceView();
        if (videoPath != null) {
            // Reads metadata only when a path was found; with none, the view gets no VideoInfo.
            VideoInfo info = VideoInfo.read(videoPath);
            mSurfaceView.setVideoInfo(info);
        }
        mSurfaceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-ids the surface view as the preview button so a tap on the video goes through
                // the same onBtnClick path; the id change stays on the view.
                v.setId(R.id.preview_tv);
                onBtnClick(v);
            }
        });
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index 0 puts the video view beneath the other children of videoRl, so the handles are
        // drawn on top of it.
        videoRl.addView(mSurfaceView, 0, params);

        rotateHandler = (ImageView) findViewById(R.id.overlay_handle);
        removeHandler = (ImageView) findViewById(R.id.overlay_handle_remove);
        rotateHandler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The handle width is only known after layout; it is read once here and used to
                // centre the handles on the overlay corners.
                handlerSize = rotateHandler.getWidth();
                // park the handles off screen until an overlay is selected
                rotateHandler.setX(-3000);
                removeHandler.setX(-3000);

                // The listener removes itself so this runs for the first layout only; older
                // platforms use the deprecated name of the same method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rotateHandler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rotateHandler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        rotateHandler.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onHandleTouch(event);
            }
        });
        removeHandler.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onRemoveHandleTouch(event);
            }
        });

        pauseIv = (ImageView) findViewById(R.id.pause_iv);
    }

    @Override
    protected void onPreviewSizeFixed() {
        // Makes the video area square, with both sides equal to the preview width.
        videoWidth = videoHeight = previewWidth;
    }

    protected void createSurfaceView() {
        mSurfaceView = new OverlayGLView(this, this);
    }

    @Override
    public void onBtnClick(View item) {
        int id = item.getId();
        if (id == R.id.btn_editor_trim) {
            if (curFrag != trimFragment) {
                // The arguments bundle is made once and then updated in place, so later opens see
                // the current length and trim range.
                Bundle bundle = trimFragment.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                    try {
                        // Fragment.setArguments throws IllegalStateException once the fragment is
                        // added and its state is saved; the exception is only printed, and the
                        // values below then go into a bundle the fragment never sees.
                        trimFragment.setArguments(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                bundle.putInt("BUNDLE_VIDEO_LENGTH", videoDuration);
                bundle.putInt("BUNDLE_VIDEO_START_TIME", videoStartTime);
                bundle.putInt("BUNDLE_VIDEO_END_TIME", videoEndTime);
                curFrag = trimFragment;
                updateFragment();
            }
        } else if (id == R.id.btn_editor_music) {
            if (curFrag != musicFrag) {
                Bundle bundle = musicFrag.getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                    try {
                        musicFrag.setArguments(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The music fragment gets the trimmed length, not the full duration; with start
                // 2000 and end 9000 that is 7000.
                bundle.putInt("BUNDLE_VIDEO_LENGTH", videoEndTime - videoStartTime);
                curFrag = musicFrag;
                updateFragment();
            }
        } else if (id == R.id.btn_editor_filter) {
            if (curFrag != filterFragment) {
                curFrag = filterFragment;
                updateFragment();
            }
        } else if (id == R.id.btn_editor_sticker) {
            // The sticker editor is told how many stickers the view already holds.
            showStickerEditorFrag(mSurfaceView.getStickerCount());
        } else {
            // Any other id, including the preview id set on the surface view, goes to the base
            // class.
            super.onBtnClick(item);
        }
    }

    /**
     * Update fragment according to the newly selected {@link #curFrag}.
     */
    @Override
    public void updateFragment() {
        // The trim button may be absent from the layout, so it is null-checked each time; the
        // filter button is assumed present.
        if (findViewById(R.id.btn_editor_trim) != null)
            findViewById(R.id.btn_editor_trim).setBackgroundDrawable(null);
        findViewById(R.id.btn_editor_filter).setBackgroundDrawable(null);

        if (curFrag == trimFragment) {
            if (findViewById(R.id.btn_editor_trim) != null)
                findViewById(R.id.btn_editor_trim).setBackgroundResource(R.drawable.editor_bottom_border);
        } else if (curFrag == filterFragment) {
            findViewById(R.id.btn_editor_filter).setBackgroundResource(R.drawable.editor_bottom_border);
        }
        super.updateFragment();
    }

    public void updateOperation() {
        // Passes the current effect to the GL view; it also runs once the GL surface finishes
        // creation, so the first effect is applied.
        mSurfaceView.setOperation(curEffect);
    }

    /**
     * Shows the length of the trimmed range in seconds.
     */
    private void updateTimeTv() {
        int duration = videoEndTime - videoStartTime;
        int sec = duration / 1000;
        // Tenths of a second, truncated: start 1500 and end 4750 give 3250 ms, so sec is 3, dec is
        // 2, and the text reads "3.2 s".
        int dec = (duration % 1000) / 100;
        actionTv.setText(sec + "." + dec + " s");
    }

    private void updateVideoStartTime(int startTime) {
        // Pausing first stops playback from running past the old range while the player seeks.
        pause();

        this.videoStartTime = startTime;
        ((RangeProgressBar) playPb).setStart((int) ((1f * startTime / videoDuration) * 100));
        if (videoMediaPlayer != null) {
            // Shows the new first frame; without a player only the field and the bar change.
            videoMediaPlayer.seekTo(videoStartTime);
            updateTimeTv();
        }
    }

    /**
     * New end time is given. Updates the playPb and seeks the video player
     * to the new end. videoEndTime is set before the seekTo.
     */
    private void updateVideoEndTime(int endTime) {
        pause();

        this.videoEndTime = endTime;
        ((RangeProgressBar) playPb).setEnd((int) ((1f * endTime / videoDuration) * 100));

        if (videoMediaPlayer != null) {
            // The flag stops onFrameAvailable from treating the frame at the new end as past the
            // range and jumping back to the start.
            isUpdatingEndTime = true;
            videoMediaPlayer.seekTo(videoEndTime);
            updateTimeTv();
        }
    }

    @Override
    public void addText(String path) {
        mSurfaceView.addTextOverlay(path);
    }

    @Override
    public void addSticker(String[] path) {
        mSurfaceView.addStickers(path);
    }

    @Override
    public void removeText(BaseItem item) {
    }

    @Override
    public void removeSticker(BaseItem item) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        mSurfaceView.onPause();
        super.onPause();
    }

    @Override
    public void play() {
        if (videoMediaPlayer != null) {
            // Within 100 ms of the trim end, playback restarts from the trim start; with end 8000
            // and position 7950 the remaining 50 ms triggers reset.
            int remainingTime = (videoEndTime - videoMediaPlayer.getCurrentPosition());
            if (remainingTime <= 100) {
                reset();
            }
            // Before preparation only the base class state and the pause icon change; onPrepared
            // calls play again once ready.
            if (isPrepared)
                videoMediaPlayer.start();
        }
        super.play();
        // The pause icon is shown while playing and hidden by pause and reset.
        pauseIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void pause() {
        super.pause();
        pauseIv.setVisibility(View.GONE);
        if (videoMediaPlayer != null) {
            if (videoMediaPlayer.isPlaying())
                videoMediaPlayer.pause();
        }
    }

    @Override
    public void reset() {
        super.reset();
        pauseIv.setVisibility(View.GONE);
        if (videoMediaPlayer != null) {
            if (videoMediaPlayer.isPlaying()) videoMediaPlayer.pause();
            // Returns to the trim start, not the file start, so a loop stays inside the trimmed
            // range.
            videoMediaPlayer.seekTo(videoStartTime);
        }
    }

    private void releaseVideoMediaPlayer() {
        Logger.logDebug("BaseVideoActivity", "releaseVideoMediaPlayer()");
        if (videoMediaPlayer != null) {
            // Detaches the surface before release; clearing isPrepared lets the next
            // onSurfaceReady attach listeners and prepare again. Repeated calls do nothing once
            // the player is null.
            videoMediaPlayer.setSurface(null);
            videoMediaPlayer.release();
            videoMediaPlayer = null;
            isPrepared = false;
        }
    }

    @Override
    protected void goVideoGenerator(Intent intent) {
        intent.putExtra("INTENT_VIDEO_PATH", videoPath);
        intent.putExtra("INTENT_VIDEO_START", videoStartTime);
        // The generator gets the start and the trimmed length, not the end time.
        intent.putExtra("INTENT_VIDEO_DURATION",
                videoEndTime - videoStartTime);
        intent.putExtra("INTENT_EFFECT_INDEX",
                ((EffectsFragment) filterFragment).getSelectedIndex());
        super.goVideoGenerator(intent);
    }

    @Override
    public void onSurfaceReady(SurfaceTexture surfaceTexture) {
        Logger.logDebug("BaseVideoActivity", "onSurfaceReady()");
        // A new player is made for each ready surface; if the path cannot be set, it is released
        // and no playback happens.
        videoMediaPlayer = new MediaPlayer();
        try {
            videoMediaPlayer.setDataSource(videoPath);
        } catch (IOException e) {
            e.printStackTrace();
            releaseVideoMediaPlayer();
            return;
        }
        Surface surface = new Surface(surfaceTexture);
        videoMediaPlayer.setSurface(surface);
        // The local Surface wrapper is released right after it is handed to the player.
        surface.release();
        if (!isPrepared) {
            videoMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Duration is only valid once prepared; an end still 0 here means no trim was
                    // chosen, so the full video is the range.
                    videoDuration = videoMediaPlayer.getDuration();

                    if (videoEndTime == 0) videoEndTime = videoDuration;

                    videoMediaPlayer.seekTo(videoStartTime);
                    updateTimeTv();
                    isPrepared = true;
                    // Playback starts automatically once preparation finishes.
                    play();
                }
            });

            videoMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Logger.logError("BaseVideoActivity",
                            "createVideoMediaPlayer() onError() what:" + what);
                    // Returning false lets MediaPlayer go on to call the completion listener,
                    // which resets to the trim start.
                    return false;
                }
            });
            videoMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    reset();
                }
            });
            try {
                // Synchronous prepare; a failure is only printed, leaving isPrepared false so play
                // never starts the player.
                videoMediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        Logger.logDebug("BaseVideoActivity", "onSurfaceDestroyed()");
        releaseVideoMediaPlayer();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (videoMediaPlayer != null) {
            float curPos = videoMediaPlayer.getCurrentPosition();
            float percent = 0;
            // Past the trim end, playback loops to the start unless a new end was just sought;
            // curPos 5100 against end 5000 resets.
            if (curPos > videoEndTime && !isUpdatingEndTime) {
                reset();
            } else {
                // progress is only updated for frames with a valid timestamp
                long timestamp = surfaceTexture.getTimestamp();
                if (timestamp >= 0) {
                    // Progress as a percentage of the full duration: position 2500 of 10000 gives
                    // 25.
                    percent = curPos / videoDuration;
                    playPb.setProgress((int) (100f * percent));
                    // The first frame with a valid timestamp after an end-time seek clears the
                    // guard, so later frames past the end reset again.
                    isUpdatingEndTime = false;
                }
            }
            // Items are shown or hidden by the playback fraction; after a reset the fraction
            // passed is 0.
            showOrHideItems(percent);
        }
    }

    @Override
    public void onImageReady(Bitmap bitmap) {

    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onRecordChange(int state) {

    }

    @Override
    public void onSurfaceCreatedEnds() {
        // Applies the current effect once the GL surface is fully created, since effects chosen
        // earlier had no surface to draw on.
        updateOperation();
    }

    @Override
    public void onSurfaceCreatedStarts() {

    }

    @Override
    public void onSurfaceCreated() {

    }

    @Override
    public void onOverlayRemoved(Overlay selected) {

    }

    @Override
    public void showBusyLayer() {
        // Posted to the UI thread so it can be called from the GL or player threads.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The view is changed only when it is in the other state, so repeated calls do
                // nothing.
                if (findViewById(R.id.process_tv).getVisibility() == View.GONE)
                    findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideBusyLayer() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (findViewById(R.id.process_tv).getVisibility() == View.VISIBLE)
                    findViewById(R.id.process_tv).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void requestUpdate() {
        if (videoMediaPlayer != null) {
            // While paused, re-seeking to the current position has the player deliver that frame
            // again, so overlay edits are redrawn; during playback new frames arrive anyway.
            if (!videoMediaPlayer.isPlaying())
                videoMediaPlayer.seekTo(videoMediaPlayer
                        .getCurrentPosition());
        }
    }

    @Override
    public void onOverlaySelect(final Overlay overlay) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only these two overlay kinds get the rotate and remove handles; any other
                // selection parks the handles off screen and turns them off.
                if (overlay instanceof RotateFilter || overlay instanceof FlipRotateFilter) {
                    enableHandle = true;
                    moveHandlers(overlay);
                } else {
                    rotateHandler.setX(-3000);
                    removeHandler.setX(-3000);
                    enableHandle = false;
                }
            }
        });
    }

    @Override
    public void onOverlayMove(Overlay overlay) {
        // Called on each overlay move so the handles keep to its corners.
        moveHandlers(overlay);
    }

    protected void moveHandlers(final Overlay overlay) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Recomputes both handle positions from the overlay centre, scaled size and
                // rotation; with handles off, both are parked off screen.
                if (enableHandle) {
                    selectedOverlay = overlay;
                    // Overlay centres are relative to the view centre, so half the view size is
                    // added; half the handle size is taken off to centre the handle image.
                    int top = 0;
                    float translateX = overlay.getCenterX();
                    float translateY = overlay.getCenterY();

                    float imgW = overlay.getImageWidth() * overlay.getScaleX();
                    float imgH = overlay.getImageHeight() * overlay.getScaleY();
                    // handles sit on opposite corners of the rotated overlay
                    double radius = Math.sqrt((imgW * imgW) / 4
                            + (imgH * imgH) / 4);
                    // Rotation plus the diagonal angle points to one corner. For a 200 by 100
                    // overlay at rotation 0, radius is about 111.8, the angle is about 0.464, and
                    // the offset is (100, 50), the lower right corner with y growing downward.
                    double angle = overlay.getRotation() + Math.atan2(imgH, imgW);
                    float offsetX_left = (float) (radius * Math.cos(angle));
                    float offsetX_top = (float) (radius * Math.sin(angle));
                    int leftX = (int) (mSurfaceView.getWidth() / 2 + translateX
                            - handlerSize / 2 + offsetX_left);
                    int leftY = (int) ((mSurfaceView.getHeight() / 2 + translateY - handlerSize / 2)
                            + offsetX_top + top);

                    rotateHandler.setX(leftX);
                    rotateHandler.setY(leftY);

                    // The negated diagonal points to the opposite corner: the same overlay gives
                    // an offset of (-100, -50), the upper left corner, where the remove handle
                    // goes.
                    angle = (overlay.getRotation() + (float) Math.atan2(-imgH, -imgW));
                    offsetX_left = (float) (radius * Math.cos(angle));
                    offsetX_top = (float) (radius * Math.sin(angle));
                    leftX = (int) (mSurfaceView.getWidth() / 2 + translateX
                            - handlerSize / 2 + offsetX_left);
                    leftY = (int) ((mSurfaceView.getHeight() / 2 + translateY - handlerSize / 2)
                            + offsetX_top + top);
                    removeHandler.setX(leftX);
                    removeHandler.setY(leftY);
                } else {
                    rotateHandler.setX(-3000);
                    removeHandler.setX(-3000);
                }
            }
        });
    }

    protected boolean onRemoveHandleTouch(MotionEvent event) {
        if (selectedOverlay != null) {
            // A RotateFilter is removed as text and a FlipRotateFilter as a sticker; any other
            // type is only deselected.
            if (selectedOverlay instanceof RotateFilter) {
                mSurfaceView.removeTextOverlay(selectedOverlay);
            } else if (selectedOverlay instanceof FlipRotateFilter) {
                mSurfaceView.removeSticker(selectedOverlay);
            }
            // Clearing the selection turns later touch events, including the move and up of the
            // same gesture, into no-ops.
            selectedOverlay = null;
        }
        // Every event is consumed so the touch does not reach the views below.
        return true;
    }

    private boolean onHandleTouch(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);

        // With no selection the event is still consumed, but nothing changes.
        if (selectedOverlay == null) return true;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                // The view's screen position is stored once at touch down and reused for each
                // move, turning raw screen coordinates into view coordinates.
                mSurfaceView.getLocationOnScreen(surfaceViewCoord);

                float x = event.getRawX() - surfaceViewCoord[0];
                float y = event.getRawY() - surfaceViewCoord[1];
                mCenterX = selectedOverlay.getCenterX() + (mSurfaceView.getWidth() / 2);
                mCenterY = selectedOverlay.getCenterY() + (mSurfaceView.getHeight() / 2);
                // The vector from overlay centre to finger, its length, the scale and the rotation
                // at touch down are the baseline each move is measured against.
                mLastVectorX = x - mCenterX;
                mLastVectorY = y - mCenterY;
                mLastScaleX = selectedOverlay.getScaleX();
                mLastScaleY = selectedOverlay.getScaleY();

                mLastDisc = (float) Math.sqrt(mLastVectorX * mLastVectorX
                        + mLastVectorY * mLastVectorY);
                mLastAngle = selectedOverlay.getRotation();

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = (event.getRawX()) - surfaceViewCoord[0];
                float y = (event.getRawY()) - surfaceViewCoord[1];

                float vx = x - mCenterX;
                float vy = y - mCenterY;
                float disc = (float) Math.sqrt((x - mCenterX)
                        * (x - mCenterX) + (y - mCenterY) * (y - mCenterY));
                // Scale follows the ratio of current to initial finger distance: 100 px at down
                // and 150 px now gives 1.5, applied to the scale held at touch down.
                float scaleFactor = (disc / mLastDisc);
                // If the new scale would reach 3 or more, the whole event is dropped, rotation
                // included, and the overlay keeps its last values.
                if (mLastScaleX * scaleFactor >= 3)
                    break;
                selectedOverlay.setScaleX(mLastScaleX * scaleFactor);
                selectedOverlay.setScaleY(mLastScaleY * scaleFactor);

                float angleDiff = (float) computeAngle(mLastVectorX,
                        mLastVectorY, vx, vy);

                float angle_ = mLastAngle + angleDiff;
                // snap to a multiple of 90 degrees when close to it
                if (Math.abs(angle_ % (Math.PI / 2)) <= 0.08) {

                    angle_ = (float) (((int) (angle_ / (Math.PI / 2))) * Math.PI / 2);
                }
                selectedOverlay.setRotation(angle_);

                // Redraws while paused, so the change shows without playback.
                requestUpdate();
                break;
            }

        }
        return true;
    }

    /**
     * Signed angle from the first vector to the second as the difference of their atan2 values,
     * within (-2pi, 2pi); from (1, 0) to (0, 1) it gives pi/2.
     */
    private static double computeAngle(float x1, float y1, float x2, float y2) {
        double s = Math.atan2(y2, x2);
        double e = Math.atan2(y1, x1);
        return s - e;
    }

    private float mLastVectorX;
    private float mLastVectorY;
    private float mLastAngle;
    private float mLastDisc;
    private float mLastScaleX;
    private float mLastScaleY;
    private float mCenterX;
    private float mCenterY;
    /**
     * Screen position of the surface view, filled at touch down by getLocationOnScreen.
     */
    private int[] surfaceViewCoord = new int[2];
    protected ImageView rotateHandler, removeHandler;
    /**
     * Handle width in pixels, read once after the first layout.
     */
    private int handlerSize;

    @Override
    protected void populateItems(Intent intent) {
        List<Overlay> stages = mSurfaceView.getStickerOverlays();
        // Each list is added only when it has items, so an intent with no overlays gets no sticker
        // or text extra.
        if (stages != null && stages.size() > 0) {
            List<OverlayItem> itemList = new ArrayList<OverlayItem>();
            for (Overlay stage : stages) {
                itemList.add(new OverlayItem(stage));
            }
            // The cast holds because the list was built as an ArrayList just above.
            intent.putParcelableArrayListExtra("INTENT_STICKERS", (ArrayList<OverlayItem>) itemList);
        }

        List<Overlay> texts = mSurfaceView.getTextOverlays();
        if (texts != null && texts.size() > 0) {
            List<OverlayItem> itemList = new ArrayList<OverlayItem>();
            for (Overlay text : texts) {
                itemList.add(new OverlayItem(text));
            }
            intent.putParcelableArrayListExtra("INTENT_TEXTS", (ArrayList<OverlayItem>) itemList);
        }
    }

    public List<CurveMeta> getEffects() {
        return effects;
    }
}
