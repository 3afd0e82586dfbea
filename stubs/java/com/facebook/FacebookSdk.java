// Stand-in for the Facebook SDK (com.facebook.FacebookSdk): a sign-in and social service that is not rebuilt; it only records initialization.
package com.facebook;

import android.content.Context;

/**
 * SDK entry point. Initialization contacts nothing; it is only remembered.
 */
public final class FacebookSdk {

    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        // The context is ignored, while the real SDK reads its settings, such as the app id, from
        // it.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
