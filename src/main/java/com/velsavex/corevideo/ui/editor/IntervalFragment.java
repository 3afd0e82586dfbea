/*
 * Lets the user pick a per-photo interval from radio buttons and shows the total time, which is
 * that interval multiplied by the host activity's photo count.
 */
package com.velsavex.corevideo.ui.editor;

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
	 * Indexed by selectedIndex, in the same order as the radio buttons mapped in selectInterval.
	 */
	private static float[] intervals = { .5f, 1f, 3, 5, 7, 10 };

	private int selectedIndex = 1;

	private TextView totalTimeTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_interval, container, false);
		totalTimeTv = (TextView) view.findViewById(R.id.total_tv);
		updateTotalTime();
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.interval_rg);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				selectInterval(checkedId);
			}
		});

		// Applies whichever button the layout checks at start; if none is checked, the id matches
		// no branch and the default index 1 stays.
		int checkedId = radioGroup.getCheckedRadioButtonId();
		selectInterval(checkedId);

		return view;
	}

	private void selectInterval(int checkedId) {
		if (checkedId == R.id.s05_rb)
			selectedIndex = 0;
		else if (checkedId == R.id.s1_rb)
			selectedIndex = 1;
		else if (checkedId == R.id.s3_rb)
			selectedIndex = 2;
		else if (checkedId == R.id.s5_rb)
			selectedIndex = 3;
		else if (checkedId == R.id.s7_rb)
			selectedIndex = 4;
		else if (checkedId == R.id.s10_rb)
			selectedIndex = 5;
		updateTotalTime();
	}

	private void updateTotalTime() {
		// The null check covers calls made before onCreateView has found the text view.
		if (totalTimeTv != null) {
			int numOfPhotos = 0;
			// A host other than PhotoVideoEditorActivity or SlideshowActivity leaves the count at
			// 0, so the total shows 0.
			if (getActivity() instanceof PhotoVideoEditorActivity)
				numOfPhotos = ((PhotoVideoEditorActivity) getActivity()).getNumOfPhotos();
			else if (getActivity() instanceof SlideshowActivity)
				numOfPhotos = ((SlideshowActivity) getActivity()).getNumOfPhotos();
			// For example, interval 3 with 12 photos gives 36.
			float totalTime = intervals[selectedIndex] * numOfPhotos;
			totalTimeTv.setText(getString(R.string.total_time, Float.valueOf(totalTime)));
		}
	}

	public float getInterval() {
		return intervals[selectedIndex];
	}

}
