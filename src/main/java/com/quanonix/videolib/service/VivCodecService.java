package com.quanonix.videolib.service;

import com.velsavex.corevideo.render.TemplateVideoRenderer;

/**
 * Template renderer that gets its notification activity class from BaseService, which returns null
 * for unknown states.
 */
public class VivCodecService extends TemplateVideoRenderer {
    @Override
    protected Class<?> getActivityClass(int notificationState) {
        return BaseService.getActivityClass(notificationState);
    }
}
