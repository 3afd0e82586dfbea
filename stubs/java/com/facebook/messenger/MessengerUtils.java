// Stand-in for the Facebook SDK (com.facebook.messenger): a messaging service that is not rebuilt; sharing does nothing.
package com.facebook.messenger;

import android.app.Activity;

/**
 * Messenger sharing helpers.
 */
public final class MessengerUtils {

    private MessengerUtils() {
    }

    /** Does nothing: there is no Messenger app or service to share to. */
    public static void shareToMessenger(Activity activity, int requestCode,
            ShareToMessengerParams shareToMessengerParams) {
    }
}
