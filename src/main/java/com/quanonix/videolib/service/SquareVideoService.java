package com.quanonix.videolib.service;

import com.velsavex.corevideo.render.SquareVideoRecorder;

/**
 * Square recorder service that maps notification states to activities through BaseService, with
 * null for unmapped states.
 */
public class SquareVideoService extends SquareVideoRecorder {
    @Override
    protected Class<?> getActivityClass(int notificationState) {
        return BaseService.getActivityClass(notificationState);
    }

}
