/*
 * Tells the inherited square activity which class to start for each mode: the video generator
 * screen or the square codec service, and null for any other mode.
 */
package com.quanonix.videolib;

import com.quanonix.videolib.service.SquareCodecService;
import com.velsavex.corevideo.SquareActivity;

public class SquareMediaActivity extends SquareActivity {

    @Override
    protected Class<?> getActivityClass(int mode) {
        Class<?> activityClass = null;
        switch (mode) {
            case VIDEO_GENERATOR:
                activityClass = VideoGenerator.class;
                break;
            case VIDEO_SERVICE:
                activityClass = SquareCodecService.class;
                break;
            default:
        }
        return activityClass;
    }
}
