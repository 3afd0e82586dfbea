/*
 * Plays a photo slideshow with selectable transitions and passes its settings on to the video
 * generator. initUI reads the paths, builds the interval and transition fragments, and picks the
 * starting transition from the fixed list in loadTransitions. createSurfaceView gives the paths to
 * a VideoTextureRenderer. During play, a CountDownTimer ticking every 20 ms drives both the
 * progress bar and the renderer's per-photo transition progress, and the renderer reports the
 * shown photo back through onIndexChanged. reset and replay reload the first photos on the
 * surface's queue before resetting state on the UI thread.
 */
package com.velsavex.corevideo;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.CountDownTimer;
import android.view.View;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corevideo.activity.VideoEditActivity;
import com.velsavex.corevideo.fragments.IntervalFragment;
import com.velsavex.corevideo.filter.FilterFragment.OpSelectionListener;
import com.velsavex.corevideo.ui.transition.TransitionFragment;
import com.velsavex.corevideo.view2.VideoTextureRenderer;
import com.velsavex.corevideo.transition.CurveDownTransition;
import com.velsavex.corevideo.transition.CurveLeftTransition;
import com.velsavex.corevideo.transition.CurveRightTransition;
import com.velsavex.corevideo.transition.CurveUpTransition;
import com.velsavex.corevideo.transition.Diagonal1Transition;
import com.velsavex.corevideo.transition.Diagonal2Transition;
import com.velsavex.corevideo.transition.FadeTransition;
import com.velsavex.corevideo.transition.H2Transition;
import com.velsavex.corevideo.transition.InsertH3Transition;
import com.velsavex.corevideo.transition.InsertH5Transition;
import com.velsavex.corevideo.transition.InsertV3Transition;
import com.velsavex.corevideo.transition.InsertV5Transition;
import com.velsavex.corevideo.transition.PushDownTransition;
import com.velsavex.corevideo.transition.PushLeftTransition;
import com.velsavex.corevideo.transition.PushRightTransition;
import com.velsavex.corevideo.transition.PushUpTransition;
import com.velsavex.corevideo.transition.RC2Transition;
import com.velsavex.corevideo.transition.RP2Transition;
import com.velsavex.corevideo.transition.RR2Transition;
import com.velsavex.corevideo.transition.RandomTransition;
import com.velsavex.corevideo.transition.RectHTransition;
import com.velsavex.corevideo.transition.RectVTransition;
import com.velsavex.corevideo.transition.Rotate1Transition;
import com.velsavex.corevideo.transition.V2Transition;
import com.velsavex.corevideo.surface.IndexedTextureListener;

import java.util.ArrayList;
import java.util.List;

public class SlideshowActivity extends VideoEditActivity implements IndexedTextureListener {


    private String[] photoPaths;


    private CurveMeta curTran;
    private CountDownTimer countDownTimer;
    private int tick;
    private IntervalFragment intervalFragment;
    private List<CurveMeta> trans;
    private TransitionFragment transFragment;


    @Override
    protected void initUI() {


        setContentView(R.layout.activity_media_slideshow);

        // Set before super.initUI runs; createSurfaceView passes this array to the renderer.
        photoPaths = getIntent().getExtras().getStringArray("INTENT_PATHS");

        Logger.logDebug("BaseVideoActivity", "initUI() photoPaths.length:" + photoPaths.length);

        videoPath = null;

        super.initUI();


        intervalFragment = new IntervalFragment();

        trans = loadTransitions();

        transFragment = new TransitionFragment();
        transFragment.setListener(new OpSelectionListener() {
            @Override
            public void onOpSelected(CurveMeta op) {
                curTran = op;
                updateOperation();
            }
        });

        // The fragment's selected index is used directly as an index into the loadTransitions
        // list; goVideoGenerator sends the same index.
        curTran = trans.get(transFragment.getSelectedIndex());


        curFrag = transFragment;

        updateFragment();
    }

    @Override
    public void updateOperation() {
        if (curTran instanceof RandomTransition) {
            // index 0 is the random transition itself, so pick from the rest
            int randomTrans = (int) ((trans.size() - 1) * Math.random());
            // With 24 transitions, (int)(23 * random) is 0 to 22, so the pick is index 1 to 23 and
            // never the random entry itself.
            CurveMeta op = trans.get(randomTrans + 1);
            mSurfaceView.setOperation(op, curEffect);
        } else {
            mSurfaceView.setOperation(curTran, curEffect);
        }
    }

    @Override
    protected void createSurfaceView() {
        mSurfaceView = new VideoTextureRenderer(this, this);

        ((VideoTextureRenderer) mSurfaceView).setPhotoPaths(photoPaths);
    }

    @Override
    public void onSurfaceReady(SurfaceTexture surface) {
    }



    public int getNumOfPhotos() {
        return photoPaths.length;
    }

    @Override
    public void onBtnClick(View v) {

        int vId = v.getId();
        if (vId == R.id.btn_editor_interval) {
            curFrag = intervalFragment;
            updateFragment();
        } else if (vId == R.id.btn_editor_trans) {
            curFrag = transFragment;
            updateFragment();
        } else {
            super.onBtnClick(v);
        }
    }

    @Override
    public void updateFragment() {
        super.updateFragment();
        // Both tab buttons are cleared first, then only the one matching curFrag gets the bottom
        // border; any other fragment leaves both plain.
        findViewById(R.id.btn_editor_interval).setBackgroundDrawable(null);
        findViewById(R.id.btn_editor_trans).setBackgroundDrawable(null);
        if (curFrag == intervalFragment) {
            findViewById(R.id.btn_editor_interval).setBackgroundResource(R.drawable.editor_bottom_border);

        } else if (curFrag == transFragment) {
            findViewById(R.id.btn_editor_trans).setBackgroundResource(R.drawable.editor_bottom_border);
        }
    }

    @Override
    public void play() {
        final float interval = intervalFragment.getInterval();

        // Any earlier timer is cancelled first so two timers never drive the progress at once;
        // tick restarts at 0, so play after pause begins the current photo's cycle from its start.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        tick = 0;
        int curIndex = ((VideoTextureRenderer) mSurfaceView).getCurIndex();
        // Runs only for the photos still ahead: with 5 photos, curIndex 2 and a 2 s interval, the
        // timer lasts (5-2)*2*1000 = 6000 ms, ticking every 20 ms.
        countDownTimer = new CountDownTimer((long) ((photoPaths.length - curIndex) * interval * 1000f), 20) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The bar is scaled to the whole slideshow, not the remaining part: the divisor is
                // 5*2*10 = 100 in that example, so the first tick shows 100 - 6000/100 = 40 and
                // the bar resumes at 40%.
                playPb.setProgress((int) (100f - millisUntilFinished * 1f / (photoPaths.length * interval * 10)));
                // interval*50 ticks of 20 ms make one interval, so progress runs from 0 to 1
                // within each photo. The middle tick gives exactly 0.5, also when interval*25 is
                // not a whole number.
                float progress = tick == (int) (interval * 25f) ? 0.5f : tick * 1f / (interval * 50f);
                ((VideoTextureRenderer) mSurfaceView).setProgress(progress);

                // A new random transition is picked half-way through each photo.
                if (progress == 0.5 && curTran instanceof RandomTransition)
                    updateOperation();


                // tick climbs from 0 to interval*50, where progress reaches 1, then wraps to 0 for
                // the next photo; for a 2 s interval that is tick 100.
                if (tick == interval * 50f) {
                    tick = 0;
                } else
                    tick++;
            }

            @Override
            public void onFinish() {
                playPb.setProgress(100);


                // Once the last photo's time is up, the whole show rewinds through reset.
                reset();
            }
        };

        countDownTimer.start();

        super.play();

    }

    @Override
    public void pause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        super.pause();
    }

    @Override
    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // The renderer reload runs on the surface view's own queue; the UI state is reset only
        // afterwards, posted back to the UI thread, so tick and the progress bar change after the
        // first photos are loaded again.
        mSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                ((VideoTextureRenderer) mSurfaceView).loadInitialPhotos();
                mSurfaceView.requestRender();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tick = 0;
                        playPb.setProgress(0);
                        SlideshowActivity.super.reset();
                    }
                });

            }
        });
    }

    @Override
    protected void replay() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        mSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                ((VideoTextureRenderer) mSurfaceView).loadInitialPhotos();
                mSurfaceView.requestRender();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tick = 0;
                        playPb.setProgress(0);
                        SlideshowActivity.super.reset();
                        // play starts only after the reload and the parent's reset, so getCurIndex
                        // is read after loadInitialPhotos has run.
                        SlideshowActivity.this.play();
                    }
                });

            }
        });
    }

    @Override
    public void requestUpdate() {
        mSurfaceView.requestRender();
    }

    @Override
    public void onIndexChanged(final int index) {
        // Posted to the UI thread because the text view is touched there; the index is 0-based, so
        // index 2 of 5 photos shows "3 / 5".
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionTv.setText(String.format("%s / %s", index + 1, photoPaths.length));
            }
        });
    }

    public List<CurveMeta> getTransitions() {
        // Returns the live list held by this activity, not a copy.
        return trans;
    }

    @Override
    protected void goVideoGenerator(Intent pIntent) {
        Class<?> videoGeneratorClass = getActivityClass(VIDEO_GENERATOR);
        Class<?> serviceClass = getActivityClass(VIDEO_SERVICE);
        // A fresh intent is built rather than extending pIntent, carrying the service class, the
        // paths, the interval in seconds and the selected transition index.
        Intent intent = new Intent(this, videoGeneratorClass);
        intent.putExtra("INTENT_SERVICE_CLASS", serviceClass);
        intent.putExtra("INTENT_PATHS", photoPaths);
        float interval = intervalFragment.getInterval();
        intent.putExtra("INTENT_INTERVAL", interval);
        intent.putExtra("INTENT_TRANSITION_INDEX", transFragment.getSelectedIndex());

        super.goVideoGenerator(intent);
    }

    public static List<CurveMeta> loadTransitions() {
        // Order matters: index 0 must stay RandomTransition because updateOperation skips it when
        // picking, and selected indexes refer to positions in this list. Each call builds a new
        // list with fresh objects.
        List<CurveMeta> trans = new ArrayList<>();

        trans.add(new RandomTransition());
        trans.add(new CurveLeftTransition());
        trans.add(new CurveRightTransition());
        trans.add(new CurveUpTransition());
        trans.add(new CurveDownTransition());
        trans.add(new InsertH3Transition());
        trans.add(new InsertV3Transition());
        trans.add(new InsertH5Transition());
        trans.add(new InsertV5Transition());
        trans.add(new FadeTransition());
        trans.add(new V2Transition());
        trans.add(new H2Transition());
        trans.add(new Diagonal1Transition());
        trans.add(new Diagonal2Transition());
        trans.add(new RectHTransition());
        trans.add(new RectVTransition());
        trans.add(new Rotate1Transition());
        trans.add(new RC2Transition());
        trans.add(new RR2Transition());
        trans.add(new RP2Transition());
        trans.add(new PushDownTransition());
        trans.add(new PushUpTransition());
        trans.add(new PushLeftTransition());
        trans.add(new PushRightTransition());


        return trans;
    }
}
