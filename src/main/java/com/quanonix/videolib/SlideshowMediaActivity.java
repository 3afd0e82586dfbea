/*
 * Slideshow screen built on SlideshowActivity whose only change is routing two tags, to the video
 * generator and to SlideshowCodecService. Every other tag yields null.
 */
package com.quanonix.videolib;

import com.quanonix.videolib.service.SlideshowCodecService;
import com.velsavex.corevideo.SlideshowActivity;

public class SlideshowMediaActivity extends SlideshowActivity {

    @Override
    protected Class<?> getActivityClass(int tag) {
        Class<?> c = null;
        switch (tag) {
            case VIDEO_GENERATOR:
                c = VideoGenerator.class;
                break;
            case VIDEO_SERVICE:
                c = SlideshowCodecService.class;
                break;
            default:
                break;
        }
        return c;
    }
}
