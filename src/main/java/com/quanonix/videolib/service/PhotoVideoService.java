package com.quanonix.videolib.service;

import com.velsavex.corevideo.render.PhotoSlideshowRenderer;

/**
 * Slideshow renderer that resolves its notification activity through BaseService; states that are
 * not mapped give null.
 */
public class PhotoVideoService extends PhotoSlideshowRenderer {
    @Override
    protected Class<?> getActivityClass(int notificationState) {
        return BaseService.getActivityClass(notificationState);
    }
}
