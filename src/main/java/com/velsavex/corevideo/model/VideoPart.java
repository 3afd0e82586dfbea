/*
 * Places one source, either a video or a still image, as a tile inside a larger output frame. The
 * call order is setPath and setVideo, then prepare, then writeFrame and draw for each output
 * frame, and finally release. prepare turns the fractional layout into a pixel rectangle, opens
 * the source and computes a centred crop matching the tile's aspect ratio. writeFrame advances the
 * grabber to a target time, looping shorter videos and passing audio from the longest one. draw
 * resizes the crop into the tile of a shared output image.
 */
package com.velsavex.corevideo.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corevideo.util.ImageTransforms;

import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacpp.opencv_imgcodecs;
import org.bytedeco.javacpp.opencv_imgproc;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.OpenCVFrameConverter;

public class VideoPart implements Parcelable {
    private float left;
    private float top;
    private float right;
    private float bottom;

    private int roiX;
    private int roiY;
    private int roiWidth;
    private int roiHeight;

    private int destX;
    private int destY;
    private int destWidth;
    private int destHeight;


    private float width;
    private float height;
    private double frameRate;

    private long duration;
    private String path;
    private boolean isVideo;

    private OpenCVFrameConverter.ToIplImage frameConverter;
    private FFmpegFrameGrabber grabber;
    private long lengthInFrames;
    private opencv_core.IplImage stillImage;
    private opencv_core.IplImage currentFrame;
    private opencv_core.IplImage lastFrame;
    private long frameIndex;
    protected int rotation;
    private boolean isLongest;
    private boolean withMusic;

    /**
     * prepare multiplies right and bottom by the total size to get destWidth and destHeight, so
     * they act as width and height fractions. top is measured from the other edge: top 0.2 and
     * bottom 0.5 give 0.3.
     */
    public VideoPart(RectF value) {
        left = value.left;
        right = value.right;
        bottom = value.bottom;
        top = 1 - value.top - value.bottom;
    }

    public void prepare(int totalWidth, int totalHeight) throws Exception {
        // Example: left 0.5, right 0.5 on a 720-wide output gives destX 360 and destWidth 360; the
        // int casts truncate.
        destX = (int) (left * totalWidth);
        destY = (int) (top * totalHeight);
        destWidth = (int) (right * totalWidth);
        destHeight = (int) (bottom * totalHeight);

        frameConverter = new OpenCVFrameConverter.ToIplImage();
        if (isVideo) {
            grabber = new FFmpegFrameGrabber(path);
            grabber.start();
            lengthInFrames = grabber.getLengthInFrames();
            duration = grabber.getLengthInTime();

            frameRate = grabber.getFrameRate();
            if (frameRate == 0.0) {
                try {
                    // Long division. A zero duration throws ArithmeticException, which is caught,
                    // and a quotient below 1 gives 0; both leave frameRate at 0 for the next
                    // check.
                    frameRate = lengthInFrames / duration;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (frameRate == 0.0) {
                frameRate = 30;
            }
            String videoRotationStr = grabber.getVideoMetadata("rotate");
            if (videoRotationStr != null) {
                try {
                    rotation = Integer.parseInt(videoRotationStr);
                    // Keeps rotation within one turn, so 450 becomes 90.
                    rotation = rotation % 360;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Width and height describe the picture after rotation, which is what computeCrop and
            // the rotated buffer in draw work with.
            if (rotation % 180 == 0) {
                width = grabber.getImageWidth();
                height = grabber.getImageHeight();
            } else {
                width = grabber.getImageHeight();
                height = grabber.getImageWidth();
            }
        } else {
            // Stills are rotated once here by their EXIF angle, so draw never rotates them again.
            int degree = AppUtils.getExifRotation(path);
            if (degree == 0) {
                stillImage = opencv_imgcodecs.cvLoadImage(path);
            } else {
                opencv_core.IplImage image = opencv_imgcodecs.cvLoadImage(path);
                // stillImage is null on a first prepare, so a buffer sized for the rotated picture
                // is made.
                if (stillImage == null) {
                    stillImage = ImageTransforms.createRotationBuffer(image, -degree);
                }
                ImageTransforms.rotateImage(image, stillImage, degree, 0);
                // The loaded original is freed once its pixels are copied into the rotated buffer.
                if (stillImage != image) {
                    opencv_core.cvReleaseImage(image);
                }
            }
            width = stillImage.width();
            height = stillImage.height();
        }
        computeCrop();
        Logger.logDebug("VideoPart", "Video length in frames:" + lengthInFrames + " length in time:" + duration + " frameRate:" + frameRate + " Video rotation:" + rotation);
    }

    public void writeFrame(FFmpegFrameRecorder recorder, long targetTime)
            throws Exception {
        if (!isVideo) {
            return;
        }
        // lastFrame keeps the previous picture so draw has something to show after a restart
        // clears currentFrame.
        if (currentFrame != null) {
            lastFrame = currentFrame;
            //check whether next frame is ahead of target time; if yes, skip grabbing and draw the last one
            long frameTime = (long) (frameIndex * 1000000 / frameRate);
            // frameTime is in microseconds. Example: frameIndex 45 at 30 fps gives 1,500,000. A
            // targetTime of 1,400,000 returns here, so the same frame is drawn again.
            if (frameTime > targetTime) return;
        }

        while (true) {
            Frame frame = grabber.grabFrame();
            // At end of stream, the longest part stops and keeps its last frame. Any other part
            // clears currentFrame and restarts, so it loops to fill the longest one's length.
            if (frame == null) {
                if (isLongest) {
                    return;
                }
                currentFrame = null;
                grabber.restart();
            } else {
                // Only the longest part forwards its audio, and only when no music track is used,
                // so samples reach the recorder from at most one source.
                if (isLongest && !withMusic) {
                    if (frame.samples != null && grabber.getAudioChannels() > 0) {
                        try {
                            recorder.recordSamples(frame.samples);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                currentFrame = frameConverter.convertToIplImage(frame);
                // A frame that converts to null does not advance frameIndex, and the loop grabs
                // again.
                if (currentFrame != null) {
                    ++frameIndex;
                    break;
                }
            }
        }
    }

    public void draw(opencv_core.IplImage dstImage) {
        opencv_core.IplImage srcImage;
        if (isVideo) {
            if (currentFrame == null) {
                srcImage = lastFrame;
            } else {
                srcImage = currentFrame;
            }
            // Video frames are rotated each draw into a buffer created on first use and reused
            // afterwards.
            if (rotation != 0) {
                if (stillImage == null) {
                    stillImage = ImageTransforms.createRotationBuffer(srcImage, -rotation);
                }
                ImageTransforms.rotateImage(srcImage, stillImage, rotation, 0);
                srcImage = stillImage;
            }
        } else {
            srcImage = stillImage;
        }
        // The source ROI selects the centred crop and the destination ROI selects the tile, so
        // cvResize scales one into the other.
        opencv_core.cvSetImageROI(srcImage, opencv_core.cvRect(roiX, roiY, roiWidth, roiHeight));
        opencv_core.cvSetImageROI(dstImage, opencv_core.cvRect(destX, destY, destWidth, destHeight));
        opencv_imgproc.cvResize(srcImage, dstImage, opencv_imgproc.INTER_LINEAR);
        // dstImage keeps the tile ROI after this returns; each draw sets its own before resizing.
        opencv_core.cvResetImageROI(srcImage);
    }

    public void release() throws Exception {
        if (grabber != null) {
            grabber.release();
            grabber = null;
        }
        if (stillImage != null) {
            opencv_core.cvReleaseImage(stillImage);
            stillImage = null;
        }
    }

    /**
     * Picks the largest centred source region whose aspect ratio matches the tile. Example: tile
     * 540 x 960 and source 1920 x 1080 give newHeight 1080 and newWidth 607.5, so the ROI is x
     * 656, width 607, full height.
     */
    private void computeCrop() {
        float destRatio = destWidth * 1f / destHeight;
        float sourceRatio = width / height;
        float newWidth;
        float newHeight;
        if (destHeight >= destWidth) {
            if (destHeight * 1f / destWidth > height / width) {
                newHeight = height;
                newWidth = destWidth * newHeight / (float) destHeight;
            } else {
                newWidth = width;
                newHeight = destHeight * newWidth / (float) destWidth;
            }
        } else {
            if (destRatio > sourceRatio) {
                newWidth = width;
                newHeight = destHeight * newWidth / (float) destWidth;
            } else {
                newHeight = height;
                newWidth = destWidth * newHeight / (float) destHeight;
            }
        }
        roiX = (int) ((width - newWidth) / 2f);
        roiY = (int) ((height - newHeight) / 2f);
        roiWidth = (int) newWidth;
        roiHeight = (int) newHeight;
    }

    /**
     * Returns 0 when no grabber is open, as for a still image or after release.
     */
    public int getAudioChannels() {
        int channels = 0;
        if (grabber != null) {
            try {
                channels = grabber.getAudioChannels();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channels;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public long getDuration() {
        return duration;
    }

    public double getFrameRate() {
        return frameRate;
    }

    public void setLongest(boolean isLongest) {
        this.isLongest = isLongest;
    }

    public void setWithMusic(boolean withMusic) {
        this.withMusic = withMusic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(left);
        parcel.writeFloat(top);
        parcel.writeFloat(right);
        parcel.writeFloat(bottom);

        parcel.writeString(path);
        parcel.writeByte((byte) (isVideo ? 1 : 0));

        parcel.writeFloat(width);
        parcel.writeFloat(height);

        parcel.writeInt(roiX);
        parcel.writeInt(roiY);
        parcel.writeInt(roiWidth);
        parcel.writeInt(roiHeight);

        parcel.writeInt(destX);
        parcel.writeInt(destY);
        parcel.writeInt(destWidth);
        parcel.writeInt(destHeight);

    }

    public static final Parcelable.Creator<VideoPart> CREATOR
            = new Parcelable.Creator<VideoPart>() {
        public VideoPart createFromParcel(Parcel in) {
            return new VideoPart(in);
        }

        public VideoPart[] newArray(int size) {
            return new VideoPart[size];
        }
    };

    protected VideoPart(Parcel in) {
        left = in.readFloat();
        top = in.readFloat();
        right = in.readFloat();
        bottom = in.readFloat();

        path = in.readString();
        isVideo = in.readByte() != 0;

        width = in.readFloat();
        height = in.readFloat();

        roiX = in.readInt();
        roiY = in.readInt();
        roiWidth = in.readInt();
        roiHeight = in.readInt();

        destX = in.readInt();
        destY = in.readInt();
        destWidth = in.readInt();
        destHeight = in.readInt();
    }
}
