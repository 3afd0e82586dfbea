/*
 * Extends FitLayer with video metadata: a flag marking the layer as a video, the video's path and
 * its duration. The getters and setters store and return values without checks, and the
 * constructor passes the image path and texture id straight to FitLayer.
 */
package com.velsavex.corevideo.filter2;

import com.velsavex.corephoto.layer.FitLayer;

public class VideoLayer extends FitLayer {
    /**
     * false until setVideo(true) is called.
     */
    private boolean isVideoFlag;
    private String videoPath;
    private int videoDuration;

    public VideoLayer(String pImagePath, int pTextureId) {
        super(pImagePath, pTextureId);
    }

    public boolean isVideo() {
        return isVideoFlag;
    }

    public void setVideo(boolean pIsVideo) {
        isVideoFlag = pIsVideo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String pVideoPath) {
        videoPath = pVideoPath;
    }

    public void setVideoDuration(int pVideoDuration) {
        videoDuration = pVideoDuration;
    }

    public int getVideoDuration() {
        return videoDuration;
    }
}
