package com.quanonix.videolib.service;

import com.velsavex.corevideo.render.PlainVideoRecorder;

/**
 * Plain video recorder that takes its notification activity from BaseService's state switch, which
 * may yield null.
 */
public class SquareCodecService extends PlainVideoRecorder {
    @Override
    protected Class<?> getActivityClass(int notificationState) {
        return BaseService.getActivityClass(notificationState);
    }
}
