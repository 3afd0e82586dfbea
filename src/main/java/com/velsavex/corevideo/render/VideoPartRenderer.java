/*
 * Composites several video parts into one mp4 as long as the longest part and at the highest frame
 * rate among them. init prepares every part at the output size and marks the longest one.
 * recordVideo then steps through frame indices, passes the recorder and the matching time to each
 * part's writeFrame, lets each part draw onto a background-filled canvas, adds the overlays and
 * records the canvas. Audio from a separate source, if any, is written afterwards up to the
 * recorder's final timestamp.
 */
package com.velsavex.corevideo.render;

import android.content.Intent;
import android.graphics.Color;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corevideo.model.VideoPart;
import com.velsavex.corevideo.render.cancel.VideoException;

import java.util.List;

import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacpp.opencv_imgproc;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.OpenCVFrameConverter;

public class VideoPartRenderer extends MediaRenderService {

    private List<VideoPart> videoParts;
    private OpenCVFrameConverter.ToIplImage converter;

    private double mainFrameRate;
    private long mainLength;
    private int mainAudioChannels;
    private opencv_core.CvScalar bgColor;
    private opencv_core.IplImage mainImage;

    @Override
    protected void init(Intent intent) throws Exception {
        videoParts = intent.getParcelableArrayListExtra("INTENT_VIDEO_PARTS");
        // The default is white; the red, green and blue channels are split out and passed to
        // CV_RGB.
        int paramBGColor = intent.getIntExtra("INTENT_VIDEO_BG_COLOR", 0xFFFFFF);
        bgColor = org.bytedeco.javacpp.helper.opencv_core.CV_RGB(Color.red(paramBGColor), Color.green(paramBGColor), Color.blue(paramBGColor));

        // A missing or empty list reports an error and returns before super.init and before any
        // part is prepared.
        if (videoParts == null || videoParts.size() == 0) {
            curStatus = STATUS_ERROR;
            sendProcessStatus();
            return;
        }

        super.init(intent);
        try {
            VideoPart longestVp = videoParts.get(0);
            mainFrameRate = longestVp.getFrameRate();
            for (VideoPart videoPart : videoParts) {
                videoPart.prepare(videoWidth, videoHeight);


                // A strict comparison keeps the earliest of equally long parts.
                if (videoPart.getDuration() > longestVp.getDuration()) {
                    longestVp = videoPart;
                }

                if (videoPart.getFrameRate() > mainFrameRate) {
                    mainFrameRate = videoPart.getFrameRate();
                }
            }

            longestVp.setLongest(true);
            longestVp.setWithMusic(withAudio);
            mainLength = longestVp.getDuration();
            // Output channels come from the longest part, unless createRecorder replaces them with
            // the separate audio source's channels.
            mainAudioChannels = longestVp.getAudioChannels();
        } catch (Exception e) {
            e.printStackTrace();
            // If preparing a part fails, the frame rate falls back to 30 and the error is passed on.
            mainFrameRate = 30d;
            throw e;
        }

        converter = new OpenCVFrameConverter.ToIplImage();
    }

    @Override
    protected void createRecorder() throws Exception {
        if (audioGrabber != null) {
            mainAudioChannels = audioGrabber.getAudioChannels();
        }
        recorder = new FFmpegFrameRecorder(outputPath, videoWidth, videoHeight, mainAudioChannels);
        recorder.setFormat("mp4");
        recorder.setVideoQuality(0);
        // Favours encoding speed over compression.
        recorder.setVideoOption("preset", "veryfast");
        recorder.setFrameRate(mainFrameRate);
        if (audioGrabber != null) {
            recorder.setSampleRate(audioGrabber.getSampleRate());
        }
    }

    @Override
    protected void recordVideo() throws Exception {
        // An 8-bit, three-channel canvas filled with the background colour, on which each part
        // draws.
        mainImage = opencv_core.cvCreateImage(opencv_core.cvSize(videoWidth, videoHeight), opencv_core.IPL_DEPTH_8U, 3);
        opencv_imgproc.cvRectangle(mainImage, opencv_core.cvPoint(0, 0), opencv_core.cvPoint(videoWidth, videoHeight), bgColor, -1, 8, 0);
        // 要生成的总帧数
        double time = mainLength * 1f / 1000000;
        // Example: a 10,000,000 us part at 30 fps gives 300 frames; the inclusive loop runs 301
        // times, so the last frame lands at mainLength.
        int totalFrames = (int) (mainFrameRate * time);
        Logger.logDebug("BaseService", "mainLength:" + mainLength + " mainFrameRate:" + mainFrameRate + " totalFrames:" + totalFrames);
        for (int i = 0; i <= totalFrames; i++) {
            if (isTaskCancelled) {
                throw new VideoException();
            }
            float currentProgress = i * 1f / totalFrames;

            // Time for this frame, e.g. i = 150 of 300 gives 5,000,000 us.
            allNext((long) (mainLength * currentProgress));
            allRecord(mainImage);
            recordStickers(mainImage, currentProgress);
            recordText(mainImage, currentProgress);

            recorder.record(converter.convert(mainImage));
            // Video progress starts at 5, where process left it, and rises by videoProgressWidth.
            progress = (int) (currentProgress * videoProgressWidth + 5);
            sendProcessStatus();
        }
    }

    private void allNext(long curTime) throws Exception {
        for (VideoPart videoPart : videoParts) {
            videoPart.writeFrame(recorder, curTime);
        }
    }

    private void allRecord(opencv_core.IplImage mainImage) {
        for (VideoPart videoPart : videoParts) {
            videoPart.draw(mainImage);
        }
    }

    @Override
    protected void recordAudio() throws Exception {
        // Audio is filled up to the timestamp the video pass reached.
        recordAudio(recorder.getTimestamp());
    }

    @Override
    protected void release() {
        // The base release stops the recorder first; the canvas and the parts are freed
        // afterwards.
        super.release();

        try {
            if (mainImage != null) opencv_core.cvReleaseImage(mainImage);
            for (VideoPart videoPart : videoParts) {
                videoPart.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
