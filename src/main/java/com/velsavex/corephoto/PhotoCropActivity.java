/*
 * Crops one image, loaded scaled to at most the screen size into a CropImageView, with six aspect
 * ratios to choose from, 90-degree rotation, cancel and done. The input path is INTENT_IN_PATH or,
 * failing that, the first entry of INTENT_PATHS. On done without INTENT_OUT_PATH the crop is saved
 * under a timestamped name and opened in the class from getActivity(MODE_PREVIEW); with a path it
 * is written there and the activity returns RESULT_OK. A preview that answers with
 * INTENT_DONE_TO_FINISH makes this activity finish and pass the flag on.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.CropImageView.CropMode;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;

import java.io.File;
import java.io.IOException;

public class PhotoCropActivity extends AppCompatActivity {
    private static final String TAG = "PhotoCropActivity";

    /**
     * Both constants are 101, but one selects the preview class in getActivity and the other is
     * the request code.
     */
    protected static final int MODE_PREVIEW = 101;
    private static final int REQ_FOR_PREVIEW = 101;

    private CropImageView cropImageView;
    private LinearLayout menusLl;

    private Bitmap mBitmap;
    private String outputPath;

    /**
     * Index in menusLl of the highlighted ratio button; menusLl's child order must match the
     * indices 0 to 5 used in onRatioClick.
     */
    private int preSelectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance(this);
        setContentView(R.layout.activity_photo_crop);
        String inPath = getIntent().getStringExtra("INTENT_IN_PATH");
        outputPath = getIntent().getStringExtra("INTENT_OUT_PATH");
        // If both extras are missing, or INTENT_PATHS is empty, inPath stays null and is passed on
        // unchanged.
        if (inPath == null && getIntent().getStringArrayExtra("INTENT_PATHS") != null) {
            String[] pathArr = getIntent().getStringArrayExtra("INTENT_PATHS");
            if (pathArr.length > 0) {
                inPath = pathArr[0];
            }
        }

        CropMode cropMode = CropMode.RATIO_1_1;
        int maxWidth = DeviceUtils.getScreenWidth(this);
        int maxHeight = DeviceUtils.getScreenHeight(this);
        // The bitmap is scaled to at most the screen size; mBitmap is recycled in onDestroy.
        mBitmap = AppUtils.loadScaledBitmap(inPath, maxWidth, maxHeight);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(mBitmap);
        cropImageView.setCropMode(cropMode);
        preSelectedIndex = 0;
        menusLl = (LinearLayout) findViewById(R.id.menus_ll);
        // Highlights child 0, matching the initial RATIO_1_1 mode and preSelectedIndex 0.
        menusLl.getChildAt(0).setBackgroundColor(0xA0FFFFFF);
        initAdv();
    }


    /**
     * Maps the clicked view to a crop mode and a child index; tapping r4_3_iv while 1:1 is
     * selected clears child 0, highlights child 2 and stores 2. An unknown id keeps the mode but
     * moves the highlight to index 0.
     */
    public void onRatioClick(View view) {
        int id = view.getId();
        int currentIndex = 0;
        if (id == R.id.r1_1_iv) {
            currentIndex = 0;
            cropImageView.setCropMode(CropMode.RATIO_1_1);
        } else if (id == R.id.r_free_iv) {
            currentIndex = 1;
            cropImageView.setCropMode(CropMode.RATIO_FREE);
        } else if (id == R.id.r4_3_iv) {
            currentIndex = 2;
            cropImageView.setCropMode(CropMode.RATIO_4_3);
        } else if (id == R.id.r16_9_iv) {
            currentIndex = 3;
            cropImageView.setCropMode(CropMode.RATIO_16_9);
        } else if (id == R.id.r3_4_iv) {
            currentIndex = 4;
            cropImageView.setCropMode(CropMode.RATIO_3_4);
        } else if (id == R.id.r9_16_iv) {
            currentIndex = 5;
            cropImageView.setCropMode(CropMode.RATIO_9_16);
        }
        if (currentIndex != preSelectedIndex) {
            menusLl.getChildAt(preSelectedIndex).setBackgroundColor(0x00FFFFFF);
            menusLl.getChildAt(currentIndex).setBackgroundColor(0xA0FFFFFF);
            preSelectedIndex = currentIndex;
        }
    }

    protected void initAdv() {

    }

    public void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.action_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.action_rotate) {
            cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        } else if (id == R.id.action_done) {
            Bitmap bitmap = cropImageView.getCroppedBitmap();
            Logger.logDebug(TAG, "Width:" + bitmap.getWidth() + " Height:" + bitmap.getHeight());
            if (outputPath == null) {
                String outputFileName = AppUtils.formatTimestamp() + ".jpg";
                File outputFile = new File(AppUtils.getInstance().getRootFolder(), outputFileName);
                outputPath = outputFile.getAbsolutePath();
                try {
                    // If saving or starting the preview throws, the exception is printed and the
                    // user stays on this screen.
                    AppUtils.getInstance().saveBitmap(bitmap, outputPath, true);
                    // getActivity returns null in this class, so the preview class must come from
                    // a subclass override.
                    final Intent intent = new Intent(this, getActivity(MODE_PREVIEW));
                    intent.putExtra("INTENT_OUT_PATH", outputPath);
                    startActivityForResult(intent, REQ_FOR_PREVIEW);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cleared so the next done again takes this branch with a new timestamped name
                // instead of the caller-path branch.
                outputPath = null;
            } else {
                // With a caller-supplied path, the crop is saved there. If the save throws, the
                // activity stays open with the source bitmap still shown.
                try {
                    AppUtils.getInstance().saveBitmap(bitmap, outputPath, false);
                    setResult(RESULT_OK);
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_FOR_PREVIEW:
                    // Only a preview returning RESULT_OK with INTENT_DONE_TO_FINISH true ends this
                    // activity; otherwise the crop screen stays open.
                    if (data != null && data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_DONE_TO_FINISH", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Hook that maps a mode to the activity class to start; this class returns null for every
     * mode.
     */
    protected Class<?> getActivity(int mode) {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after recycle so a second pass does not recycle the same bitmap again.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
