/*
 * Video collage host whose only change is a tag-to-class table. The table supplies the generator,
 * the rendering service and the photo and video pickers that the base CollageHost starts.
 */
package com.quanonix.videolib;

import com.quanonix.videolib.service.CollageVideoService;
import com.velsavex.corevideo.CollageHost;

public class CollageVideoActivity extends CollageHost {

    @Override
    protected Class<?> getActivityClass(int tag) {
        Class<?> c = null;
        switch (tag) {
            case VIDEO_GENERATOR:
                c = VideoGenerator.class;
                break;
            case VIDEO_SERVICE:
                c = CollageVideoService.class;
                break;
            case MODE_MULTI_PHOTO_SELECTOR:
                c = MultiPhotoSelectorActivity.class;
                break;
            case MODE_MULTI_VIDEO_SELECTOR:
                c = MultiVideoSelectorActivity.class;
                break;
            // Any other tag yields null.
            default:
                break;
        }
        return c;
    }
}
