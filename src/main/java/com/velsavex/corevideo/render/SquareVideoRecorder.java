/*
 * Re-encodes a video clip into an mp4 of fixed output size, placing each frame either as a
 * centre-cropped fill, or shrunk and centred over a blurred copy of itself or over a solid colour.
 * init reads the clip range, background, blur, rotation and flip extras and opens the FFmpeg
 * grabber; createRecorder sets up the mp4 recorder and reads the source rotation; recordVideo then
 * loops over grabbed frames, flipping and rotating them into shared OpenCV buffers, composing
 * mainImage, adding text and stickers, and recording it. The buffers are created on first use,
 * reused for every frame and freed in release.
 */
package com.velsavex.corevideo.render;

import android.content.Intent;
import android.graphics.Color;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corevideo.util.ImageTransforms;
import com.velsavex.corevideo.render.cancel.VideoException;

import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacpp.opencv_imgproc;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.OpenCVFrameConverter;

public class SquareVideoRecorder extends MediaRenderService {
    /**
     * Native image buffers sized from the first frame and reused for all later frames; mainImage
     * is the composed output handed to text, stickers and the recorder.
     */
    private opencv_core.IplImage rotatedImage, resizedImage, blurImage, mainImage, squareImage;
    private int paramRotation;
    private boolean paramFullMode, paramFlipX, paramFlipY;

    private static final int BG_TYPE_BLUR = 1;
    private static final int BG_TYPE_COLOR = 2;

    private int paramBGType;
    private opencv_core.CvScalar bgColor;

    /**
     * Once true, newWidth and newHeight stay fixed for the rest of the clip; only the blur and
     * colour paths set it, so squareFull reads the rotated size on every frame.
     */
    private boolean isCalculated;
    /**
     * Size of the shrunk frame centred in the output, or of the crop source in full mode.
     */
    private int newWidth, newHeight;

    /**
     * Both are in microseconds after init; a duration of -1 means up to the end of the clip.
     */
    private long paramVideoStart, paramVideoDuration;
    private int paramBlurLevel;

    @Override
    protected void init(Intent intent) throws Exception {
        String videoPath = intent.getExtras().getString("INTENT_VIDEO_PATH");
        // The extras are scaled by 1000 to compare directly with the grabber's microsecond
        // timestamps, e.g. 1500 becomes 1,500,000; a duration of -1 is left as is to keep its
        // meaning.
        paramVideoStart = intent.getIntExtra("INTENT_VIDEO_START", 0);
        paramVideoDuration = intent.getIntExtra("INTENT_VIDEO_DURATION", -1);
        paramVideoStart = paramVideoStart * 1000;
        if (paramVideoDuration != -1) {
            paramVideoDuration = paramVideoDuration * 1000;
        }

        super.init(intent);

        // Any type other than blur takes the colour path in recordVideo unless full mode is on.
        paramBGType = intent.getIntExtra("INTENT_VIDEO_BG_TYPE", BG_TYPE_BLUR);
        if (paramBGType != BG_TYPE_BLUR) {
            int paramBgColor = intent.getIntExtra("INTENT_VIDEO_BG_COLOR", Color.WHITE);
            // Set for every background but blur (colour 2, dynamic colour 3): squareWithColor draws
            // both.
            bgColor = org.bytedeco.javacpp.helper.opencv_core.CV_RGB(Color.red(paramBgColor),
                    Color.green(paramBgColor), Color.blue(paramBgColor));
        }
        paramBlurLevel = intent.getIntExtra("INTENT_BLUR_LEVEL", 99);
        // Values outside 0..99 fall back to 99.
        if (paramBlurLevel < 0 || paramBlurLevel > 99) {
            paramBlurLevel = 99;
        }

        paramRotation = intent.getIntExtra("INTENT_VIDEO_ROTATION", 0);
        paramFlipX = intent.getBooleanExtra("INTENT_VIDEO_FLIP_X", false);
        paramFlipY = intent.getBooleanExtra("INTENT_VIDEO_FLIP_Y", false);
        paramFullMode = intent.getBooleanExtra("INTENT_VIDEO_FULL_MODE", false);

        // The grabber is started here, so its codec, length and audio settings are available to
        // createRecorder and recordVideo.
        videoGrabber = new FFmpegFrameGrabber(videoPath);
        videoGrabber.start();
        Logger.debug("BaseService", "video codec:" + videoGrabber.getVideoCodec());

        // cvSmooth needs an odd Gaussian kernel size, so even levels are bumped by one: 40 becomes
        // 41, 0 becomes 1, 99 stays.
        paramBlurLevel = paramBlurLevel % 2 == 0 ? paramBlurLevel + 1 : paramBlurLevel;

        Logger.debug("BaseService", "start:" + paramVideoStart + " duration:" + paramVideoDuration + " blurLevel:" + paramBlurLevel
                + " paramRotation:" + paramRotation + " flipX:" + paramFlipX + " flipY:" + paramFlipY);
    }

    @Override
    protected void createRecorder() throws Exception {
        // Without a separate audio source the clip's own stream supplies the channel count and
        // sample rate.
        if (audioGrabber == null) {
            audioGrabber = videoGrabber;
        }
        int audioChannels = audioGrabber.getAudioChannels();

        // The output frame is videoWidth × videoHeight whatever the source size, and every compose
        // path fills a mainImage of exactly that size.
        recorder = new FFmpegFrameRecorder(outputPath, videoWidth, videoHeight, audioChannels);
        recorder.setFormat("mp4");
        recorder.setVideoQuality(0);
        recorder.setVideoOption("preset", "veryfast");

        int sampleRate = audioGrabber.getSampleRate();
        recorder.setSampleRate(sampleRate);

        // try get video rotation
        String videoRotate = videoGrabber.getVideoMetadata("rotate");
        // A missing or non-numeric rotate tag leaves videoRotation as it was.
        if (videoRotate != null) {
            Logger.debug("BaseService", "videoRotate:" + videoRotate);
            try {
                videoRotation = Integer.parseInt(videoRotate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.debug("BaseService", "paramVideoRotation:" + videoRotation);
    }

    @Override
    protected void recordVideo() throws Exception {
        OpenCVFrameConverter.ToIplImage grabberConverter = new OpenCVFrameConverter.ToIplImage();

        // The end defaults to the clip length; with a duration it is start + duration, e.g.
        // 2,000,000 + 10,000,000 = 12,000,000.
        float videoEndTime = videoGrabber.getLengthInTime();
        if (paramVideoDuration != -1) {
            videoEndTime = paramVideoStart + paramVideoDuration;
        }

        // Normal exits return at end of stream or end time; leaving the loop through cancellation
        // throws VideoException.
        while (!isTaskCancelled) {
            Frame frame1 = videoGrabber.grabFrame();
            if (frame1 == null) {
                Logger.debug("BaseService", " frame1==null, break");
                Logger.debug("BaseService", "recorder length:" + recorder.getTimestamp());
                return;
            }

            long curVideoTime = videoGrabber.getTimestamp();
            // Frames before the start time are skipped entirely, audio included.
            if (curVideoTime < paramVideoStart) {
                continue;
            }

            // audio
            if (!withAudio && curVideoTime <= videoEndTime && frame1.samples != null) {
                // When withAudio is false, source samples up to the end time go straight to the
                // recorder.
                recorder.recordSamples(frame1.samples);
            }

            // video
            if (frame1.image == null) {
                // Audio-only frames carry no image and stop here.
                continue;
            }
            long videoTime = recorder.getTimestamp();
            // The recorder's timestamp follows the last recorded source time, so output stops once
            // that reaches the end time.
            if (videoTime < videoEndTime) {
                frame1.samples = null;

                // draw image
                if (paramFullMode) {
                    // Full mode takes precedence over the background type.
                    squareFull(grabberConverter.convert(frame1));
                } else if (paramBGType == BG_TYPE_BLUR) {
                    squareWithBlur(grabberConverter.convert(frame1));
                } else {
                    squareWithColor(grabberConverter.convert(frame1));
                }

                // Fraction of the chosen range already passed: start 2,000,000, end 12,000,000 and
                // current 7,000,000 give 0.5, which text and stickers use.
                float progress = (curVideoTime - paramVideoStart) / (videoEndTime - paramVideoStart);

                this.progress = (int) (progress * videoProgressWidth + 5);
                recordText(mainImage, progress);
                recordStickers(mainImage, progress);

                frame1 = grabberConverter.convert(mainImage);
                // Setting the recorder's timestamp to the source time keeps the output on source
                // timing; a frame at or before the last recorded time is dropped, so timestamps
                // strictly rise.
                if (curVideoTime > recorder.getTimestamp()) {
                    recorder.setTimestamp(curVideoTime);
                    recorder.record(frame1);
                }

                sendProcessStatus();
            } else {
                Logger.debug("BaseService", "break from time");
                Logger.debug("BaseService", "recorder length:" + recorder.getTimestamp());
                return;
            }
        }

        throw new VideoException();
    }

    @Override
    protected void recordAudio() throws Exception {
        super.recordAudio(paramVideoDuration);
    }

    @Override
    protected void release() {
        // IplImage buffers live in native memory, so each allocated one is released explicitly
        // before the base class cleans up.
        if (mainImage != null) {
            opencv_core.cvReleaseImage(mainImage);
        }
        if (rotatedImage != null) {
            opencv_core.cvReleaseImage(rotatedImage);
        }
        if (resizedImage != null) {
            opencv_core.cvReleaseImage(resizedImage);
        }
        if (blurImage != null) {
            opencv_core.cvReleaseImage(blurImage);
        }
        if (squareImage != null) {
            opencv_core.cvReleaseImage(squareImage);
        }

        super.release();
    }

    private void squareFull(opencv_core.IplImage inputImage) {
        int left, top, width, height;

        // flip the video if needed
        transformImage(inputImage);

        if (mainImage == null) {
            mainImage = opencv_core.cvCreateImage(opencv_core.cvSize(videoWidth, videoHeight), rotatedImage.depth(),
                    rotatedImage.nChannels());
        }

        if (!isCalculated) {
            newWidth = rotatedImage.width();
            newHeight = rotatedImage.height();
        }

        // calculate the width and height of center cropped image
        int minLength = newWidth > newHeight ? newHeight : newWidth;
        // Crops a centred square of the shorter side, e.g. from 1920×1080: minLength 1080, left
        // 420, top 0; cvResize then scales that square to the whole output frame.
        left = (newWidth - minLength) / 2;
        top = (newHeight - minLength) / 2;
        width = minLength;
        height = minLength;
        opencv_core.cvSetImageROI(rotatedImage, opencv_core.cvRect(left, top, width, height));
        opencv_core.cvSetImageROI(mainImage, opencv_core.cvRect(0, 0, videoWidth, videoHeight));
        opencv_imgproc.cvResize(rotatedImage, mainImage);
        // Clearing the ROI lets the next frame's rotation and size reads use the full rotated
        // buffer.
        opencv_core.cvResetImageROI(rotatedImage);
    }

    private void squareWithBlur(opencv_core.IplImage inputImage) {
        int left, top, width, height;

        // flip the video if needed
        transformImage(inputImage);

        int imageWidth, imageHeight;
        // calculate the proper new width and height
        if (!isCalculated) {
            imageWidth = rotatedImage.width();
            imageHeight = rotatedImage.height();

            // Sources within 10 pixels of square are drawn at 80% of the output; others get their
            // longer side scaled to videoWidth. Example: output 1080×1080 and source 1920×1080
            // give ratio 0.5625 and a 1080×607 frame.
            if (Math.abs(imageWidth - imageHeight) <= 10) {
                newWidth = (int) (videoWidth * 0.8);
                newHeight = (int) (videoHeight * 0.8);
            } else {
                float ratio = ((float) videoWidth) / (imageWidth > imageHeight ? imageWidth : imageHeight);
                newWidth = (int) (imageWidth * ratio);
                newHeight = (int) (imageHeight * ratio);
            }

            isCalculated = true;
        }

        // Allocated once with the first computed size, which stays valid because isCalculated
        // fixes newWidth and newHeight.
        if (resizedImage == null) {
            resizedImage = opencv_core.cvCreateImage(opencv_core.cvSize(newWidth, newHeight), rotatedImage.depth(),
                    rotatedImage.nChannels());
        }

        opencv_imgproc.cvResize(rotatedImage, resizedImage, opencv_imgproc.INTER_LINEAR);

        // crop the resized image to square, the square length is based on its shorter side
        if (squareImage == null) {
            // For the 1080×607 example this square is 607×607.
            imageWidth = resizedImage.width();
            imageHeight = resizedImage.height();
            int length = imageWidth <= imageHeight ? imageWidth : imageHeight;
            squareImage = opencv_core.cvCreateImage(opencv_core.cvSize(length, length), resizedImage.depth(),
                    resizedImage.nChannels());
        }
        ImageTransforms.cropToSquare(resizedImage, squareImage);

        // blur the square image with blurLevel
        if (blurImage == null) {
            blurImage = opencv_core.cvCreateImage(opencv_core.cvSize(squareImage.width(), squareImage.height()),
                    resizedImage.depth(), resizedImage.nChannels());
        }

        // The blurred square is then stretched to the full output, giving a background in the
        // frame's own colours.
        opencv_imgproc.cvSmooth(squareImage, blurImage, opencv_imgproc.CV_GAUSSIAN, paramBlurLevel, 0, 0, 0);

        // create the main image frame
        if (mainImage == null) {
            mainImage = opencv_core.cvCreateImage(opencv_core.cvSize(videoWidth, videoHeight), rotatedImage.depth(),
                    rotatedImage.nChannels());
        }

        // resize blur image to video width, height
        opencv_imgproc.cvResize(blurImage, mainImage, opencv_imgproc.INTER_LINEAR);
        // and paste the resized video image onto the blur image frame

        left = (videoWidth - newWidth) / 2;
        // For the 1080×607 example: left 0, top 236.
        top = (videoHeight - newHeight) / 2;
        width = newWidth;
        height = newHeight;

        // cvCopy needs the ROI to match resizedImage's size, which holds because both use newWidth
        // × newHeight.
        opencv_core.cvSetImageROI(mainImage, opencv_core.cvRect(left, top, width, height));
        opencv_core.cvCopy(resizedImage, mainImage);
        // set roi to default whole surface
        opencv_core.cvResetImageROI(mainImage);
    }

    private void squareWithColor(opencv_core.IplImage inputImage) {
        int left, top, width, height;

        // flip the video if needed
        transformImage(inputImage);

        int imageWidth, imageHeight;
        // calculate the proper new width and height
        if (!isCalculated) {
            imageWidth = rotatedImage.width();
            imageHeight = rotatedImage.height();
            if (Math.abs(imageWidth - imageHeight) <= 10) {
                newWidth = (int) (videoWidth * 0.8);
                newHeight = (int) (videoHeight * 0.8);
            } else {
                float ratio = ((float) videoWidth) / (imageWidth > imageHeight ? imageWidth : imageHeight);
                newWidth = (int) (imageWidth * ratio);
                newHeight = (int) (imageHeight * ratio);
            }

            isCalculated = true;
        }
        if (resizedImage == null) {
            resizedImage = opencv_core.cvCreateImage(opencv_core.cvSize(newWidth, newHeight), rotatedImage.depth(),
                    rotatedImage.nChannels());
        }

        opencv_imgproc.cvResize(rotatedImage, resizedImage, opencv_imgproc.INTER_LINEAR);

        if (mainImage == null) {
            mainImage = opencv_core.cvCreateImage(opencv_core.cvSize(videoWidth, videoHeight), rotatedImage.depth(),
                    rotatedImage.nChannels());
        }

        // Fills the whole frame with bgColor on every frame, clearing the previous frame's content
        // before the centred copy.
        opencv_imgproc.cvRectangle(mainImage, opencv_core.cvPoint(0, 0), opencv_core.cvPoint(videoWidth, videoHeight),
                bgColor, opencv_imgproc.CV_FILLED, opencv_imgproc.LINE_8, 0);

        // Same centring as the blur path; the ROI set below is reset once the copy is done.
        left = (videoWidth - newWidth) / 2;
        top = (videoHeight - newHeight) / 2;
        width = newWidth;
        height = newHeight;

        opencv_core.cvSetImageROI(mainImage, opencv_core.cvRect(left, top, width, height));
        opencv_core.cvCopy(resizedImage, mainImage);
        // set roi to default whole surface
        opencv_core.cvResetImageROI(mainImage);
    }

    private void transformImage(opencv_core.IplImage inputImage) {
        // flip the video if needed, taking the video rotation angle into account
        if (paramFlipY && paramFlipX) {
            // cvFlip with code -1 flips around both axes in place; that equals a half turn, which
            // commutes with any rotation, so videoRotation is not needed here.
            opencv_core.cvFlip(inputImage, inputImage, -1);
        } else if (paramFlipY) {
            ImageTransforms.flipByVideoAngleInverse(inputImage, inputImage, videoRotation);
        } else if (paramFlipX) {
            ImageTransforms.flipByVideoAngle(inputImage, inputImage, videoRotation);
        }

        if (rotatedImage == null) {
            // Created from the first frame only, so every later frame is rotated into a buffer of
            // that size, for the net angle of the undone source rotation plus the user rotation.
            rotatedImage = ImageTransforms.createRotationBuffer(inputImage, -videoRotation + paramRotation);
        }
        // Runs on every frame after the in-place flips, writing into rotatedImage, which the
        // compose methods read.
        ImageTransforms.rotateImage(inputImage, rotatedImage, videoRotation, paramRotation);
    }
}
