/*
 * Lets the user pick a per-photo display interval from five radio buttons and shows the resulting
 * total length. The checked button sets selectedIndex, which indexes INTERVALS both for the total
 * shown on screen and for getInterval. The photo count comes from whichever of the two known host
 * activities is attached, and any other host gives zero.
 */
package com.velsavex.corevideo.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velsavex.corevideo.R;
import com.velsavex.corevideo.PhotoVideoEditorActivity;
import com.velsavex.corevideo.SlideshowActivity;

public class IntervalFragment extends Fragment {

	/**
	 * Seconds per photo, indexed by selectedIndex in the same order as the five radio buttons.
	 */
	private static float[] INTERVALS = new float[] {1, 2, 3, 4, 5};
	private int selectedIndex =0;
	private TextView totalTimeView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_interval2, container, false);

		totalTimeView = (TextView) view.findViewById(R.id.total_tv);
		updateTotalTime();
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.interval_rg);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectInterval(checkedId);
			}
		});
		// Applies the button checked in the layout at creation, since the listener only fires on
		// later changes.
		int checkedId = radioGroup.getCheckedRadioButtonId();
		selectInterval(checkedId);
		return view;		
	}

	/**
	 * An id matching no button (such as -1 when nothing is checked) keeps the previous index but
	 * still refreshes the total.
	 */
	private void selectInterval(int checkedId) {
		if (checkedId ==R.id.s1_rb) {
			selectedIndex=0;
		}else if (checkedId ==R.id.s2_rb) {
			selectedIndex=1;
		}else if (checkedId ==R.id.s3_rb) {
			selectedIndex=2;
		}else if (checkedId ==R.id.s4_rb) {
			selectedIndex=3;
		}else if (checkedId ==R.id.s5_rb) {
			selectedIndex=4;
		}
		updateTotalTime();
	}

	private void updateTotalTime() {
		if (totalTimeView != null) {
			int numOfPhotos =0;
			if (getActivity() instanceof PhotoVideoEditorActivity) {
				numOfPhotos = ((PhotoVideoEditorActivity) getActivity()).getNumOfPhotos();
			}else if (getActivity() instanceof SlideshowActivity) {
				numOfPhotos = ((SlideshowActivity) getActivity()).getNumOfPhotos();
			}
			// Total time is interval times photo count, for example index 2 gives 3 seconds times
			// 10 photos, which is 30.
			float totalTime = INTERVALS[selectedIndex]*numOfPhotos;
			totalTimeView.setText(getString(R.string.total_time, totalTime));
		}
	}

	/**
	 * Callable before the view exists, and then returns the default of 1 second.
	 */
	public float getInterval() {
		return INTERVALS[selectedIndex];
	}
}
