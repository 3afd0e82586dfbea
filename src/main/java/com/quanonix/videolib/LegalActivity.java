/*
 * Legal information screen that is BaseLegalActivity unchanged.
 */
package com.quanonix.videolib;

import com.velsavex.corephoto.BaseLegalActivity;

public class LegalActivity extends BaseLegalActivity {
}
