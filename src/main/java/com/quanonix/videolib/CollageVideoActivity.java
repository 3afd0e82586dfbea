package com.quanonix.videolib;

import com.quanonix.videolib.service.CollageVideoService;
import com.velsavex.corevideo.CollageHost;

/**
 * Maps the base host's tags to this package's classes; unknown tags return null.
 */
public class CollageVideoActivity extends CollageHost {

    @Override
    protected Class<?> getActivityClass(int tag) {
        Class<?> c = null;
        switch (tag) {
            case 101:
                c = VideoGenerator.class;
                break;
            case 102:
                c = CollageVideoService.class;
                break;
            case 201:
                c = MultiPhotoSelectorActivity.class;
                break;
            case 202:
                c = MultiVideoSelectorActivity.class;
                break;
            default:
                break;
        }
        return c;
    }
}
