package com.quanonix.videolib.service;

import com.velsavex.corevideo.render.SquareVideoRecorder2;

/**
 * Recorder subclass that routes its notification activity choice through BaseService, so unmapped
 * states give null.
 */
public class VivVideoService extends SquareVideoRecorder2 {
    @Override
    protected Class<?> getActivityClass(int notificationState) {
        return BaseService.getActivityClass(notificationState);
    }
}
