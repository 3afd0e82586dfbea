/*
 * Runs the video editor screen with an optional background music track, and hands the finished
 * edit to a generating activity. onCreate picks the output path and builds the music fragment.
 * onStart builds the player from audioPath and onStop releases it, so a player exists only while
 * the activity is started. Audio picked in another app returns through onActivityResult to
 * onMusicAdd. The done button calls goVideoGenerator, which packs the audio, the items, the size
 * and the path into an intent and waits for a result. A finish flag in that result is passed back
 * up to this activity's own caller.
 */
package com.velsavex.corevideo.activity;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.IntentUtils;
import com.velsavex.corephoto.view.ResponseDialogBuilder;
import com.velsavex.corevideo.R;
import com.velsavex.corevideo.fragments.MusicFragment;
import com.velsavex.corevideo.util.VideoFileManager;

import java.io.File;

public class BaseVideoActivity extends BaseVideoUIActivity {
    protected static final String TAG = "BaseVideoActivity";
    protected static final int VIDEO_GENERATOR = 101;
    protected static final int VIDEO_SERVICE = 102;
    protected static final int MODE_MULTI_PHOTO_SELECTOR = 201;
    protected static final int MODE_MULTI_VIDEO_SELECTOR = 202;

    private static final int REQ_AUDIO_SELECT = 101;
    private static final int REQ_VIDEO_GENERATE = 102;

    protected String audioPath;
    private MediaPlayer audioMediaPlayer;
    protected String outputPath;
    private boolean isGenerated;

    protected MusicFragment musicFrag;

    protected int audioStartTime;
    private boolean fromOtherApp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.logDebug(TAG, "onCreate()");

        Intent intent = getIntent();
        outputPath = intent.getExtras().getString("INTENT_OUT_PATH");
        if (TextUtils.isEmpty(outputPath)) {
            // When the caller gives no output path, a timestamp-named .mp4 in the video folder is
            // used instead.
            outputPath= new File(VideoFileManager.getInstance().getVideoFolder(), AppUtils.formatTimestamp() + ".mp4").getAbsolutePath();
        }
        // This is only carried forward as an extra to the generating activity.
        fromOtherApp = intent.getBooleanExtra("INTENT_FROM_OTHER_APP", false);

        musicFrag = new MusicFragment();

        initUI();
    }

    @Override
    public void updateFragment() {
        // The editor panel shows curFrag, and all three bottom buttons are cleared first so that
        // only one ends up with the border. The music case is handled here; the text and sticker
        // cases are highlighted by the base class.
        getFragmentManager().beginTransaction().replace(R.id.editor_fl, curFrag).commit();
        findViewById(R.id.btn_editor_sticker).setBackgroundDrawable(null);
        findViewById(R.id.btn_editor_music).setBackgroundDrawable(null);
        findViewById(R.id.btn_editor_text).setBackgroundDrawable(null);
        if(curFrag==musicFrag) {
            findViewById(R.id.btn_editor_music).setBackgroundResource(R.drawable.editor_bottom_border);
        }else{
            super.updateFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Back pops the platform fragment stack first, then the support stack where the sticker
        // picker lives, and asks for confirmation only when both are empty.
        if(getFragmentManager().getBackStackEntryCount()>0){
            getFragmentManager().popBackStack();
        }else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }else {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message response) {
                    // The dialog reports the pressed button in arg1, and only the positive button
                    // closes the screen.
                    int actionId = response.arg1;
                    switch (actionId) {
                        case DialogInterface.BUTTON_POSITIVE:
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            };
            Message message = Message.obtain(handler);
            ResponseDialogBuilder alertDialog = new ResponseDialogBuilder(this, R.string.title_warning, R.string.str_quit_without_saving, android.R.string.cancel, android.R.string.ok, message);
            alertDialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Logger.logDebug(TAG, "onStart()");

        // Clearing the flag each start lets a user who returns from the generator generate again.
        // The player is rebuilt because onStop released it.
        isGenerated = false;
        createAudioMediaPlayer();
    }

    @Override
    protected void onStop() {
        Logger.logDebug(TAG, "onStop()");

        stop();
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "onResume()");

        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.logDebug(TAG, "onPause()");
        AppEventsLogger.deactivateApp(this);
    }

    //playback methods
    protected void play() {
        // The play and replay overlays are hidden even when there is no player, so the preview
        // controls still respond.
        if (audioMediaPlayer!=null&& !audioMediaPlayer.isPlaying()) {
            audioMediaPlayer.start();
        }
        playIv.setVisibility(View.GONE);
        replayIv.setVisibility(View.GONE);
    }
    protected void replay() {
        // reset seeks back to audioStartTime, so a replay starts from the trimmed start rather
        // than from zero.
        reset();
        play();
    }
    @Override
    protected void pause() {
        if (audioMediaPlayer!=null&&audioMediaPlayer.isPlaying()) {
            audioMediaPlayer.pause();
        }
        playIv.setVisibility(View.VISIBLE);
        replayIv.setVisibility(View.VISIBLE);
    }
    protected void stop() {
        releaseAudioMediaPlayer();

        playIv.setVisibility(View.VISIBLE);
    }
    protected void reset() {
        if (audioMediaPlayer!=null) {
            if (audioMediaPlayer.isPlaying()) {
                audioMediaPlayer.pause();
            }
            audioMediaPlayer.seekTo(audioStartTime);
        }
        playIv.setVisibility(View.VISIBLE);
    }

    public void goAudioSelector() {
        Intent intent_upload = new Intent();
        intent_upload.setType("audio/*");
        intent_upload.setAction(Intent.ACTION_GET_CONTENT);
        // The chosen file comes back in onActivityResult under REQ_AUDIO_SELECT.
        startActivityForResult(intent_upload, REQ_AUDIO_SELECT);
    }

    protected void onMusicAdd(String path) {
        audioPath = path;

        // Any existing player is released first, so a second pick builds a player for the new
        // path.
        releaseAudioMediaPlayer();
        createAudioMediaPlayer();
        // The player is null when creation failed, and then the fragment gets no duration.
        if (audioMediaPlayer!=null) {
            musicFrag.setMusicDuration(audioMediaPlayer.getDuration());
        }
    }

    public void onMusicRemove() {
        releaseAudioMediaPlayer();

        // With the path cleared, the next onStart builds no player.
        audioPath=null;
    }

    public void onMusicRangeChange(int leftValue) {
        // Playback pauses before the seek. The new left value becomes the start for later resets
        // and for the generator extras.
        pause();
        audioStartTime = leftValue;
        if (audioMediaPlayer!=null) {
            audioMediaPlayer.seekTo(leftValue);
        }
    }

    /**
     * Prepares synchronously on the calling thread; any failure is logged and the player is
     * released, leaving it null.
     */
    private void createAudioMediaPlayer() {
        // Nothing happens without a path or when a player already exists, which keeps at most one
        // player alive.
        if(audioPath!=null&&audioMediaPlayer==null){
            try {
                audioMediaPlayer =new MediaPlayer();
                audioMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                audioMediaPlayer.setDataSource(audioPath);
                audioMediaPlayer.prepare();
                audioMediaPlayer.seekTo(audioStartTime);
            } catch (Exception e) {
                e.printStackTrace();
                releaseAudioMediaPlayer();
            }
        }
    }

    private void releaseAudioMediaPlayer() {
        if (audioMediaPlayer !=null) {
            audioMediaPlayer.release();
            audioMediaPlayer =null;
        }
    }

    @Override
    public void onBtnClick(View v) {
        int id = v.getId();

        if(id==R.id.play_iv) {
            play();
        }else if(id==R.id.preview_tv||id==R.id.preview_iv||id==R.id.pause_iv) {
            pause();
        }else if(id==R.id.replay_iv) {
            replay();
        }else if(id==R.id.action_done) {
            long clickTime = System.currentTimeMillis();
            // A done tap within 1500 ms of a text or sticker confirmation is ignored. For example,
            // a confirm at 10000 ms and a tap at 11000 ms is dropped, while a tap at 11600 ms goes
            // through.
            if (clickTime-lastFragConfirmTime < 1500) {
                return;
            }
            goVideoGenerator(null);
        }else if(id==R.id.action_cancel) {
            finish();
        } else {
            super.onBtnClick(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logDebug(TAG, "onActivityResult() requestCode:"+requestCode+" resultCode:"+resultCode);
        // -1 is the value of RESULT_OK, so cancelled picks and cancelled generations are ignored.
        if (resultCode == -1) {

            if (requestCode == REQ_AUDIO_SELECT) {
                String path = IntentUtils.getPath(this, data);
                onMusicAdd(path);

            }else if (requestCode == REQ_VIDEO_GENERATE) {
                Logger.logDebug(TAG, "onActivityResult generated doneTask");
                // When the generator asks to finish, the same flag is returned so that this
                // screen's caller can finish too.
                if(data!=null&&data.getBooleanExtra("INTENT_DONE_TO_FINISH",false)){
                    Intent intent = new Intent();
                    intent.putExtra("INTENT_DONE_TO_FINISH",true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

        }
    }

    protected void goVideoGenerator(Intent intent) {
        // The flag blocks a second launch until onStart clears it again.
        if (isGenerated) {
            return;
        }
        isGenerated = true;

        intent.putExtra("INTENT_AUDIO_START", audioStartTime);
        intent.putExtra("INTENT_AUDIO_PATH", audioPath);

        // populateItems syncs each text and sticker from its view and adds both lists as extras.
        populateItems(intent);

        intent.putExtra("INTENT_VIDEO_WIDTH", videoWidth);
        intent.putExtra("INTENT_VIDEO_HEIGHT", videoHeight);
        intent.putExtra("INTENT_OUT_PATH", outputPath);
        intent.putExtra("INTENT_FROM_OTHER_APP",fromOtherApp);

        // After the current path is handed out, a fresh timestamp name in the same folder replaces
        // it, so the next generation does not reuse the file name.
        outputPath = new File(new File(outputPath).getParentFile(), AppUtils.formatTimestamp() + ".mp4").getAbsolutePath();

        NotificationManager notifyManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        if (notifyManager!=null) {
            // Any notification posted under id 123 is cleared before generation starts.
            notifyManager.cancel(123);
        }
        startActivityForResult(intent, REQ_VIDEO_GENERATE);
    }

    /**
     * Always returns null here; a subclass can override it to choose an activity class by mode.
     */
    protected Class<?> getActivityClass(int mode) {
        return null;
    }
}
