/*
 * Slideshow editor built on PhotoVideoEditorActivity. A tag-to-class table supplies the photo
 * picker, the reorder screen, the photo editor, the video generator and the PhotoVideoService used
 * for rendering.
 */
package com.quanonix.videolib;

import com.quanonix.videolib.service.PhotoVideoService;
import com.velsavex.corevideo.PhotoVideoEditorActivity;

public class Photo2VideoActivity extends PhotoVideoEditorActivity {

    @Override
    protected Class<?> getActivityClass(int tag) {
        Class<?> c = null;
        switch (tag) {
            case MODE_MULTI_PHOTO_SELECTOR:
                c = MultiPhotoSelectorActivity.class;
                break;
            case MODE_PHOTO_REORDER:
                c = PhotoReorderActivity.class;
                break;
            case MODE_PHOTO_EDITOR:
                c = SquareEditorActivity.class;
                break;
            case VIDEO_GENERATOR:
                c = VideoGenerator.class;
                break;
            case VIDEO_SERVICE:
                c = PhotoVideoService.class;
                break;
            // Any other tag yields null.
            default:
                break;
        }
        return c;
    }
}
