/*
 * Application class that takes all its behaviour from VideoApplication unchanged.
 */
package com.quanonix.videolib;

import com.velsavex.corevideo.VideoApplication;

public class CoreVideoApp extends VideoApplication {
}
