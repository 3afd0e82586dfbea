// Stand-in for the Facebook SDK (com.facebook.share.widget): a social sharing service that is not rebuilt; sharing is never available.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.SharePhotoContent;

/**
 * The Facebook share dialog. It can never be shown.
 */
public final class ShareDialog {

    /**
     * Private here, while the SDK's dialog can be built from an activity.
     */
    private ShareDialog() {
    }

    /** Always false: there is no Facebook app or service to share to. */
    public static boolean canShow(Class<? extends SharePhotoContent> contentType) {
        return false;
    }

    /** Does nothing. */
    public static void show(Activity activity, SharePhotoContent content) {
    }
}
