/*
 * Reuses the filter picker but fills its items with the transitions from the host
 * SlideshowActivity.
 */
package com.velsavex.corevideo.ui.transition;

import com.velsavex.corevideo.SlideshowActivity;
import com.velsavex.corevideo.filter.FilterFragment;

public class TransitionFragment extends FilterFragment {
	
	@Override
	protected void prepareItems() {
		items = ((SlideshowActivity)getActivity()).getTransitions();
	}
	
}
