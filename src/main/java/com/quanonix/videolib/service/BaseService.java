package com.quanonix.videolib.service;

import com.quanonix.videolib.GalleryActivity;
import com.quanonix.videolib.VideoGenerator;

/**
 * Maps a notification state to the activity class used by every render service.
 */
public class BaseService {
    public static Class<?> getActivityClass(int state) {
        Class<?> activity = null;
        // Only 101 and 102 are mapped; any other state returns null, so callers must handle that.
        switch (state) {
            case 101:
                activity = VideoGenerator.class;
                break;
            case 102:
                activity = GalleryActivity.class;
                break;
        }
        return activity;
    }
}
