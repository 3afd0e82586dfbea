package com.quanonix.videolib.service;

import com.quanonix.videolib.GalleryActivity;
import com.quanonix.videolib.VideoGenerator;

/**
 * Maps a notification state to the activity class used by every render service.
 */
public class BaseService {
    public static Class<?> getActivityClass(int state) {
        Class<?> activity = null;
        // Only the generator and gallery states are mapped; any other state returns null, so callers
        // must handle that.
        switch (state) {
            case com.velsavex.corevideo.render.BaseService.MODE_VIDEO_GENERATOR:
                activity = VideoGenerator.class;
                break;
            case com.velsavex.corevideo.render.BaseService.MODE_VIDEO_GALLERY:
                activity = GalleryActivity.class;
                break;
        }
        return activity;
    }
}
