/*
 * Previews one video inside a square frame over a chosen background, lets the user trim, flip,
 * rotate and zoom it, and hands every choice to a generator activity. Choices are a blurred copy
 * of the current frame, a fixed color, or a color averaged from the frame's corners. The
 * MediaPlayer is created only once the TextureView surface exists, from onStart or the surface
 * callback, and is released when the surface is destroyed or on stop. onSurfaceTextureUpdated runs
 * once per frame to move the progress bar, loop at the trim end and redraw the background.
 * Fragment listeners change the shared trim, flip, rotation and fill-mode fields, and
 * goVideoGenerator later reads them.
 */
package com.velsavex.corevideo;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.BlurUtil;
import com.velsavex.corevideo.activity.BaseVideoActivity;
import com.velsavex.corevideo.fragments.TrimFragment;
import com.velsavex.corevideo.model.VideoInfo;
import com.velsavex.corevideo.ui.adjust.SquareBgFragment;
import com.velsavex.corevideo.ui.adjust.VideoAdjustFragment;
import com.velsavex.corevideo.view.RangeProgressBar;

import java.io.IOException;

public class SquareVideoEditActivity extends BaseVideoActivity implements TextureView.SurfaceTextureListener{

    public static final int MAX_BLUR_LEVEL = 20;
    /**
     * Background type codes; updateBg(int, int) stores one in bgType, and it is passed on
     * unchanged as INTENT_VIDEO_BG_TYPE.
     */
    public static final int BG_TYPE_BLUR = 1;
    public static final int BG_TYPE_COLOR = 2;
    public static final int BG_TYPE_DYNAMIC_COLOR = 3;

    private TextureView videoTv;
    private ImageView videoBgIv;

    private String videoPath;

    private MediaPlayer videoMediaPlayer;
    /**
     * Times are in milliseconds as reported by MediaPlayer; videoEndTime stays 0 until onPrepared
     * replaces it with the full duration.
     */
    private int videoDuration;
    private int videoStartTime;
    private int videoEndTime;

    private int bgType;
    private int bgColor;
    /**
     * Blur radius used for the preview, default 15; goVideoGenerator scales it before handing it
     * on.
     */
    private int blurLevel;

    /**
     * Flip flags record the sign of the TextureView scale, so leaving or entering full mode can
     * restore the mirroring.
     */
    private boolean flipX,flipY;
    /**
     * Degrees, kept to 0, 90, 180 or 270 by onRotate.
     */
    private int rotation;
    private boolean isFullMode;

    private Fragment trimFragment;
    private Fragment bgFragment;
    private Fragment adjustFragment;

    /**
     * Small 100-pixel-wide buffer that the current frame is copied into for blurring and corner
     * sampling; recycled in onDestroy.
     */
    private Bitmap bgBitmap;

    /**
     * isUpdatingEndTime lets the frame shown after seeking to a new end time be drawn once,
     * instead of triggering the past-the-end loop.
     */
    private boolean isPrepared, isUpdatingEndTime;

    @Override
    protected void initUI() {
        setContentView(R.layout.editor_square_video);
        super.initUI();
        videoBgIv = (ImageView) findViewById(R.id.video_bg_iv);
        videoTv = (TextureView) findViewById(R.id.preview_tv);

        // The path comes from INTENT_VIDEO_PATH, or else the first entry of INTENT_PATHS.
        videoPath = getIntent().getStringExtra("INTENT_VIDEO_PATH");
        if(videoPath==null){
            String[] paths = getIntent().getStringArrayExtra("INTENT_PATHS");
            if(paths!=null && paths.length>0){
                videoPath = paths[0];
            }
        }
        if(TextUtils.isEmpty(videoPath)){
            Logger.logDebug("BaseVideoActivity", "Error, the paramVideoPath is empty.");
            // finish() only schedules closing, so the fragment setup below still runs.
            finish();
        }

        bgType = BG_TYPE_BLUR;
        bgColor = Color.WHITE;
        blurLevel = 15;

        bgFragment = new SquareBgFragment();
        trimFragment = new TrimFragment();
        ((TrimFragment)trimFragment).setListener(new TrimFragment.TrimListener() {
            @Override
            public void onEndChanged(int pos) {
                updateVideoEndTime(pos);
            }

            @Override
            public void onStartChanged(int pos) {
                updateVideoStartTime(pos);
            }
        });
        adjustFragment = new VideoAdjustFragment();
        ((VideoAdjustFragment)adjustFragment).setListener(new VideoAdjustFragment.Listener() {
            @Override
            public void onFlipX() {
                flipX = !flipX;
                // Multiplying by -1 keeps any full-mode zoom factor and changes only the sign.
                videoTv.setScaleX(videoTv.getScaleX() * -1);
                videoMediaPlayer.seekTo(videoMediaPlayer.getCurrentPosition());
            }

            @Override
            public void onFlipY() {
                flipY = !flipY;
                videoTv.setScaleY(videoTv.getScaleY() * -1);
                videoMediaPlayer.seekTo(videoMediaPlayer.getCurrentPosition());
            }

            @Override
            public void onRotate() {
                rotation+=90;
                // Wraps around, e.g. 270 + 90 = 360 becomes 0.
                rotation = rotation%360;
                videoTv.setRotation(rotation);
            }

            @Override
            public void onSizeToggled() {
                if(isFullMode){
                    // Leaving full mode drops the zoom but keeps the mirroring, giving a scale of
                    // exactly 1 or -1.
                    videoTv.setScaleY(flipY ? -1 : 1);
                    videoTv.setScaleX(flipX ? -1 : 1);
                    isFullMode = false;
                }else{
                    float videoW = videoTv.getWidth();
                    float videoH = videoTv.getHeight();
                    float factor;
                    // Scales so the shorter on-screen side fills the preview, filling the square
                    // and cropping the longer side. The flip signs from flipX/flipY are kept in
                    // both modes.
                    if(videoW>=videoH){
                        // Example: a 1000x562 landscape view in a preview 1000 high gives factor
                        // 1000/562, about 1.78.
                        factor = previewHeight/videoH;
                    }else{
                        factor = previewWidth/videoW;
                    }
                    videoTv.setScaleX(flipX ? -factor : factor);
                    videoTv.setScaleY(flipY ? -factor : factor);
                    isFullMode = true;
                }
            }

            @Override
            public void onColorPicked(int pColor) {
            }
        });

        // The background tab is shown first.
        curFrag = bgFragment;
        updateFragment();
    }

    @Override
    protected void onDestroy() {
        if(bgBitmap!=null && !bgBitmap.isRecycled()){
            bgBitmap.recycle();
            bgBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPreviewSizeFixed() {
        super.onPreviewSizeFixed();

        // set width*height
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoBgIv.getLayoutParams();
        // Makes the background view square, using its own width for both sides.
        params.height = videoBgIv.getWidth();
        params.width = videoBgIv.getWidth();
        videoBgIv.setLayoutParams(params);

        if(videoPath!=null) {

            // get videoWidth videoHeight
            final VideoInfo video = VideoInfo.read(videoPath);
            final float videoWidth = video.getWidth();
            final float videoHeight = video.getHeight();

            // bg bitmap
            int w = 100;
            // Keeps the video's aspect ratio in the buffer, e.g. 1920x1080 gives 100x56.
            int h = (int)(w*videoHeight/videoWidth);
            bgBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            // player size
            float maxW = videoTv.getWidth();
            params = (FrameLayout.LayoutParams) videoTv.getLayoutParams();
            // Videos whose sides differ by at most 10 pixels count as square and take 80% of the
            // width. Landscape example: 1920x1080 with maxW 1000 gives 1000x562. Portrait example:
            // 1080x1920 gives 562x1000.
            if(Math.abs(videoWidth-videoHeight)<=10){ // square
                params.width = (int) (maxW * 0.8);
                params.height = (int) (maxW * 0.8);
            }else if(videoWidth>videoHeight) { // landscape
                params.width = (int) maxW;
                params.height = (int) (videoHeight * maxW / videoWidth);
            }else{ // port
                params.height = (int) maxW;
                params.width = (int) (videoWidth * maxW / videoHeight);
            }
            videoTv.setLayoutParams(params);
        }

        // The surface listener is registered only after sizing, so a player created from the
        // surface callback starts with the final layout.
        videoTv.setSurfaceTextureListener(this);
    }

    /**
     * data is a color for BG_TYPE_COLOR and a blur level for BG_TYPE_BLUR; for
     * BG_TYPE_DYNAMIC_COLOR it is ignored and the color is derived from the frame.
     */
    public void updateBg(int type, int data){
        this.bgType = type;
        if(type==BG_TYPE_COLOR){
            bgColor = data;
        }else if(type==BG_TYPE_BLUR){
            blurLevel = data;
        }
        updateBg();
    }

    public int getBlurLevel(){
        return blurLevel;
    }

    /**
     * Redraws the background from the current state; it is called for each new frame while not in
     * full mode.
     */
    private void updateBg(){

        // clear
        videoBgIv.setImageBitmap(null);

        if (bgType == BG_TYPE_BLUR) {
            // getBitmap scales the current video frame down into the reused buffer.
            videoTv.getBitmap(bgBitmap);
            // A level of 0 shows the unblurred frame.
            if(blurLevel!= 0) {
                BlurUtil.applyBlur(bgBitmap, blurLevel, true);
            }
            if(bgBitmap!=null)
                videoBgIv.setImageBitmap(bgBitmap);
        }else if (bgType == BG_TYPE_COLOR) {
            videoBgIv.setBackgroundColor(bgColor);
        }else if (bgType == BG_TYPE_DYNAMIC_COLOR){
            // get video main color
            videoTv.getBitmap(bgBitmap);
            int right = bgBitmap.getWidth() - 1;
            int bottom = bgBitmap.getHeight() - 1;
            // Samples the four corner pixels of the downscaled frame.
            int c1 = bgBitmap.getPixel(0, 0);
            int c2 = bgBitmap.getPixel(0, bottom);
            int c3 = bgBitmap.getPixel(right, 0);
            int c4 = bgBitmap.getPixel(right, bottom);
            // Averages each ARGB channel of the four corner pixels separately.
            int mixedColor = Color.argb((Color.alpha(c1)+Color.alpha(c2)+Color.alpha(c3)+Color.alpha(c4))/4,
                    (Color.red(c1)+Color.red(c2)+Color.red(c3)+Color.red(c4))/4,
                    (Color.green(c1)+Color.green(c2)+Color.green(c3)+Color.green(c4))/4,
                    (Color.blue(c1)+Color.blue(c2)+Color.blue(c3)+Color.blue(c4))/4);
            // Example: if only c1 has red 200 and the other corners have red 0, the mixed red is
            // 50.
            videoBgIv.setBackgroundColor(mixedColor);
        }

    }

    /**
     * Pauses first so playback does not continue from the old range. The percent is relative to
     * the full duration, e.g. a start of 3000 in 12000 ms gives 25.
     */
    private void updateVideoStartTime(int pStartPos){
        pause();
        this.videoStartTime = pStartPos;
        int per = (int) (1.0f*pStartPos/ videoDuration*100);
        ((RangeProgressBar)playPb).setStart(per);
        if(videoMediaPlayer!=null){
            videoMediaPlayer.seekTo(videoStartTime);
            updateTimeTv();
        }
    }

    /**
     * Same as the start update, but it sets isUpdatingEndTime before seeking to the end. Without
     * it, onSurfaceTextureUpdated would loop straight back to the start instead of showing the end
     * frame.
     */
    private void updateVideoEndTime(int pEndPos){
        pause();
        this.videoEndTime = pEndPos;
        int per = (int) (1.0f*pEndPos/ videoDuration*100);
        ((RangeProgressBar)playPb).setEnd(per);
        if(videoMediaPlayer!=null){
            isUpdatingEndTime = true;
            videoMediaPlayer.seekTo(videoEndTime);
            updateTimeTv();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Creates the player only if the surface is already available; otherwise
        // onSurfaceTextureAvailable does it later.
        createVideoMediaPlayer();
    }

    @Override
    protected void play() {
        if(videoMediaPlayer!=null){
            // Within 100 ms of the trim end, play restarts from the trim start, e.g. end 10000 and
            // position 9950 rewinds first.
            if(videoEndTime -videoMediaPlayer.getCurrentPosition()<=100){
                reset();
            }

            // Before onPrepared has run, the player is not started, but the base play() still
            // runs.
            if(isPrepared) {
                videoMediaPlayer.start();
            }
        }
        super.play();
    }

    @Override
    protected void pause() {
        super.pause();
        if(videoMediaPlayer!=null && videoMediaPlayer.isPlaying()){
            videoMediaPlayer.pause();
        }
    }

    @Override
    protected void stop() {
        super.stop();
        // Stopping releases the player, so a later play needs a new one from onStart or the
        // surface callback.
        releaseVideoMediaPlayer();
    }

    @Override
    protected void reset() {
        super.reset();
        // Rewinds to the trim start, not to 0; it is used on completion, on looping past the end
        // and from play().
        if(videoMediaPlayer.isPlaying()) {
            videoMediaPlayer.pause();
        }
        videoMediaPlayer.seekTo(videoStartTime);
    }

    /**
     * The null and availability checks make repeated calls from onStart and the surface callback
     * create only one player. A failed setDataSource releases it again.
     */
    private synchronized void createVideoMediaPlayer(){
        if(videoMediaPlayer==null && videoTv.isAvailable()) {
            videoMediaPlayer = new MediaPlayer();

            try {
                videoMediaPlayer.setDataSource(videoPath);
            } catch (IOException e) {
                e.printStackTrace();
                releaseVideoMediaPlayer();
                return;
            }

            // Playback is drawn into the TextureView's SurfaceTexture, which makes getBitmap and
            // onSurfaceTextureUpdated see each frame.
            videoMediaPlayer.setSurface(new Surface(videoTv.getSurfaceTexture()));

            if(!isPrepared) {
                videoMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Reads the duration, defaults the end time to the whole video, shows the
                        // trimmed length and seeks to the trim start before marking the player
                        // prepared.
                        videoDuration = videoMediaPlayer.getDuration();
                        if (videoEndTime == 0) videoEndTime = videoDuration;
                        updateTimeTv();
                        mp.seekTo(videoStartTime);
                        isPrepared = true;
                    }
                });

                videoMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int i, int i2) {
                        Logger.logError("BaseVideoActivity", "createVideoMediaPlayer() onError() i:" + i);
                        // Returning false makes MediaPlayer call the completion listener next, so
                        // an error also leads to reset().
                        return false;
                    }
                });

                videoMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        reset();
                    }
                });

                try {
                    videoMediaPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private synchronized void releaseVideoMediaPlayer(){
        if(videoMediaPlayer!=null) {
            videoMediaPlayer.release();
            videoMediaPlayer = null;
            isPrepared = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        createVideoMediaPlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {}

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        releaseVideoMediaPlayer();
        // Returning true lets the TextureView release the SurfaceTexture itself after the player
        // is gone.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        // update bg
        if(videoMediaPlayer!=null){
            float curPos = videoMediaPlayer.getCurrentPosition();
            float progressF = 0;
            // Past the trim end, and not just after a deliberate seek to the end, playback loops
            // back to the start.
            if(curPos> videoEndTime && !isUpdatingEndTime){ // over endTime, loop
                reset();
            }else if (surfaceTexture.getTimestamp() >= 0L){ // get video frame()
                // Example: position 6000 of 12000 ms sets the progress to 50.
                progressF = (curPos / videoDuration);
                playPb.setProgress((int) (progressF * 100));
                if(!isFullMode) updateBg();
                // The frame after an end-time seek has now been drawn, so looping is allowed
                // again.
                isUpdatingEndTime = false;
            }
            // Receives 0 when the frame looped or had no timestamp.
            showOrHideItems(progressF); // show && hide items
        }
    }

    private void updateTimeTv(){
        // Shows the trimmed length with tenths truncated, e.g. 12345 ms becomes "12.3 s".
        int time = (videoEndTime - videoStartTime);
        int ss = time/1000;
        int ssf = time%1000/100;
        actionTv.setText(ss+"."+ssf+" s");
    }

    @Override
    protected void goVideoGenerator(Intent pIntent) {

        Class generatorCls = getActivityClass(VIDEO_GENERATOR);
        Class serviceCls = getActivityClass(VIDEO_SERVICE);

        Intent intent = new Intent(this, generatorCls);
        intent.putExtra("INTENT_SERVICE_CLASS", serviceCls);

        intent.putExtra("INTENT_VIDEO_PATH", videoPath);
        intent.putExtra("INTENT_VIDEO_BG_TYPE", bgType);
        intent.putExtra("INTENT_VIDEO_BG_COLOR", bgColor);
        // Scaled by 5 and forced odd, e.g. 15 gives 75, 4 gives 21 and 0 gives 1.
        int serviceBlurLevel = blurLevel * 5;
        if(serviceBlurLevel %2==0){
            serviceBlurLevel ++;
        }
        intent.putExtra("INTENT_BLUR_LEVEL", serviceBlurLevel);

        intent.putExtra("INTENT_VIDEO_FULL_MODE", isFullMode);
        intent.putExtra("INTENT_VIDEO_START", videoStartTime);
        // The generator gets the trimmed length, not the end time.
        intent.putExtra("INTENT_VIDEO_DURATION", videoEndTime - videoStartTime);

        intent.putExtra("INTENT_VIDEO_FLIP_X", flipX);
        intent.putExtra("INTENT_VIDEO_FLIP_Y", flipY);
        intent.putExtra("INTENT_VIDEO_ROTATION", rotation);

        super.goVideoGenerator(intent);
    }

    @Override
    public void onBtnClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_editor_bg){
            if(curFrag!=bgFragment){
                curFrag = bgFragment;
                updateFragment();
            }
        }else if(id == R.id.btn_editor_trim){
            if(curFrag!=trimFragment){
                // The existing arguments bundle is reused when present; otherwise a new one is
                // attached, with any exception from setArguments caught. The values are written
                // afterwards so the fragment reads the current trim range.
                Bundle bundle = trimFragment.getArguments();
                if(bundle==null) {
                    bundle = new Bundle();
                    try {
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
        }else if(id == R.id.btn_editor_music){
            if(curFrag!= musicFrag){
                Bundle bundle = musicFrag.getArguments();
                if(bundle ==null){
                    bundle = new Bundle();
                    try {
                        musicFrag.setArguments(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The music fragment is given the trimmed length rather than the full duration.
                bundle.putInt("BUNDLE_VIDEO_LENGTH", videoEndTime -videoStartTime);
                curFrag = musicFrag;
                updateFragment();
            }
        }else if(id == R.id.btn_editor_adjust){
            if(curFrag!= adjustFragment){
                curFrag = adjustFragment;
                updateFragment();
            }
        }else{
            super.onBtnClick(v);
        }
    }

    @Override
    public void updateFragment(){
        super.updateFragment();
        // Clears every tab highlight and then marks only the active bg, trim or adjust tab; the
        // music button gets no highlight here.
        findViewById(R.id.btn_editor_bg).setBackgroundDrawable(null);
        findViewById(R.id.btn_editor_trim).setBackgroundDrawable(null);
        findViewById(R.id.btn_editor_adjust).setBackgroundDrawable(null);
        if(curFrag == bgFragment){
            findViewById(R.id.btn_editor_bg).setBackgroundResource(R.drawable.editor_bottom_border);
        }else if(curFrag == trimFragment){
            findViewById(R.id.btn_editor_trim).setBackgroundResource(R.drawable.editor_bottom_border);
        }else if(curFrag == adjustFragment){
            findViewById(R.id.btn_editor_adjust).setBackgroundResource(R.drawable.editor_bottom_border);
        }
    }

}
