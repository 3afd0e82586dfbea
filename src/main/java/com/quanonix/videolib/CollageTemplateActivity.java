/*
 * Collage template screen that uses BaseTemplateActivity unchanged, under this package.
 */
package com.quanonix.videolib;

import com.velsavex.corevideo.BaseTemplateActivity;

public class CollageTemplateActivity extends BaseTemplateActivity {
}
