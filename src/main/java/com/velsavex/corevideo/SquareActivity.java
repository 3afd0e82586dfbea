/*
 * Edits a video in square framing: the adjust fragment's flip, rotate, size and background-colour
 * actions go straight to a VideoSurfaceView, and goVideoGenerator repeats the same settings as
 * intent extras for export. Flip and rotation are mirrored in local fields, while full-size mode
 * and colour are read back from the fragment at export time.
 */
package com.velsavex.corevideo;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.velsavex.corevideo.activity.VideoEditActivity;
import com.velsavex.corevideo.ui.adjust.MediaAdjustFragment;
import com.velsavex.corevideo.ui.adjust.VideoAdjustFragment;
import com.velsavex.corevideo.view2.VideoSurfaceView;

public class SquareActivity extends VideoEditActivity {

    private Fragment adjustFragment;
    private boolean flipX, flipY;
    private int rotation;


    @Override
    protected void createSurfaceView() {

        mSurfaceView = new VideoSurfaceView(this, this);
    }


    @Override
    public void onBtnClick(View v) {
        int btnId = v.getId();
        if (btnId == R.id.btn_editor_adjust) {
            curFrag = adjustFragment;
            updateFragment();
        } else
            super.onBtnClick(v);
    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_media_square);

        super.initUI();

        adjustFragment = new MediaAdjustFragment();
        ((VideoAdjustFragment) adjustFragment).setListener(new VideoAdjustFragment.Listener() {
            @Override
            public void onFlipX() {
                // Each call toggles, so two flips on the same axis cancel out and export false.
                flipX = !flipX;
                mSurfaceView.flipX();
            }

            @Override
            public void onFlipY() {
                flipY = !flipY;
                mSurfaceView.flipY();
            }

            @Override
            public void onRotate() {
                // Rotation steps through 0, 90, 180, 270 and back to 0; for example 270 + 90 =
                // 360, and 360 % 360 = 0.
                rotation = (rotation + 90) % 360;
                mSurfaceView.rotate();
            }

            @Override
            public void onSizeToggled() {
                mSurfaceView.toggleSize();
            }

            @Override
            public void onColorPicked(int color) {
                mSurfaceView.setBgColor(color);
            }
        });

        curFrag = adjustFragment;
        updateFragment();

    }

    @Override
    public void updateFragment() {
        super.updateFragment();
        // The button is cleared, then re-bordered only while the adjust fragment is current.
        findViewById(R.id.btn_editor_adjust).setBackgroundDrawable(null);

        if (curFrag == adjustFragment) {
            findViewById(R.id.btn_editor_adjust).setBackgroundResource(R.drawable.editor_bottom_border);
        }
    }

    @Override
    protected void goVideoGenerator(Intent pIntent) {

        // pIntent is not extended; a new intent carries the generator's service class and the
        // adjust settings.
        Class<?> videoGeneratorClass = getActivityClass(VIDEO_GENERATOR);
        Class<?> serviceClass = getActivityClass(VIDEO_SERVICE);

        Intent intent = new Intent(this, videoGeneratorClass);
        intent.putExtra("INTENT_SERVICE_CLASS", serviceClass);

        // Square mode, background colour, flips and rotation go to the generator so the exported
        // video matches the preview.
        boolean fullMode = ((MediaAdjustFragment) adjustFragment).isFullSize();
        int color = ((MediaAdjustFragment) adjustFragment).getSelectedColor();

        intent.putExtra("INTENT_VIDEO_FULL_MODE", fullMode);
        intent.putExtra("INTENT_VIDEO_BG_COLOR", color);
        intent.putExtra("INTENT_VIDEO_FLIP_X", flipX);
        intent.putExtra("INTENT_VIDEO_FLIP_Y", flipY);
        intent.putExtra("INTENT_VIDEO_ROTATION", rotation);


        super.goVideoGenerator(intent);
    }
}
