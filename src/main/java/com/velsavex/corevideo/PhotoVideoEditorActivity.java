/*
 * Builds a slideshow preview from the photo paths passed in INTENT_PATHS. One photo at a time is
 * decoded into previewIv with a per-photo downsampling factor, and while playing, a CountDownTimer
 * steps through the photos and drives a segmented progress bar. Child activities can reorder the
 * list, replace the shown photo with an edited copy, or append newly picked photos, and each
 * result updates photoPaths. The interval, adjust and music fragments hold the settings, and
 * goVideoGenerator forwards the paths, scale type, background colour and interval to the
 * generator. initUI has to run before onPreviewSizeFixed, because it creates the fragments and
 * caches used there.
 */
package com.velsavex.corevideo;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.ImageLoader;
import com.velsavex.corevideo.activity.BaseVideoActivity;
import com.velsavex.corevideo.ui.editor.IntervalFragment;
import com.velsavex.corevideo.ui.editor.PhotoAdjustFragment;
import com.velsavex.corevideo.view.SegmentedProgressBar;

import java.io.File;

public class PhotoVideoEditorActivity extends BaseVideoActivity {
    protected static final String TAG = "PhotoVideoEditorActivity";

    protected static final int MODE_PHOTO_REORDER = 1001;
    protected static final int MODE_PHOTO_EDITOR = 1002;

    public static final int REQ_PHOTO_REORDER = 1001;
    public static final int REQ_PHOTO_EDITOR = 1002;
    public static final int REQ_MULTI_PHOTOS = 1003;

    /**
     * Holds the ordered slideshow; its length sets the number of progress segments and the total
     * play time.
     */
    private String[] photoPaths;
    /**
     * Index of the next photo the timer will show; reset() sets it back to 0.
     */
    private int curIndex;
    /**
     * Index of the photo now in the preview, which goPhotoEditor edits and which an edit result
     * replaces.
     */
    private int shownIndex;
    /**
     * Counts 100 ms timer ticks; pause() leaves it alone, so a resumed play keeps photo changes on
     * the same schedule, and reset() clears it.
     */
    private float tick;

    /**
     * Bounds-only options reused by computeInSampleSize just to read image dimensions.
     */
    private BitmapFactory.Options options;
    private CountDownTimer countDownTimer;
    /**
     * fragments
     */
    private IntervalFragment intervalFragment;
    private PhotoAdjustFragment adjustFragment;

    private ImageView previewIv;
    /**
     * Caches the sample size for each photo index; an entry is dropped whenever the photo at that
     * index changes.
     */
    private SparseIntArray inSampleSizeArray;
    /**
     * Decode options keyed by sample size, so photos that share a factor share one Options object.
     */
    private SparseArray<BitmapFactory.Options> optionArray;


    /**
     * Initialize the layout
     */
    @Override
    protected void initUI() {
        setContentView(R.layout.editor_photo_video);
        photoPaths = getIntent().getExtras().getStringArray("INTENT_PATHS");
        options = new BitmapFactory.Options();
        // Decoding with these options only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        inSampleSizeArray = new SparseIntArray(photoPaths.length);
        optionArray = new SparseArray<BitmapFactory.Options>();
        previewIv = (ImageView) findViewById(R.id.preview_iv);
        super.initUI();
        ((SegmentedProgressBar) playPb).setNumOfSegment(photoPaths.length);
        // init fragment one time only
        intervalFragment = new IntervalFragment();
        adjustFragment = new PhotoAdjustFragment();
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        toolbarView.findViewById(R.id.action_add).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPreviewSizeFixed() {
        // Picks the largest of 1080, 720 or 640 that is strictly below previewWidth, else 480; for
        // example, a width of 800 gives 720, and exactly 720 gives 640.
        int preferedSize = 480;
        if (previewWidth > 1080) {
            preferedSize = 1080;
        } else if (previewWidth > 720) {
            preferedSize = 720;
        } else if (previewWidth > 640) {
            preferedSize = 640;
        }
        // The output video is square, so its width and height are both set to the chosen size.
        videoHeight = videoWidth = preferedSize;
        showPhoto(0);
        // The interval fragment is the first panel shown.
        curFrag = intervalFragment;
        updateFragment();

    }


    @Override
    protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        Logger.logDebug(TAG, "onActivityResult() requestCode:" + pRequestCode + "resultCode:" + pResultCode);
        if (pResultCode == RESULT_OK) {
            String path;
            if (pRequestCode == REQ_PHOTO_REORDER) {
                String[] paths = pData.getStringArrayExtra("INTENT_PATHS");
                if (paths != null && paths.length > 0) {
                    photoPaths = paths;
                    // The cache is cleared because after a reorder each index may point to a
                    // different photo.
                    inSampleSizeArray.clear();
                    reset();
                }
            } else if (pRequestCode == REQ_PHOTO_EDITOR) {
                path = pData.getStringExtra("INTENT_OUT_PATH");
                if (path != null && !"".equals(path)) {
                    // Only the shown slot takes the edited file, and its cached sample size is
                    // dropped so it is recomputed from the new image.
                    photoPaths[shownIndex] = path;
                    inSampleSizeArray.delete(shownIndex);
                    showPhoto(shownIndex);
                }
            } else if (pRequestCode == REQ_MULTI_PHOTOS) {
                String[] paths = pData.getStringArrayExtra("INTENT_PATHS");
                if (paths != null && paths.length > 0) {
                    // New photos go after the existing ones, so the cached sample sizes for the
                    // existing indices stay valid.
                    String[] newPhotoPaths = new String[photoPaths.length + paths.length];
                    System.arraycopy(photoPaths, 0, newPhotoPaths, 0, photoPaths.length);
                    System.arraycopy(paths, 0, newPhotoPaths, photoPaths.length, paths.length);
                    photoPaths = newPhotoPaths;
                    ((SegmentedProgressBar) playPb).setNumOfSegment(photoPaths.length);
                    reset();

                }
            } else {
                // Any other request code reaches the parent only when the result is RESULT_OK;
                // other results are dropped here.
                super.onActivityResult(pRequestCode, pResultCode, pData);
            }
        }
    }

    public int getNumOfPhotos() {
        return photoPaths.length;
    }


    @Override
    protected void reset() {
        // A running timer is cancelled before rewinding to the first photo so it cannot go on
        // advancing curIndex.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        showPhoto(0);
        curIndex = 0;
        tick = 0;
        playPb.setProgress(0);
        super.reset();
    }

    @Override
    protected void pause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.pause();
    }

    @Override
    protected void play() {


        final float interval = intervalFragment.getInterval();
        // The timer covers only the photos still to show; with an interval of 2 s, 5 photos and
        // curIndex 2, it runs 2 × 3 × 1000 = 6000 ms.
        long millis = (long) (interval * (photoPaths.length - curIndex) * 1000);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Ticks come every 100 ms, which the photo-change test and the progress formula below both
        // rely on.
        countDownTimer = new CountDownTimer(millis, 100) {

            @Override
            public void onFinish() {
                playPb.setProgress(100);
                // After reaching 100, reset() rewinds to the first photo and sets the progress
                // back to 0.
                reset();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger.logDebug(TAG,"onTick index:"+curIndex);
                Logger.logDebug(TAG, "millisUntilFinished:" + millisUntilFinished);
                // At 10 ticks per second, a photo lasts interval × 10 ticks; with a 2 s interval,
                // photos change at ticks 0, 20, 40 and so on, and the bound stops curIndex past
                // the last photo.
                if (tick % (interval * 10f) == 0 && curIndex < photoPaths.length) {
                    showPhoto(curIndex++);
                }
                // The whole show lasts n × interval × 1000 ms, so dividing the remaining ms by n ×
                // interval × 10 gives the percent left; with 5 photos, a 2 s interval and 6000 ms
                // left, this is 100 − 60 = 40.
                playPb.setProgress((int) (100f - (1f * millisUntilFinished) / (photoPaths.length * interval * 10f)));
                tick++;
            }
        };
        countDownTimer.start();
        super.play();
    }

    public void setPreviewScaleType(ImageView.ScaleType type) {
        previewIv.setScaleType(type);
    }

    public void setPreviewBgColor(int color) {
        previewIv.setBackgroundColor(color);
    }

    public void goPhotoEditor() {
        Intent intent = new Intent(this, getActivityClass(MODE_PHOTO_EDITOR));
        // Only the photo now shown is sent, and its result replaces that same index.
        intent.putExtra("INTENT_PATHS", new String[]{photoPaths[shownIndex]});
        // Each edit gets its own cache output file, so edits to different photos do not
        // overwrite one another.
        intent.putExtra("INTENT_OUT_PATH", new File(getCacheDir(), "." + System.currentTimeMillis() + ".jpg").getAbsolutePath());
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        startActivityForResult(intent, REQ_PHOTO_EDITOR);
    }

    private void showPhoto(int index) {
        // shownIndex is set first so that a later edit result lands on the photo actually on
        // screen.
        shownIndex = index;
        // Shows a one-based position, such as "3 / 10" for index 2 of ten photos.
        actionTv.setText(String.format("%s / %s", (index + 1), photoPaths.length));
        // -1 marks a missing entry, because every computed sample size is at least 1.
        int inSampleSize = inSampleSizeArray.get(index, -1);
        if (inSampleSize == -1) {
            inSampleSize = computeInSampleSize(index);
            inSampleSizeArray.put(index, inSampleSize);
        }

        BitmapFactory.Options options = optionArray.get(inSampleSize);
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            optionArray.put(inSampleSize, options);
        }
        // Decoding uses the shared options for this sample size rather than the bounds-only field.
        ImageLoader.displayFileAsTag(this, photoPaths[index], previewIv, options);
    }

    private int computeInSampleSize(int index) {
        // Raw height and width of image
        BitmapFactory.decodeFile(photoPaths[index], options);
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // The factor doubles until the pixel count is at most twice the preview area; a 4000×3000
        // photo with a 1080×1080 preview (limit 2,332,800) goes 12M, then 3M, then 750k, giving 4.
        while ((height * width) > previewWidth * 2 * previewHeight) {
            inSampleSize *= 2;
            width /= 2;
            height /= 2;
        }
        return inSampleSize;
    }

    @Override
    public void onBtnClick(View pView) {
        if (pView.getId() == R.id.btn_editor_music) {
            Bundle bundle = musicFrag.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                // setArguments throws once the fragment is already added; the exception is caught
                // and printed.
                try {
                    musicFrag.setArguments(bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Passes the total slideshow length in milliseconds, interval times photo count, so
            // music can be fitted to it.
            bundle.putInt("BUNDLE_VIDEO_LENGTH", (int) (intervalFragment.getInterval() * photoPaths.length * 1000));
            curFrag = musicFrag;
            updateFragment();
        } else if (pView.getId() == R.id.btn_editor_interval) {
            curFrag = intervalFragment;
            updateFragment();
        } else if (pView.getId() == R.id.btn_editor_adjust) {
            curFrag = adjustFragment;
            updateFragment();
        } else if (pView.getId() == R.id.action_add) {
            // Keeps the total at most 100 photos; with 30 already loaded, the picker allows up to
            // 70 more.
            int count = 100 - photoPaths.length;
            goPickMultiplePhotos(count);
        } else {
            super.onBtnClick(pView);
        }
    }

    private void goPickMultiplePhotos(int count) {
        Intent intentPick = new Intent(this, getActivityClass(MODE_MULTI_PHOTO_SELECTOR));
        intentPick.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intentPick.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", count);
        intentPick.setAction("ACTION_MULTIPLE_PICK");
        startActivityForResult(intentPick, REQ_MULTI_PHOTOS);
    }

    public void goReorderActivity() {
        Intent intentReorder = new Intent(this, getActivityClass(MODE_PHOTO_REORDER));
        // The current order is sent, and the reordered array that comes back replaces photoPaths.
        intentReorder.putExtra("INTENT_PATHS", photoPaths);
        startActivityForResult(intentReorder, REQ_PHOTO_REORDER);
    }

    @Override
    protected void goVideoGenerator(Intent pIntent) {
        Class<?> clsGenerator = getActivityClass(VIDEO_GENERATOR);
        Class<?> clsService = getActivityClass(VIDEO_SERVICE);
        Intent intent = new Intent(this, clsGenerator);
        // The service class is passed as a Serializable extra for the generator screen to use.
        intent.putExtra("INTENT_SERVICE_CLASS", clsService);
        intent.putExtra("INTENT_PATHS", photoPaths);
        intent.putExtra("INTENT_SCALE_TYPE", adjustFragment.getScaleType());
        intent.putExtra("INTENT_VIDEO_BG_COLOR", adjustFragment.getSelectedColor());
        float interval = intervalFragment.getInterval();
        intent.putExtra("INTENT_INTERVAL", interval);
        // The parent receives this fully filled intent rather than the one passed in.
        super.goVideoGenerator(intent);
    }

    @Override
    public void updateFragment() {
        super.updateFragment();
        // Both tab backgrounds are cleared first, and then only the active tab is underlined; the
        // music panel gets no underline here.
        findViewById(R.id.btn_editor_interval).setBackgroundDrawable(null);
        findViewById(R.id.btn_editor_adjust).setBackgroundDrawable(null);
        if (curFrag == intervalFragment) {
            findViewById(R.id.btn_editor_interval).setBackgroundResource(R.drawable.editor_bottom_border);
        } else if (curFrag == adjustFragment) {
            findViewById(R.id.btn_editor_adjust).setBackgroundResource(R.drawable.editor_bottom_border);
        }
    }
}
