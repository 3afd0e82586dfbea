/*
 * Holds the state shared by a recording: the MPEG-4 muxer, a readiness flag per encoder, source
 * paths and times, and an integer status with a listener. startRecord creates the muxer. An
 * encoder that has added its track sets its ready flag and calls startMuxer, which holds the first
 * caller until both flags are set and then starts the muxer once. releaseMuxer stops the muxer at
 * the end.
 */
package com.velsavex.corevideo.recorder;

import android.annotation.TargetApi;
import android.media.MediaMuxer;
import android.os.Build;

import com.velsavex.corephoto.log.Logger;

/**
 * Check controlling methods: start, stop. Check getting methods: isIdle, isRecording
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BaseRecorder {

    public static interface StatusListener {
        void onStatusChanged(int status);
    }

    private String outputPath;
    private String videoPath;
    private String audioPath;

    private long videoStart;
    private long videoDuration;
    /**
     * AudioDecoder reads audioStart and audioDuration as microseconds: where to seek in audioPath
     * and how far past that point samples are kept.
     */
    private long audioStart;
    private long audioDuration;

    private StatusListener listener;
    /**
     * Codes used in these files: 0 idle, 1 recording, 2 set by startMuxer and read by isPaused, 3
     * set by FrameRecorder on failure, 4 read by isStopped.
     */
    private int status = 0;// idle
    protected MediaMuxer muxer;
    protected boolean videoEncoderReady;
    protected boolean audioEncoderReady;
    protected int frameWidth;
    protected int frameHeight;
    protected boolean muxerStarted;

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    /*
	 * Get Methods
	 */

    public boolean isIdle() {
        return status == 0;
    }

    public boolean isRecording() {
        return status == 1;
    }

    public boolean isPaused() {
        return status == 2;
    }

    public boolean isStopped() {
        return status == 4;
    }

    /**
     * setOutputPath must be called first, since the muxer is created at that path. The muxer is
     * only started later, by startMuxer.
     */
    public void startRecord() throws Exception {
        Logger.logDebug("Recorder", "startRecord()");
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxerStarted = false;

        status = 1;// recording
    }

    public void cancel() {
    }

    public void stopRecord() {
    }

    /**
     * Does nothing unless startMuxer started the muxer. It clears the flag, so a second call does
     * nothing.
     */
    public synchronized void releaseMuxer() {
        if (muxerStarted) {
            Logger.logDebug("Recorder", "releaseMuxer Starts.");
            // reset muxer
            if (muxer != null) {
                muxer.stop();
                muxer.release();
                muxer = null;
            }
            Logger.logDebug("Recorder", "releaseMuxer Ends.");
            muxerStarted = false;
        }
    }

    /**
     * The first caller whose partner is not ready waits on this object's monitor. The second
     * caller sees both flags true, starts the muxer, sets status 2 and wakes the waiter with
     * notify, so no sample is written before the muxer runs.
     */
    public synchronized void startMuxer() {
        Logger.logDebug("Recorder", "startMuxer() audioEncoderReady:" + audioEncoderReady + " videoEncoderReady:" + videoEncoderReady);
        if (!audioEncoderReady || !videoEncoderReady) {
            // wait until the other encoder is ready too
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            if (!muxerStarted) {
                muxer.start();
                muxerStarted = true;
                setStatus(2);
                Logger.logDebug("Recorder", "muxer started.");
                notify();
            }
        }
    }

    public boolean isMuxerStarted() {
        return muxerStarted;
    }

    public MediaMuxer getMuxer() {
        return muxer;
    }

    public void setAudioEncoderReady(boolean audioEncoderReady) {
        this.audioEncoderReady = audioEncoderReady;
    }

    public void setVideoEncoderReady(boolean videoEncoderReady) {
        this.videoEncoderReady = videoEncoderReady;
    }

    /**
     * The listener hears the new code before the field changes, so getters called inside the
     * callback still report the old status. An unchanged status notifies nobody.
     */
    protected void setStatus(int status) {
        if (listener != null && this.status != status) {
            Logger.logDebug("Recorder", "setStatus() status:" + status);
            listener.onStatusChanged(status);
        }
        this.status = status;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setFrameSize(int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public long getVideoStart() {
        return videoStart;
    }

    public void setVideoStart(long videoStart) {
        this.videoStart = videoStart;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioStart(long audioStart) {
        this.audioStart = audioStart;
    }

    public long getAudioStart() {
        return audioStart;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public long getAudioDuration() {
        return audioDuration;
    }
}
