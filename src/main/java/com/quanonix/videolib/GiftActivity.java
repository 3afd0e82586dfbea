/*
 * Gift screen that reuses the core photo GiftActivity without overrides.
 */
package com.quanonix.videolib;

public class GiftActivity extends com.velsavex.corephoto.GiftActivity {
}
