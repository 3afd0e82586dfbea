package com.quanonix.videolib;

import com.quanonix.videolib.service.PhotoVideoService;
import com.velsavex.corevideo.PhotoVideoEditorActivity;

/**
 * Maps photo-to-video tags; unknown tags return null.
 */
public class Photo2VideoActivity extends PhotoVideoEditorActivity {

    @Override
    protected Class<?> getActivityClass(int tag) {
        Class<?> c = null;
        switch (tag) {
            case 201:
                c = MultiPhotoSelectorActivity.class;
                break;
            case 1001:
                c = PhotoReorderActivity.class;
                break;
            case 1002:
                c = SquareEditorActivity.class;
                break;
            case 101:
                c = VideoGenerator.class;
                break;
            case 102:
                c = PhotoVideoService.class;
                break;
            default:
                break;
        }
        return c;
    }
}
