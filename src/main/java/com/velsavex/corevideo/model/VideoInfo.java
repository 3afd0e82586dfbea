/*
 * Reads a video file's duration, rotation and display size with Android's MediaMetadataRetriever,
 * and if any step there throws, reads again with an FFmpeg frame grabber. read() returns an
 * instance whose width and height are swapped for 90 or 270 degree rotations, so they describe the
 * picture as shown.
 */
package com.velsavex.corevideo.model;

import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.velsavex.corephoto.log.Logger;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FrameGrabber;

public class VideoInfo {
    private int duration;
    private float rotation;
    private float width;
    private float height;

    public static VideoInfo read(String path) {
        VideoInfo videoInfo = new VideoInfo();
        float rotation = 0;
        // 500 x 500 survives only if neither reader supplies sizes.
        float originalW = 500;
        float originalH = 500;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            originalH = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            originalW = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            // Duration is set only on this path, so after a fallback it keeps this value, or 0 if
            // parsing threw earlier.
            videoInfo.setDuration(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
            // The rotation key is only available from API 17, so older devices go to the fallback,
            // which reads the stream's "rotate" tag.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                throw new Exception();
            }
            rotation = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                FrameGrabber grabber = new FFmpegFrameGrabber(path);
                grabber.start();
                String videoRotationStr = grabber.getVideoMetadata("rotate");
                if (videoRotationStr != null) {
                    rotation = Integer.parseInt(videoRotationStr);
                }
                originalW = grabber.getImageWidth();
                originalH = grabber.getImageHeight();
                grabber.stop();
                grabber.release();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        videoInfo.setRotation(rotation);
        // Example: stored 1920 x 1080 with rotation 90 gives width 1080, height 1920; rotation 180
        // keeps 1920 x 1080.
        if (rotation % 180 != 0) {
            videoInfo.width = originalH;
            videoInfo.height = originalW;
        } else {
            videoInfo.width = originalW;
            videoInfo.height = originalH;
        }
        Logger.logDebug("VideoInfo", "video rotation:" + videoInfo.getRotation() + " video width:" + videoInfo.getWidth() + " video height:" + videoInfo.getHeight() + " video duration:" + videoInfo.getDuration());
        return videoInfo;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getHeight() {
        return height;
    }

    /**
     * Float division, so a height of 0 yields Infinity or NaN rather than throwing.
     */
    public float getRatio() {
        return width / height;
    }

    public float getWidth() {
        return width;
    }
}
