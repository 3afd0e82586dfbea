/*
 * Records live: callers push frames through writeFrame, each encoded by a FrameFeeder, while an
 * AudioPoller thread captures microphone audio into the same muxer. stopRecord only raises a flag,
 * and the next writeFrame performs the stop. That stop tears down video, audio and muxer and sets
 * status 4, while an exception in either path sets status 3 instead.
 */
package com.velsavex.corevideo.recorder;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corevideo.recorder.audio.AudioPoller;
import com.velsavex.corevideo.recorder.codec.FrameFeeder;

/**
 * A video recorder
 */
public class FrameRecorder extends BaseRecorder {
    private FrameFeeder feeder;

    private boolean stopRequested;

    private AudioPoller audioPoller;
    private Thread audioThread;

    public FrameRecorder() {
        feeder = new FrameFeeder(this);
        audioPoller = new AudioPoller(this);
    }

    @Override
    public void startRecord() throws Exception {
        // super.startRecord creates the muxer that the encoders add tracks to, and the frame size
        // must reach the feeder before prepareCodec. Failures here are not rethrown; they end with
        // status 3.
        try {
            super.startRecord();
            feeder.setFrameSize(frameWidth, frameHeight);
            feeder.prepareCodec();
            feeder.start();
            audioThread = audioPoller.startThread();

            stopRequested = false;
        } catch (Exception e) {
            e.printStackTrace();
            stopWithStatus(3);// fail because of exception
        }
    }

    @Override
    public void stopRecord() {
        Logger.logDebug("Recorder", "stopRecord Starts.");
        stopRequested = true;
        Logger.logDebug("Recorder", "stopRecord Ends.");
    }

    public boolean isFeederRunning() {
        return feeder.isRunning();
    }

    /**
     * Acts only while status is 1 or 2, so frames that arrive after a stop are ignored.
     */
    public void writeFrame(long timestamp) {
        if (isRecording() || isPaused()) {
            try {
                if (stopRequested) {
                    stopWithStatus(4);// success
                } else {
                    // writes a frame.
                    feeder.encodeFrame(timestamp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                stopWithStatus(3);// fail because of exception
            }
        }
    }

    private void stopWithStatus(int status) {
        Logger.logDebug("Recorder", " stop() status:" + status);
        feeder.stop();
        audioPoller.stopPolling();
        // Joining waits until the audio thread has stopped its encoder before the muxer is
        // released.
        try {
            Logger.logDebug("Recorder", "audioThread join()");
            if (audioThread != null) {
                audioThread.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        releaseMuxer();
        setStatus(status);
    }
}
