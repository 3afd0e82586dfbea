package com.velsavex.corevideo.recorder.codec;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.Surface;

import com.velsavex.corephoto.gpu.constants.GlUtils;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corevideo.recorder.BaseRecorder;
import com.velsavex.corevideo.recorder.FrameRenderer;

import java.nio.ByteBuffer;

/**
 * Decode and show on a surface (screen or codec input surface)
 */
@TargetApi(16)
public class VideoEncoder extends Worker implements SurfaceTexture.OnFrameAvailableListener,Runnable {
    private BaseRecorder recorder;
    private MediaExtractor extractor;
    private MediaCodec codec;
    private long startTimeUs;
    private long durationUs;
    private boolean trackFound;
    private FrameFeeder encoder;
    private FrameRenderer renderer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private boolean stopRequested;
    private boolean finished;


    public VideoEncoder(BaseRecorder recorder,FrameFeeder encoder,FrameRenderer renderer){
        this.recorder = recorder;
        this.encoder = encoder;
        this.renderer = renderer;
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
            // The encoder is prepared and started before the decoder, so its input surface exists
            // when frames are drawn.
            encoder.prepareCodec();
            encoder.isInputReady();
            encoder.start();
            prepareCodec();
            firstTimeSetup();
            drainDecoder();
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
     * Generate id. Create mediaExtractor. Create the SurfaseTexture and the surface
     * Find the video track
     *
     * @throws Exception if no video track is found
     */
    public void prepareCodec() throws Exception {
        String videoPath = recorder.getVideoPath();
        startTimeUs = recorder.getVideoStart();
        durationUs = recorder.getVideoDuration();
        Logger.logDebug(TAG, "prepareCodec() videoPath:" + videoPath);
        if (!TextUtils.isEmpty(videoPath)) {
            extractor = new MediaExtractor();
            extractor.setDataSource(videoPath);
            Logger.logDebug(TAG, " trackCount:" + extractor.getTrackCount());

            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat mediaFormat = extractor.getTrackFormat(i);
                String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
                Logger.logDebug(TAG, "mime:" + mime);

                if (mime.startsWith("video/")) {
                    extractor.selectTrack(i);
                    trackFound = true;

                    renderer.onSurfaceCreated();

                    int textureID = GlUtils.generateTexture();
                    // SurfaceTexture output is an external image, so the texture is bound to the
                    // external OES target.
                    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureID);
                    surfaceTexture = new SurfaceTexture(textureID);
                    surfaceTexture.setOnFrameAvailableListener(this);
                    surface = new Surface(surfaceTexture);

                    codec = MediaCodec.createDecoderByType(mime);
                    // Configured with the surface, decoded frames go to the SurfaceTexture rather
                    // than to output buffers.
                    codec.configure(mediaFormat, surface, null, 0);

                    break;
                }
            }

        }
        // An empty video path also ends here, because no track was searched.
        if (!trackFound) {
            Logger.logError(TAG, "video track not found.");
            throw new Exception("video track not found.");
        }
        Logger.logDebug(TAG, "mediaExtractor.seekTo:" + startTimeUs);
        // SEEK_TO_CLOSEST_SYNC may land on a sync frame before or after startTimeUs, and decoding
        // begins there.
        extractor.seekTo(startTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
    }

    /**
     * Initialize things at the beginning of the decoding
     */
    public void firstTimeSetup() {

        Logger.logDebug(TAG, "firstTimeSetup() audioTrackFound:" + trackFound);
        codec.start();


    }



    /**
     * Whether the last run went to its end without an exception.
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * Interrupt a long running decoding
     */
    public void stop() {
        Logger.logDebug(TAG, "stop() ");
        stopRequested = true;
    }

    /**
     * Release resources
     * It must be called inside the decoding thread
     */
    private void release() {
        Logger.logDebug(TAG, "releaseDecoder() ");
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (surface != null) {
            surface.release();
        }
        // The decoder is stopped and released before the encoder, which stops last.
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }


        if (encoder != null) {
            encoder.stop();
        }
    }


    /**
     * Extract data from the extractor and feed them to the codec
     * Then draw them to a texture
     */
    public void drainDecoder() {
        boolean inputDone = false;
        boolean outputDone = false;
        // Resetting here discards any stop() that arrived before decoding began.
        stopRequested = false;


        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

        // Indexed by the values returned from dequeueInputBuffer.
        ByteBuffer[] decoderInputBuffers = codec.getInputBuffers();

        long start = startTimeUs;
        do {

            if (!inputDone) {
                int inIndex = codec.dequeueInputBuffer(5000);
                // Stop only ends input. The loop keeps draining until the decoder reports end of
                // stream, so frames already queued are still drawn and encoded.
                if (stopRequested && inIndex >= 0) {
                    codec.queueInputBuffer(inIndex,
                            0,
                            0,
                            0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputDone = true;

                } else if (inIndex >= 0) {
                    ByteBuffer buffer = decoderInputBuffers[inIndex];
                    int sampleSize = extractor.readSampleData(buffer, 0);
                    if (sampleSize < 0) {
                        // We shouldn't stop the playback at this point, just pass the EOS
                        // flag to the decoder, we will get it again from the
                        // dequeueOutputBuffer
                        codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;

                    } else {
                        long presentationTimeUs = extractor.getSampleTime();
                        // only samples inside the selected part of the video are decoded
                        if ((presentationTimeUs - start) <= durationUs){
                            codec.queueInputBuffer(inIndex, 0, sampleSize, extractor.getSampleTime(), 0);
                            extractor.advance();
                        } else {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        }

                    }

                }


            }


            int outIndex = codec.dequeueOutputBuffer(info, 5000);
            switch (outIndex) {
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Logger.logDebug(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    // not using buffers
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    Logger.logDebug(TAG, "INFO_TRY_AGAIN_LATER");
                    break;
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Logger.logDebug(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
                    break;
                default:
                    if (outIndex >= 0) {
                        // Empty output buffers, such as an end-of-stream-only buffer, are released
                        // unrendered, so no onFrameAvailable follows and awaitFrame() must not be
                        // called.
                        boolean doRender = (info.size != 0);

                        // As soon as we call releaseOutputBuffer, the buffer will be forwarded
                        // to SurfaceTexture to convert to a texture.  The API doesn't guarantee
                        // that the texture will be available before the call returns, so we
                        // need to wait for the onFrameAvailable callback to fire.
                        codec.releaseOutputBuffer(outIndex, doRender);

                        if (doRender) {
                            // wait for the frame and update the texture
                            awaitFrame();
                            renderer.onDrawFrame(surfaceTexture, info.presentationTimeUs);
                            // Decoder time is in µs and the encoder expects ns, so ×1000. The
                            // encoder then subtracts its first timestamp, so output starts at 0.
                            encoder.encodeFrame(info.presentationTimeUs*1000);
                        }
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            outputDone = true;
                        }
                    } else {
                        Logger.logError(TAG, "unexpected result outIndex<0");
                    }
                    break;
            }

            // All decoded frames have been rendered, we can stop playing now
        } while (!outputDone);
        Logger.logDebug(TAG, "outputDone.");
    }



    // when releaseOutputBuffer is called with render = true, onFrameAvailable is called.
    @Override
    public void onFrameAvailable(SurfaceTexture previousSurfaceTexture) {
        synchronized (frameLock) {
            // Only one decoded frame may be in flight. The drain loop waits for each frame before
            // releasing the next output buffer.
            if (frameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    private boolean frameAvailable;

    public void awaitFrame() {
        // 500 ms per wait. A timeout throws out of run(), and release() then frees the codecs.
        long timeout = 500;
        synchronized (frameLock) {
            while (!frameAvailable) {
                try {
                    // Wait for onFrameAvailable() to signal us.  Use a timeout to avoid
                    // stalling if it doesn't arrive.
                    frameLock.wait(timeout);    //timeoutMs
                    if (!frameAvailable) {
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    // shouldn't happen
                    throw new RuntimeException(ie);
                }
            }
            frameAvailable = false;
        }

        // Called outside the lock on the decoding thread, where the external texture was created
        // in prepareCodec().
        surfaceTexture.updateTexImage();

    }


    private final Object frameLock = new Object();




    private final static String TAG = "VideoDecoder";

}
