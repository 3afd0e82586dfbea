package com.quanonix.videolib;

import com.quanonix.videolib.service.SquareVideoService;
import com.velsavex.corevideo.SquareVideoEditActivity;

/**
 * Supplies the class the inherited video edit screen starts for each mode: the video generator
 * screen or the square video service.
 */
public class SquareVideoActivity extends SquareVideoEditActivity {
    @Override
    protected Class<?> getActivityClass(int mode) {
        Class<?> activityClass = null;
        switch (mode) {
            case VIDEO_GENERATOR:
                activityClass = VideoGenerator.class;
                break;
            case VIDEO_SERVICE:
                activityClass = SquareVideoService.class;
                break;
            default:
        }
        return activityClass;
    }
}
