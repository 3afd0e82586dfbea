package com.quanonix.videolib.service;

import com.velsavex.corevideo.render.SlideshowRecorder;

/**
 * Recorder service that delegates its notification activity lookup to BaseService, so it gets null
 * for unmapped states.
 */
public class SlideshowCodecService extends SlideshowRecorder {
    @Override
    protected Class<?> getActivityClass(int notificationState) {
        return BaseService.getActivityClass(notificationState);
    }
}
