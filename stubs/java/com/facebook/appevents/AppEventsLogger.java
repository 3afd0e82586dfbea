// Stand-in for the Facebook SDK (com.facebook.appevents): an analytics service that is not rebuilt; nothing is logged or sent.
package com.facebook.appevents;

import android.content.Context;

/**
 * App event logger. Every call does nothing.
 */
public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Drops the event, while the SDK queues it for upload.
     */
    public void logEvent(String eventName) {
    }
}
