package com.quanonix.videolib.service;

import com.velsavex.corevideo.render.VideoPartRenderer;

/**
 * Renderer subclass whose notification activity comes from BaseService's shared state mapping,
 * which may return null.
 */
public class CollageVideoService extends VideoPartRenderer {
    @Override
    protected Class<?> getActivityClass(int notificationState) {
        return BaseService.getActivityClass(notificationState);
    }
}
