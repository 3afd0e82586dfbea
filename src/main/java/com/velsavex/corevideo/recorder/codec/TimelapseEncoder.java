package com.velsavex.corevideo.recorder.codec;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corevideo.recorder.FrameRenderer;

/**
 * Renders the frames of a slideshow at a fixed rate and feeds them to the encoder.
 */
public class TimelapseEncoder extends Worker implements Runnable{
    private boolean stopped;
    private boolean finished;

    private FrameFeeder encoder;
    private float interval;
    private int numOfPhotos;
    private FrameRenderer renderer;


    public TimelapseEncoder(FrameFeeder encoder,FrameRenderer renderer){
        this.encoder = encoder;
        this.renderer = renderer;
    }

    public void setTimings(float interval, int numOfPhotos){
        this.interval = interval;
        this.numOfPhotos = numOfPhotos;
    }

    @Override
    public Thread startThread() {
        Thread t = new Thread(this);
        t.start();
        return t;
    }

    @Override
    public void run() {
        try {
            // The encoder's codec and input surface are prepared and started before the renderer's
            // surface is created.
            encoder.prepareCodec();
            encoder.isInputReady();
            encoder.start();
            renderer.onSurfaceCreated();
            renderFrames();
            // Set only when every frame was sent without an exception.
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // release everything we grabbed
            Logger.logDebug(TAG, "run() finally starts.");
            release();
            Logger.logDebug(TAG, "run() finally ends.");
        }

    }



    /**
     * Draws the slideshow frames and passes each drawn frame to the encoder.
     */
    private void renderFrames() {

        // time between two frames in nanoseconds
        long frameDurationNs = 20000000L;

        int fps = 50;
        // Frame count comes from photos × seconds per photo × 50 fps. For example, 4 photos at 2.5
        // s give 500, and the loop runs from 0 to 500 inclusive, which is 501 steps.
        int count_limit = (int)(numOfPhotos * interval * fps);
        int mod = 0;

        // total frames =  interval *  numOfPhotos *  fps
        for (int frameCount = 0; frameCount <= count_limit; frameCount++) {
            // Checked once per frame, and release() still runs through the finally block.
            if (stopped) {
                return;
            }
            if (interval > 1) {
                // position of the frame within the current interval, from 0 to 1
                float elapsedTime = ((1f * mod) / (interval * fps));
                // only the first and last quarter of the interval and its middle frame are encoded
                if (mod == (int) (interval * fps / 2)
                        || elapsedTime < 0.25
                        || elapsedTime > 0.75) {
                    renderer.onDrawFrame(null, mod);
                    // Skipped steps still advance frameCount, so the encoded timestamps jump over
                    // the skipped stretch of each interval.
                    long presentationTimeNs = frameCount * frameDurationNs;
                    encoder.encodeFrame(presentationTimeNs);
                }
            } else {
                renderer.onDrawFrame(null, mod);
                long presentationTimeNs = frameCount * frameDurationNs;
                encoder.encodeFrame(presentationTimeNs);
            }

            // When interval × fps is a whole number, mod counts 0..interval×fps and then restarts
            // at 0.
            if (mod  == ( interval * fps) )
                mod = 0;
            else
                mod ++;

        }


    }

    /**
     * Whether the last run went to its end without an exception.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Requests the frame loop to stop
     */
    public void stop() {
        Logger.logDebug(TAG, "stop() ");
        stopped = true;
    }

    /**
     * Release resources
     * It must be called inside the rendering thread
     */
    private void release() {
        Logger.logDebug(TAG, "releaseDecoder() ");
        if (encoder != null) {
            encoder.stop();
        }
    }

    private static final String TAG = "SlideshowDecoder";
}
