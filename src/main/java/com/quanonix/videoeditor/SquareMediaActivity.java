/*
 * Square video editor screen for this app, adding nothing to the library's SquareMediaActivity.
 */
package com.quanonix.videoeditor;

public class SquareMediaActivity extends com.quanonix.videolib.SquareMediaActivity {
}
