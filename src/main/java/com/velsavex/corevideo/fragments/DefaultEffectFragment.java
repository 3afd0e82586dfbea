/*
 * Reuses the inherited text editor screen, only setting styleCount to 2 during creation.
 */
package com.velsavex.corevideo.fragments;

import android.os.Bundle;

import com.velsavex.corephoto.sticker.TextEditorFragment;

public class DefaultEffectFragment extends TextEditorFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned after super.onCreate, so this value is the one in place once the parent's setup
		// has run.
		styleCount=2;
	}
}
