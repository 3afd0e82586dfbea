/*
 * Adds nothing of its own; all behaviour comes from the inherited camera permission activity.
 */
package com.quanonix.videolib;

import com.velsavex.corevideo.PermissionCameraActivity;

public class SplashScreen extends PermissionCameraActivity {
}
