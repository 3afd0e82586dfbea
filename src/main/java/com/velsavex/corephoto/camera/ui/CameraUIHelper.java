/*
 * Drives the camera screen's overlay UI on top of a GL camera preview: toolbar toggles for flash,
 * self-timer and resolution lists, tap-to-focus with an animated marker, a zoom slider, a
 * countdown before capture, and slide-in/out animations for the top and bottom bars. Button clicks
 * in onBtnClick open or close option lists through the base helper's dismiss/show calls, and
 * onOperationClick writes the chosen option to PrefsManager and then reapplies it to the camera or
 * preview. curOpType is shared state: it names the open list, and -1 means none is open. The
 * camera object is fetched from CameraGLView on each use, and every camera call is guarded for
 * null.
 */
package com.velsavex.corephoto.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BaseCameraActivity;
import com.velsavex.corephoto.fbo.editor.CameraGLView;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.thumb.resolution.ResolutionThumbSource;
import com.velsavex.corephoto.thumb.resource.ResourceThumb;
import com.velsavex.corephoto.thumb.resource.ResourceThumbSource;
import com.velsavex.corephoto.util.OptionLists;
import com.velsavex.corephoto.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraUIHelper extends BaseHelper {
    protected static final String TAG = "CameraUIHelper";

    /**
     * Values stored in curOpType to tell onBtnClick and onOperationClick which of this class's
     * lists is open.
     */
    protected static final int TYPE_FLASH_MODE = 21;
    protected static final int TYPE_SELF_TIMER = 22;
    protected static final int TYPE_RESOLUTIONS = 23;
    /**
     * Message code that mHandler uses to hide the focus marker after the delay set in
     * checkCameraFocus.
     */
    private static final int HANDLE_HIDE_RECORD_FOCUS = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLE_HIDE_RECORD_FOCUS:
                    mFocusImage.setVisibility(View.GONE);
                    break;

            }
        }
    };

    /**
     * Resolution options. curReso holds the entry the user last picked, and it is found again by
     * identity through indexOf.
     */
    protected List<CurveMeta> resos;
    /**
     * Seconds left in the self-timer countdown. It is set by startTakePicture and decremented once
     * per tick in runAtFixedRate.
     */
    protected int countDown;
    protected Timer countDownTimer;
    protected TextView timerTv;

    private List<CurveMeta> flashModes;
    private List<CurveMeta> timers;
    private CurveMeta curReso;
    private SeekBar zoomSb;
    /**
     * The running bar slide animation, or null. hideCameraLayer and showCameraLayer cancel it
     * before starting a new one, so the two slides never run at once.
     */
    private ValueAnimator anim;

    private int mWindowWidth;
    protected BaseCameraActivity activity;
    private ImageView mFocusImage;
    private Animation mFocusAnimation;
    /**
     * Size of the focus marker in pixels, taken from 64dp.
     */
    private int mFocusWidth;
    private View subMenuLl;

    public CameraUIHelper(final BaseCameraActivity activity) {
        super(activity);

        this.activity = activity;
        resos = OptionLists.getResolutions();

        // The constructor looks up views and sizes the preview area. The surface view is created
        // and added before its touch listener is attached, because mSurfaceView must exist at that
        // point.
        mFocusImage = (ImageView) activity.findViewById(R.id.camera_focus);
        subMenuLl = activity.findViewById(R.id.sub_menu_ll);

        final View middleRl = activity.findViewById(R.id.middle_rl);
        ViewTreeObserver vto = middleRl.getViewTreeObserver();
        // keep the preview area square once its width is known
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first layout pass, so the height is set only
                // once. The check picks the method name for the API level. For example, a width of
                // 1080 px yields a height of 1080 px.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    middleRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    middleRl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                ViewGroup.LayoutParams lp = middleRl.getLayoutParams();
                lp.height = middleRl.getWidth();
                middleRl.setLayoutParams(lp);
            }
        });

        createSurfaceView();
        addSurfaceView();
        mSurfaceView.setOnTouchListener(mOnSurfaceViewTouchListener);
    }

    @Override
    protected void initHelper() {
        // Fields such as the timer list and marker size are filled here, before super.initHelper()
        // runs. curEffect takes the first entry of effects and is read only after the base
        // initialization.
        timerTv = (TextView) activity.findViewById(R.id.camera_timer);
        mWindowWidth = DeviceUtils.getScreenWidth(activity);
        // Converts 64dp to pixels. At a density of 3.0 this gives 192 px.
        mFocusWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, activity.getResources().getDisplayMetrics());

        timers = OptionLists.getTimers(activity.getResources());
        flashModes = new ArrayList<>();
        super.initHelper();
        curEffect = effects.get(0);

        // View work is posted to the UI thread. A failed decode of the focus drawable only prints
        // a stack trace, so the toolbar and camera controls are still set up.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mFocusImage.setImageResource(R.drawable.video_focus);
                } catch (OutOfMemoryError outOfMemoryError) {
                    outOfMemoryError.printStackTrace();
                }
                initToolbar();
                initCameraUI();
            }
        });
    }

    @Override
    protected void initToolbar() {
        // The base toolbar starts hidden, and the camera-specific layout is inflated into it. The
        // throwaway LinearLayout supplies layout params without attaching the view, and addView
        // attaches it instead.
        super.initToolbar();
        toolbar.setVisibility(View.GONE);
        toolbarView = activity.getLayoutInflater().inflate(R.layout.toolbar_camera_preview, new LinearLayout(activity), false);
        toolbar.addView(toolbarView);
        toolbarView.findViewById(R.id.camera_settings_btn).setVisibility(View.VISIBLE);
    }

    @Override
    protected int getMenuBgColor() {
        return R.color.default_camera_preview_actionbar;
    }

    @Override
    protected int getMenuBgTopDrawable() {
        return R.drawable.toolbar_top_camera;
    }

    @Override
    protected int getMenuBgBottomDrawable() {
        return R.drawable.toolbar_bottom_camera;
    }

    @Override
    public void onBtnClick(int id) {

        // Each list button acts as a toggle. If its own list is open, the button just closes it.
        // Otherwise it closes whatever is open and passes a listener that opens its own list when
        // the close animation ends, so the two panels do not animate together.
        if (id == R.id.flash_mode_btn) {// flashmode

            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        // The stored flash index becomes the highlighted row. Exceptions are
                        // caught here, which keeps the animation callback from failing.
                        int position = PrefsManager.peekInstance().getInt("PREF_FLASH_MODE_ID", 0);
                        curOpIndex = position;
                        curOps = flashModes;
                        showOperationUpperList(TYPE_FLASH_MODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            if (curOpType == TYPE_FLASH_MODE) {
                dismissViewModal();
            } else {
                dismissViewModal(aniAdapter);
            }
        } else if (id == R.id.camera_resolution_btn) {

            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    curOps = resos;
                    // indexOf returns the position of the previously chosen resolution, matched by
                    // identity.
                    curOpIndex = curOps.indexOf(curReso);
                    showOperationUpperList(TYPE_RESOLUTIONS);
                }
            };
            if (curOpType == TYPE_RESOLUTIONS) {
                dismissViewModal();
            } else {
                dismissViewModal(aniAdapter);
            }
        } else if (id == R.id.self_timer_btn) {
            AnimatorListenerAdapter aniAdapter = new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    curOpIndex = PrefsManager.peekInstance().getInt("PREF_TIMER_ID", 0);
                    curOps = timers;
                    showOperationUpperList(TYPE_SELF_TIMER);
                }
            };
            if (curOpType == TYPE_SELF_TIMER) {
                dismissViewModal();
            } else {
                dismissViewModal(aniAdapter);
            }
        } else if (id == R.id.back_ib) {
            dismissViewModal();
            subMenuLl.setVisibility(View.GONE);
            menusLl.setVisibility(View.VISIBLE);
        } else {
            super.onBtnClick(id);
        }

    }

    @Override
    public boolean dismissViewModal(AnimatorListenerAdapter animatorListenerAdapter) {
        // Only when the base call reports that something was dismissed are the main menu restored
        // and curOpType cleared. That resets the toggle test in onBtnClick, so the next click on
        // the same button opens its list again.
        boolean result = super.dismissViewModal(animatorListenerAdapter);
        if (result) {
            if (subMenuLl.getVisibility() == View.VISIBLE) {
                subMenuLl.setVisibility(View.GONE);
                menusLl.setVisibility(View.VISIBLE);
            }
            curOpType = -1;
        }
        return result;
    }

    @Override
    protected void showOperationGrid(int operationId) {
        // Each show override swaps the sub-menu row in for the main menu before the base shows its
        // panel. dismissViewModal reverses this swap.
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);
        super.showOperationGrid(operationId);
    }

    @Override
    protected void showOperationList(int operationId) {
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);
        super.showOperationList(operationId);
    }

    @Override
    protected void showOperationList(int operationId, boolean asOperation) {
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);
        super.showOperationList(operationId, asOperation);
    }

    @Override
    protected void showColorPickView(int operationId, int resId) {
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);
        super.showColorPickView(operationId, resId);
    }

    @Override
    protected void showOperationSb(int operationId, int resId, float value) {
        subMenuLl.setVisibility(View.VISIBLE);
        menusLl.setVisibility(View.GONE);
        super.showOperationSb(operationId, resId, value);
    }

    @Override
    protected void onOperationClick(int position) {
        // The three camera lists persist or apply the choice and then close. Any other type falls
        // back to the base flow: it updates the selection and operations and stays open.
        switch (curOpType) {
            case TYPE_FLASH_MODE:
                PrefsManager.peekInstance().putInt("PREF_FLASH_MODE_ID", position);
                // The flash mode is applied to the camera first, and the icon then reads back the
                // same stored index.
                updateCameraParams();
                updateCameraButtons();
                curOpType = -1;
                dismissViewModal();
                break;
            case TYPE_SELF_TIMER:
                PrefsManager.peekInstance().putInt("PREF_TIMER_ID", position);
                updateCameraButtons();
                curOpType = -1;
                dismissViewModal();
                break;
            case TYPE_RESOLUTIONS:
                curReso = resos.get(position);
                // The preview is resized to the width/height ratio of the chosen resolution.
                float whRatio = ((ResolutionThumbSource) resos.get(position)).getRatio();
                OptionLists.adjustPreviewSize(activity, mSurfaceView, whRatio);
                curOpType = -1;
                dismissViewModal();
                break;
            default:
                curOpIndex = position;
                updateSelectedOp(false);
                updateOperations();
                break;
        }
    }

    /**
     * Shows the countdown label and starts a java.util.Timer that fires immediately and then every
     * 1000 ms. Any earlier timer is cancelled first, so two countdowns never decrement countDown
     * at the same time.
     */
    protected void showTimer() {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timerTv.setVisibility(View.VISIBLE);
            }
        });
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new Timer();
        countDownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runAtFixedRate();
            }
        }, 0, 1000);
    }

    /**
     * Runs on the Timer thread and posts each tick to the UI thread. With countDown = 3, ticks
     * show 3, 2 and 1, each fading out over 900 ms. The fourth tick, about 3 s after the start,
     * cancels the timer, hides the label and takes the picture.
     */
    protected void runAtFixedRate() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (countDown > 0) {
                    timerTv.setText("" + countDown);
                    countDown--;

                    timerTv.setAlpha(1.0f);
                    timerTv.animate().setDuration(900).alpha(0.0f);

                } else {
                    countDownTimer.cancel();
                    timerTv.setVisibility(View.INVISIBLE);
                    takePicture();
                }
            }
        });
    }

    /**
     * Closes any open list, then looks up the countdown length for the stored timer choice. A
     * length of 0 captures at once, and a positive length starts the countdown.
     */
    public void startTakePicture() {
        dismissViewModal();
        int index = PrefsManager.peekInstance().getInt("PREF_TIMER_ID", 0);
        countDown = ((ResourceThumbSource) timers.get(index)).getValue();
        if (countDown > 0) {
            showTimer();
        } else {
            takePicture();
        }
    }

    protected void takePicture() {
        capturePicture();
    }

    /**
     * The busy layer is shown before the capture request is sent to the GL view.
     */
    protected void capturePicture() {
        showBusyLayer();
        mSurfaceView.requestCapture();
    }

    /**
     * Turns a tap into a camera focus and metering area and shows the animated marker there.
     * Returns false only when the mapped rectangle is empty. If the camera cannot start focusing,
     * the marker is still shown and then hidden by the delayed message.
     */
    protected boolean checkCameraFocus(MotionEvent event) {
        mFocusImage.setVisibility(View.GONE);
        float x = event.getX();
        float y = event.getY();

        float touchMajor = event.getTouchMajor();
        float touchMinor = event.getTouchMinor();

        // The touch rectangle is centered on the tap, sized by the contact ellipse's major axis
        // horizontally and minor axis vertically.
        Rect touchRect = new Rect((int) (x - touchMajor / 2), (int) (y - touchMinor / 2), (int) (x + touchMajor / 2),
                (int) (y + touchMinor / 2));
        // The pixel rectangle is mapped from the preview's size onto the -1000..1000 range that
        // Camera.Area accepts.
        int viewW = mSurfaceView.getWidth();
        int viewH = mSurfaceView.getHeight();
        // Each edge maps as pixel * 2000 / viewSize - 1000. In a 1080x1080 view, a tap at
        // (540,540) with a 100 px contact gives pixels (490,490,590,590), which maps to
        // (-93,-93,92,92) under integer division.
        Rect focusRect = new Rect(touchRect.left * 2000 / viewW - 1000, touchRect.top * 2000 / viewH - 1000,
                touchRect.right * 2000 / viewW - 1000, touchRect.bottom * 2000 / viewH - 1000);
        // The edges are clamped into -1000..1000. A tap at the border gets clipped and can
        // collapse the rectangle.
        if (focusRect.right > 1000) {
            focusRect.right = 1000;
        }

        if (focusRect.bottom > 1000) {
            focusRect.bottom = 1000;
        }

        if (focusRect.left < -1000) {
            focusRect.left = -1000;
        }

        if (focusRect.top < -1000) {
            focusRect.top = -1000;
        }

        // A zero-size contact, such as touchMajor 0, gives left == right, so the tap is ignored.
        if (!((focusRect.left < focusRect.right) && (focusRect.top < focusRect.bottom))) {
            return false;
        }

        final ArrayList<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
        // 1000 is the highest weight that Camera.Area accepts.
        focusAreas.add(new Camera.Area(focusRect, 1000));

        // Both the focus callback and a failed start hide the marker immediately. Otherwise the
        // marker stays until the 3500 ms message.
        if (!manualFocus(new Camera.AutoFocusCallback() {

            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                mFocusImage.setVisibility(View.GONE);
            }
        }, focusAreas)) {
            mFocusImage.setVisibility(View.GONE);
        }

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();
        // The marker is offset by half its size from the touch rectangle's top-left corner. It is
        // then kept within 0..mWindowWidth horizontally, and the same width value limits its
        // bottom edge.
        int left = touchRect.left - mFocusWidth / 2;
        int top = touchRect.top - mFocusWidth / 2;

        if (left < 0) {
            left = 0;
        } else if (left + mFocusWidth > mWindowWidth) {
            left = mWindowWidth - mFocusWidth;
        }

        if (top + mFocusWidth > mWindowWidth) {
            top = mWindowWidth - mFocusWidth;
        }

        lp.leftMargin = left;
        lp.topMargin = top;
        mFocusImage.setLayoutParams(lp);
        mFocusImage.setVisibility(View.VISIBLE);
        // The animation is loaded once and reused on every tap.
        if (mFocusAnimation == null) {
            mFocusAnimation = AnimationUtils.loadAnimation(activity, R.anim.record_focus);
        }
        mFocusImage.startAnimation(mFocusAnimation);
        mHandler.sendEmptyMessageDelayed(HANDLE_HIDE_RECORD_FOCUS, 3500);
        return true;
    }

    /**
     * Cancels any pending autofocus and then sets focus and metering areas, but only where the
     * device reports support for at least one area. It switches to auto focus and starts it with
     * the callback. Returns true only when autofocus was started; a null camera, null areas, a low
     * API level or a thrown exception all return false.
     */
    protected boolean manualFocus(Camera.AutoFocusCallback cb, List<Camera.Area> focusAreas) {
        Camera camera = ((CameraGLView) mSurfaceView).getCamera();

        if (camera != null) {
            Camera.Parameters mParameters = camera.getParameters();
            if (focusAreas != null && com.velsavex.corephoto.util.CameraUtils.isAtLeastApi14()) {
                try {
                    camera.cancelAutoFocus();
                    if (mParameters.getMaxNumFocusAreas() > 0) {
                        mParameters.setFocusAreas(focusAreas);
                    }

                    if (mParameters.getMaxNumMeteringAreas() > 0) {
                        mParameters.setMeteringAreas(focusAreas);
                    }
                    mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                    camera.setParameters(mParameters);
                    camera.autoFocus(cb);
                    return true;
                } catch (Exception e) {
                    Log.e(TAG, "autoFocus", e);
                }
            }
        }
        return false;
    }

    /**
     * Hides the bars, pauses the preview, flips the stored camera id between back and front, and
     * resumes the preview. PrefsManager is created first if it does not exist yet. Zoom is reset
     * to 0 because the slider position belonged to the previous camera.
     */
    protected void switchCamera() {

        hideCameraLayer();
        if (PrefsManager.peekInstance() == null) {
            PrefsManager.getInstance(activity);
        }
        if (mSurfaceView != null) {
            mSurfaceView.onPause();
            int curCameraId = PrefsManager.peekInstance().getCameraId();
            if (curCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
                curCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
            } else {
                curCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }

            PrefsManager.peekInstance().setCameraId(curCameraId);
            mSurfaceView.onResume();
        }
        if (zoomSb != null) {
            zoomSb.setProgress(0);
        }
        dismissViewModal();
    }

    /**
     * Sets up zoom and the toolbar buttons from the current camera's parameters. When no camera is
     * open yet, it does nothing.
     */
    private void initCameraUI() {

        final Camera mCamera = ((CameraGLView) mSurfaceView).getCamera();
        if (mCamera != null) {
            zoomSb = (SeekBar) activity.findViewById(R.id.camera_zoom_vsb);
            zoomSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // The slider maximum is refreshed whenever a drag starts, since the current
                    // camera may have a different zoom range.
                    Camera camera = ((CameraGLView) mSurfaceView).getCamera();
                    if (camera != null) {
                        seekBar.setMax(camera.getParameters().getMaxZoom());
                    }
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    try {
                        Camera camera = ((CameraGLView) mSurfaceView).getCamera();
                        if (camera == null) {
                            return;
                        }
                        Camera.Parameters params = camera.getParameters();
                        // The progress is clamped to the camera's current maximum before it is
                        // applied.
                        params.setZoom(Math.min(progress, params.getMaxZoom()));
                        camera.setParameters(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Camera.Parameters params = mCamera.getParameters();

            if (params.getSupportedFlashModes() == null) {
                toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
            } else {
                toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.VISIBLE);
            }

            // The switch button is hidden on devices with fewer than two cameras.
            if (Camera.getNumberOfCameras() < 2) {
                toolbarView.findViewById(R.id.camera_switch_btn).setVisibility(View.GONE);
            }

            zoomSb.setMax(params.getMaxZoom());
        }
    }

    /**
     * Refreshes the flash and timer icons from the stored preferences. The flash icon is set only
     * when the stored index is within flashModes. Only timer values 3, 6 and 10 have their own
     * icons; any other positive value leaves the icon as it was.
     */
    public void updateCameraButtons() {
        Camera mCamera = ((CameraGLView) mSurfaceView).getCamera();
        if (mCamera != null) {
            Camera.Parameters params = mCamera.getParameters();
            if (params.getSupportedFlashModes() == null) {
                toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.GONE);
            } else {
                toolbarView.findViewById(R.id.flash_mode_btn).setVisibility(View.VISIBLE);
                ImageButton flashIb = (ImageButton) toolbarView.findViewById(R.id.flash_mode_btn);
                int position = PrefsManager.peekInstance().getInt("PREF_FLASH_MODE_ID", 0);
                if (position < flashModes.size()) {
                    String flashMode = ((ResourceThumbSource) flashModes.get(position)).getText();
                    flashIb.setImageResource(getFlashModeBgId(flashMode));
                }
            }
        }
        ImageButton timerIb = (ImageButton) toolbarView.findViewById(R.id.self_timer_btn);
        int index = PrefsManager.peekInstance().getInt("PREF_TIMER_ID", 0);
        int countDown = ((ResourceThumbSource) timers.get(index)).getValue();
        if (countDown > 0) {
            if (countDown == 3) {
                timerIb.setImageResource(R.drawable.btn_timer_on3);
            } else if (countDown == 6) {
                timerIb.setImageResource(R.drawable.btn_timer_on6);
            } else if (countDown == 10) {
                timerIb.setImageResource(R.drawable.btn_timer_on10);
            }
        } else {
            timerIb.setImageResource(R.drawable.btn_timer_off);
        }

    }

    /**
     * Applies the stored flash mode to the camera. It is skipped when flashModes is empty or the
     * stored index is out of range, for example when the index came from another camera with more
     * modes.
     */
    protected void updateCameraParams() {
        Camera mCamera = ((CameraGLView) mSurfaceView).getCamera();

        if (mCamera != null && flashModes.size() > 0) {
            Camera.Parameters params = mCamera.getParameters();

            int position = PrefsManager.peekInstance().getInt("PREF_FLASH_MODE_ID", 0);
            if (position < flashModes.size()) {
                String flashMode = ((ResourceThumbSource) flashModes.get(position)).getText();

                if (params.getSupportedFlashModes() != null && flashMode != null) {
                    try {
                        params.setFlashMode(flashMode);
                        mCamera.setParameters(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds flashModes from the camera's supported flash modes. The list is cleared first, so
     * repeated calls do not duplicate entries, and it is left empty when there is no camera or no
     * flash support.
     */
    protected void populateFlashModes() {
        flashModes.clear();
        Camera camera = ((CameraGLView) mSurfaceView).getCamera();

        if (camera != null) {

            Camera.Parameters camParams = camera.getParameters();

            // Despite its name, focusModes holds the supported flash mode strings.
            List<String> focusModes = camParams.getSupportedFlashModes();
            if (focusModes != null) {
                for (String mode : focusModes) {
                    flashModes.add(new ResourceThumb(getFlashModeDrawableId(mode), mode, activity.getResources()));
                }

            }
        }
    }

    /**
     * Slides the toolbar up by its own height and the bottom menus down by theirs over 300 ms,
     * then marks both invisible. It does nothing when the toolbar is not already visible.
     */
    protected void hideCameraLayer() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissViewModal();
                    // Cancelling a ValueAnimator also runs its end listener, which may change
                    // visibility and clear anim. That is why the cancel comes before the new
                    // animation is built.
                    if (anim != null && anim.isRunning()) {
                        anim.cancel();
                        anim = null;
                    }
                    final int headerH = toolbar.getHeight();
                    final int menusH = menusLl.getHeight();
                    anim = ValueAnimator.ofFloat(0, 1);
                    anim.setDuration(300);
                    anim.setInterpolator(new AccelerateInterpolator());

                    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Float value = (Float) animation.getAnimatedValue();
                            toolbar.setTranslationY(-headerH * value);
                            menusLl.setTranslationY(menusH * value);
                        }
                    });

                    anim.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            toolbar.setVisibility(View.INVISIBLE);
                            menusLl.setVisibility(View.INVISIBLE);
                            anim = null;
                        }
                    });

                    anim.start();
                }
            });
        }
    }

    /**
     * Reverses hideCameraLayer. The bars are first placed fully off screen and made visible, and
     * the animation then runs from 1 to 0, moving them back to zero translation.
     */
    protected void showCameraLayer() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCameraButtons();

                // Cancelling a running hide runs its end listener, which makes the bars invisible.
                // So the cancel must happen before the visibility is set below.
                if (anim != null && anim.isRunning()) {
                    anim.cancel();
                    anim = null;
                }

                final int headerH = toolbar.getHeight();
                final int menusH = menusLl.getHeight();

                toolbar.setTranslationY(-headerH);
                menusLl.setTranslationY(menusH);
                toolbar.setVisibility(View.VISIBLE);
                menusLl.setVisibility(View.VISIBLE);

                anim = ValueAnimator.ofFloat(1, 0);
                anim.setDuration(300);
                anim.setInterpolator(new AccelerateInterpolator());

                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Float value = (Float) animation.getAnimatedValue();
                        toolbar.setTranslationY(-headerH * value);
                        menusLl.setTranslationY(menusH * value);
                    }
                });

                anim.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        anim = null;
                    }
                });
                anim.start();
            }
        });
    }

    /**
     * Maps a flash mode to its toolbar icon. A null mode shows the off icon, and an unknown mode
     * returns 0.
     */
    private int getFlashModeBgId(String flashMode) {

        int drawableId = 0;

        if (flashMode == null) {
            drawableId = R.drawable.btn_flash_off;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
            drawableId = R.drawable.btn_flash_auto;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            drawableId = R.drawable.btn_flash_off;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
            drawableId = R.drawable.btn_flash_on;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            drawableId = R.drawable.btn_flash_torch;
        }

        return drawableId;
    }

    /**
     * Maps a flash mode to its list thumbnail. Unknown modes are logged and return 0.
     */
    private int getFlashModeDrawableId(String flashMode) {

        int drawableId = 0;

        if (flashMode == null) {
            drawableId = R.drawable.flash_off_d;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
            drawableId = R.drawable.flash_auto_d;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
            drawableId = R.drawable.flash_off_d;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
            drawableId = R.drawable.flash_on_d;
        } else if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
            drawableId = R.drawable.flash_torch_d;
        } else {
            Log.e(TAG, "flash mode:" + flashMode);
        }

        return drawableId;
    }

    /**
     * Every touch event first tries to close an open list. If one was closed, the event is not
     * consumed and no focus happens. Otherwise only ACTION_DOWN triggers tap-to-focus, and the
     * event is consumed, so later events of the gesture still reach this listener.
     */
    private View.OnTouchListener mOnSurfaceViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean needProcessContinue = !CameraUIHelper.this.dismissViewModal();
            if (needProcessContinue) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (CameraUIHelper.this.checkCameraFocus(event)) {
                        }
                        break;
                }
            }
            return needProcessContinue;
        }
    };
}
