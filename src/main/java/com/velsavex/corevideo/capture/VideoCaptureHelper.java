/*
 * Records video from a camera preview drawn in a VideoResolutionGLView, with an effect, a
 * background color and a fit or full framing applied. It restores and persists the chosen effect
 * and frame through PrefsManager, and it swaps toolbar buttons for the video controls. A capture
 * press toggles recording on the GL view and shows a busy layer. The view reports progress back
 * through onRecordChange, which drives onStartRecord and onStopRecord. Those two methods start and
 * stop a 100 ms timer that updates the on-screen clock and share the outputPath set when recording
 * began.
 */
package com.velsavex.corevideo.capture;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.camera.ui.CameraBaseHelper;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.OptionLists;
import com.velsavex.corephoto.util.PrefsManager;
import com.velsavex.corevideo.R;
import com.velsavex.corevideo.util.VideoFileManager;
import com.velsavex.corevideo.view.gl.VideoResolutionGLView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VideoCaptureHelper extends CameraBaseHelper implements OverlayListener {

    protected ImageButton resoIb;
    protected ImageButton switchIb;
    protected ImageButton quiteIb;
    protected ImageButton captureIb;
    protected TextView timerTv;

    private String outputPath;
    private Timer timer;
    /**
     * Flipped as soon as a start or stop is requested in startTakePicture, not when the view
     * confirms it; status 3 in onRecordChange also clears it.
     */
    protected boolean isRecording;
    /**
     * ARGB value with a zero alpha byte, so it starts fully transparent. It holds the last picked
     * color and is the starting color handed to the picker.
     */
    private int curColor = 0x00ffffff;
    /**
     * Elapsed milliseconds, counted by the timer adding 100 per tick rather than read from a
     * clock.
     */
    private long time;

    public VideoCaptureHelper(BaseCameraActivity activity) {
        super(activity);
    }

    @Override
    protected void initHelper() {
        super.initHelper();

        captureIb = (ImageButton) activity.findViewById(R.id.camera_capture_ib);
        // Restores the indices that randomOperations and onOperationClick store; with nothing
        // stored, the first entry of each list is used.
        curEffect = effects.get(PrefsManager.peekInstance().getInt("PREF_VIDEO_EFFECT_ID", 0));
        curFrame = frames.get(PrefsManager.peekInstance().getInt("PREF_VIDEO_FRAME_ID", 0));
    }

    @Override
    protected void initToolbar() {
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setVisibility(View.GONE);

        // The throwaway LinearLayout only lets the inflater build layout params for the root.
        // Passing false keeps it unattached, and it is then added to the toolbar by hand.
        toolbarView = activity.getLayoutInflater().inflate(R.layout.toolbar_camera_capture, new LinearLayout(activity), false);
        toolbar.addView(toolbarView);

        switchIb = (ImageButton) toolbarView.findViewById(R.id.camera_switch_btn);
        quiteIb = (ImageButton) toolbarView.findViewById(R.id.camera_quit);
        resoIb = (ImageButton) toolbarView.findViewById(R.id.camera_resolution_btn);
        timerTv = (TextView) toolbarView.findViewById(R.id.timer_tv);
        timerTv.setVisibility(View.GONE);

        toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.self_timer_btn).setVisibility(View.GONE);
        toolbarView.findViewById(R.id.camera_settings_btn).setVisibility(View.GONE);

        // The icon shows the opposite of the current mode: fit mode shows camera_full, otherwise
        // camera_fit. onBtnClick repeats the same choice after each toggle.
        boolean isFitMode = ((VideoResolutionGLView) mSurfaceView).isFitMode();
        if (isFitMode) {
            resoIb.setImageDrawable(activity.getResources().getDrawable(R.drawable.camera_full));
        } else {
            resoIb.setImageDrawable(activity.getResources().getDrawable(R.drawable.camera_fit));
        }
    }

    @Override
    public void updateCameraButtons() {
        // Hides the flash button again on every refresh, so it stays gone after initToolbar.
        toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
    }

    @Override
    protected void createSurfaceView() {
        // Every cast of mSurfaceView to VideoResolutionGLView in this class relies on this being
        // the view created.
        mSurfaceView = new VideoResolutionGLView(activity, this);
    }

    @Override
    public void randomOperations() {
        dismissViewModal();

        curEffect = getRandomOperation(effects);
        curFrame = getRandomOperation(frames);

        // indexOf returns the first matching index. That index is stored so the next initHelper
        // restores the same pick.
        PrefsManager.peekInstance().putInt("PREF_VIDEO_EFFECT_ID", effects.indexOf(curEffect));
        PrefsManager.peekInstance().putInt("PREF_VIDEO_FRAME_ID", frames.indexOf(curFrame));

        // Only curEffect is pushed to the view here; curFrame is stored but not passed on by
        // updateOperations.
        updateOperations();
    }

    @Override
    protected int getMenuBgColor() {
        return R.color.default_video_preview_actionbar;
    }

    @Override
    public void onBtnClick(int viewId) {
        // This id is consumed with no action, so it never reaches the base class handler.
        if (viewId == R.id.camera_r1_btn) {
            // do nothing
        } else if (viewId == R.id.camera_frame_btn) {
            // The color picker opens from the animation-end callback, so it appears only after the
            // current panel has finished closing.
            AnimatorListenerAdapter aniAdapter2 = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    showColorPickView(6, curColor);
                }
            };

            dismissViewModal(aniAdapter2);
        } else if (viewId == R.id.camera_resolution_btn) {
            ((VideoResolutionGLView) mSurfaceView).toggleFitMode();

            boolean isFitMode = ((VideoResolutionGLView) mSurfaceView).isFitMode();
            if (isFitMode) {
                resoIb.setImageDrawable(activity.getResources().getDrawable(R.drawable.camera_full));
            } else {
                resoIb.setImageDrawable(activity.getResources().getDrawable(R.drawable.camera_fit));
            }
        } else {
            super.onBtnClick(viewId);
        }
    }

    @Override
    protected void onOperationClick(int position) {
        CurveMeta op = curOps.get(position);
        // Only operation type 1 replaces the effect and saves its position; other types go
        // straight to the base class.
        switch (curOpType) {
            case 1:
                curEffect = op;
                PrefsManager.peekInstance().putInt("PREF_VIDEO_EFFECT_ID", position);
                break;
            default:
                break;
        }

        // The base class runs after curEffect and the stored index are already updated.
        super.onOperationClick(position);
    }

    @Override
    protected void onColorChanged(int color) {
        // Kept so the next opening of the picker starts from this color.
        curColor = color;
        ((VideoResolutionGLView) mSurfaceView).setBgColor(curColor);
    }

    @Override
    public void updateOperations() {
        mSurfaceView.setOperation(curEffect);
    }

    @Override
    public void onViewReady() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The preview is resized on the UI thread with a factor of 1f.
                OptionLists.adjustPreviewSize(activity, mSurfaceView, 1f);
            }
        });
    }

    @Override
    public void startTakePicture() {
        VideoResolutionGLView videoGLSV = (VideoResolutionGLView) mSurfaceView;

        // Each press toggles between start and stop. The busy layer stays up until onRecordChange
        // reports status 2, 3 or 4.
        if (!isRecording) {
            // Each recording takes a fresh timestamped path when it starts.
            outputPath = new File(VideoFileManager.getInstance().getVideoFolder(), AppUtils.formatTimestamp() + ".mp4").getAbsolutePath();
            videoGLSV.startRecord(outputPath);
            showBusyLayer();
            isRecording = true;
        } else {
            videoGLSV.stopRecord();
            showBusyLayer();
            isRecording = false;
        }
    }

    @Override
    public void onRecordChange(int status) {
        Logger.logDebug("CameraBaseHelper", "onRecordChange() status:" + status);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                // Status 2 switches the UI to recording. Status 3 clears isRecording and restores
                // the UI. Status 4 restores the UI but leaves isRecording as it was. Other values
                // are ignored.
                switch (status) {
                    case 2:
                        hideBusyLayer();
                        onStartRecord();
                        break;

                    case 3:
                        isRecording = false;
                        hideBusyLayer();
                        onStopRecord();
                        break;

                    case 4:
                        hideBusyLayer();
                        onStopRecord();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void onStartRecord() {
        captureIb.setImageResource(R.drawable.record_stop);
        quiteIb.setVisibility(View.GONE);
        switchIb.setVisibility(View.GONE);
        resoIb.setVisibility(View.GONE);
        timerTv.setVisibility(View.VISIBLE);

        // A new Timer is made for each recording, starting at once and repeating every 100 ms with
        // a fixed delay. After 25 ticks, time is 2500 and the clock reads "02.5 s".
        timer = new Timer();
        time = 0;
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                time += 100;
                // The tick runs on the timer's thread, so the text update is posted to the UI
                // thread.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Seconds padded to two digits, then tenths. For example, time = 12300
                        // displays as "12.3 s".
                        timerTv.setText(String.format("%02d.%d s", time / 1000, (time % 1000) / 100));
                    }
                });
            }
        }, 0L, 100L);
    }

    private void onStopRecord() {
        captureIb.setImageResource(R.drawable.btn_capture);
        switchIb.setVisibility(View.VISIBLE);
        quiteIb.setVisibility(View.VISIBLE);
        resoIb.setVisibility(View.VISIBLE);
        timerTv.setVisibility(View.GONE);

        // The null check covers a stop status that arrives before any recording has started a
        // timer.
        if (timer != null) {
            timer.cancel();
        }

        // outputPath is the one chosen by the last startTakePicture that began a recording.
        AppUtils.notifyMediaScanner(activity, outputPath);
        goVideoPlayer(outputPath);
    }

    /**
     * Does nothing in this class; a subclass can override it to open the saved file.
     */
    protected void goVideoPlayer(String videoPath) {

    }
}
