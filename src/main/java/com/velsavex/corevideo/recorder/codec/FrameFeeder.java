package com.velsavex.corevideo.recorder.codec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corevideo.recorder.BaseRecorder;
import com.velsavex.corevideo.recorder.surface.InputSurface;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Encodes the frames drawn on its input surface to H.264 and writes them to the recorder's muxer.
 */
@TargetApi(18)
public class FrameFeeder extends Worker {


    private MediaCodec codec;
    private InputSurface inputSurface;
    private int trackIndex;
    private MediaCodec.BufferInfo bufferInfo;
    private BaseRecorder recorder;
    private long firstTimestamp = -1;
    private int width;
    private int height;

    public FrameFeeder(BaseRecorder recorder){
        this.recorder = recorder;
    }

    /**
     * Configures the encoder and prepares the input Surface.
     */
    public void prepareCodec() throws IOException {
        Logger.logDebug(TAG, "prepareCodec() width:" + width + " height:" + height);
        // Only one preparation per instance. releaseEncoder() nulls both fields, which allows
        // preparing again after stop().
        if (codec != null || inputSurface != null) {
            throw new RuntimeException("prepareEncoder called twice?");
        }

        bufferInfo = new MediaCodec.BufferInfo();

        // setFrameSize() must be called first, otherwise width and height are 0.
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);

        // Set some properties.  Failing to specify some of these can cause the MediaCodec
        // configure() call to throw an unhelpful exception.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 6000000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        // Key frame every 10 seconds at 6,000,000 bits per second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 10);


        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        // The input surface must be created after configure() and before start().
        inputSurface = new InputSurface(codec.createInputSurface());
    }

    public void setFrameSize(int width,int height){
        this.width = width;
        this.height = height;
    }

    /**
     * Initialize things at the beginning of the video recording
     */
    public void start() throws Exception {
        Logger.logDebug(TAG, "firstTimeSetup Starts");
        // Returns silently if prepareCodec() has not run or failed.
        if (codec == null || inputSurface == null) {
            Logger.logDebug(TAG, "\t mEncoder==null || mInputSurface ==null");
            return;
        }
        codec.start();
        Logger.logDebug(TAG, "firstTimeSetup Ends");
    }

    /**
     * Releases the encoder
     */
    public void stop(){
        if (codec != null) {
            codec.signalEndOfInputStream();
            drainEncoder(true);
        }
        releaseEncoder();
    }


    /**
     * Release encoder
     */
    private void releaseEncoder() {
        Logger.logDebug(TAG, "releaseDecoder Starts");
        // The codec is stopped before its input surface is released.
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }

        Logger.logDebug(TAG, "releaseDecoder Ends");
    }

    /**
     * Extracts all pending data from the encoder and forwards it to the muxer.
     * <p>
     * Returns when no more output is available or when the end of stream is seen.
     */
    private void drainEncoder(boolean endOfStream) {
        if (codec != null) {
            ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
            while (true) {
                int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, 5000);
                if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    if (!endOfStream) {
                        return;
                    }
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // not expected for an encoder
                    encoderOutputBuffers = codec.getOutputBuffers();
                } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // should happen before receiving buffers, and should only happen once
                    if (recorder.isMuxerStarted()) {
                        throw new RuntimeException("format changed twice");
                    }
                    MediaFormat newFormat = codec.getOutputFormat();

                    // now that we have the output format, start the muxer
                    trackIndex = recorder.getMuxer().addTrack(newFormat);
                    recorder.setVideoEncoderReady(true);
                    recorder.startMuxer();
                    Logger.logDebug(TAG, "drainEncoder() Call startMuxer.");
                } else if (encoderStatus < 0) {
                    Logger.logError(TAG, "unexpected result from encoder.dequeueOutputBuffer: " +
                            encoderStatus);
                    // let's ignore it
                } else {
                    ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                    if (encodedData == null) {
                        throw new RuntimeException("encoderOutputBuffer " + encoderStatus +
                                " was null");
                    }


                    // Config data already reached the muxer through the output format, so it is
                    // written as zero bytes.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // The codec config data was pulled out and fed to the muxer when we got
                        // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                        Logger.logDebug(TAG, "ignoring BUFFER_FLAG_CODEC_CONFIG");
                        bufferInfo.size = 0;
                    }

                    if (bufferInfo.size != 0) {
                        if (!recorder.isMuxerStarted()) {
                            throw new RuntimeException("muxer hasn't started");
                        }

                        // adjust the ByteBuffer values to match BufferInfo
                        ((Buffer) encodedData).position(bufferInfo.offset);
                        ((Buffer) encodedData).limit(bufferInfo.offset + bufferInfo.size);

                        if (recorder.getMuxer() != null) {
                            recorder.getMuxer().writeSampleData(trackIndex, encodedData, bufferInfo);
                        }
                    }

                    // Released even when nothing was written, so the codec can reuse the buffer.
                    codec.releaseOutputBuffer(encoderStatus, false);

                    // End of stream ends draining whether or not it was expected.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!endOfStream) {
                            Logger.logError(TAG, "reached end of stream unexpectedly");
                        } else {
                            Logger.logDebug(TAG, "end of stream reached");
                        }
                        return;
                    }
                }
            }
        }
    }


    /**
     * Encode a new frame
     */
    public void encodeFrame(long presentationTimeNs){
        // -1 marks "no frame yet". The first frame gets time 0 and later frames are offset from
        // it, e.g. 2,000,000,000 ns then 2,033,000,000 ns give 0 and 33,000,000. stop() does not
        // reset this base.
        if (firstTimestamp==-1){
            firstTimestamp = presentationTimeNs;
        }
        // Pending output is pulled before each new frame so the encoder does not back up. With
        // endOfStream false this returns after one 5 ms empty poll.
        drainEncoder(false);
        long endTime = presentationTimeNs - firstTimestamp;
        inputSurface.setPresentationTime(endTime);

        inputSurface.swapBuffers();
    }




    public boolean isRunning(){
        return codec != null;
    }

    public boolean isInputReady(){
        boolean ready = false;
        // False when prepareCodec() has not created the surface.
        if (inputSurface!=null) {
            ready =  inputSurface.isReady();
        }
        return ready;
    }


    private static final String TAG = "VideoEncoder";
}
