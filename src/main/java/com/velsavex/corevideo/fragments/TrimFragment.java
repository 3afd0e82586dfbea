/*
 * Shows a range bar for trimming a video and reports each moved thumb in milliseconds to a
 * TrimListener. Length and the current start and end arrive in milliseconds through arguments and
 * are converted to seconds for the bar. The last accepted start and end are kept, so a selection
 * of 2 seconds or less is reverted. setListener must be called before the user drags.
 */
package com.velsavex.corevideo.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corevideo.R;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class TrimFragment extends Fragment{
	/**
	 * Both callbacks receive milliseconds.
	 */
	public interface TrimListener {
		void onStartChanged(int start);
		void onEndChanged(int end);
	}

	private float startSeconds;
	private float endSeconds;
	private TrimListener listener;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_trim, container, false);		
		final RangeSeekBar<Float> seekBar = (RangeSeekBar<Float>) view.findViewById(R.id.range_sb);

		int videoLength = getArguments().getInt("BUNDLE_VIDEO_LENGTH");
		int startTime = getArguments().getInt("BUNDLE_VIDEO_START_TIME");
		int endTime = getArguments().getInt("BUNDLE_VIDEO_END_TIME");

		// Converts milliseconds to seconds, for example 8500 ms becomes 8.5.
		seekBar.setRangeValues(0f, (float) (videoLength*1.0/1000));
		seekBar.setSelectedMinValue((float)(startTime*1.0/1000));
		seekBar.setSelectedMaxValue((float)(endTime*1.0/1000));
		// Keeps the initial selection as the fallback that a too-short drag reverts to.
		startSeconds = (float)(startTime*1.0/1000);
		endSeconds = (float)(endTime*1.0/1000);

		seekBar.setNotifyWhileDragging(true);
		seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Float>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Float minValue, Float maxValue) {
				handleRangeChange(bar, minValue, maxValue);
			}

			public void handleRangeChange(RangeSeekBar rangeSeekBar, Float min, Float max) {
				Log.d("FragmentTrim", "min :"+min+" max:"+max);
				// A selection of 1 to 3 seconds gives a difference of 2, so both thumbs return to
				// the stored values.
				if (max-min<=2) {
					seekBar.setSelectedMinValue(startSeconds);
					seekBar.setSelectedMaxValue(endSeconds);
				} else {
					// Only one thumb moves per change, so end is checked first and only one
					// callback fires per event.
					if (endSeconds != max) {
						listener.onEndChanged((int)(max*1000));
						endSeconds = max;
					} else if (startSeconds!=min) {
						listener.onStartChanged((int)(min*1000));
						startSeconds = min;
					}
				}
			}
		});

		return view;
	}

	public void setListener(TrimListener listener) {
		this.listener = listener;
	}

}
