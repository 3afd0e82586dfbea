/*
 * Reuses the inherited filter list screen but fills its items from the hosting VideoEditActivity's
 * effects.
 */
package com.velsavex.corevideo.fragments;

import com.velsavex.corevideo.activity.VideoEditActivity;
import com.velsavex.corevideo.filter.FilterFragment;

public class EffectsFragment extends FilterFragment {
	@Override
	protected void prepareItems() {
		// The cast requires the host to be a VideoEditActivity.
		items = ((VideoEditActivity)getActivity()).getEffects();
	}
}
