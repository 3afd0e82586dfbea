/*
 * Shows either an add-music button or a remove button with a range bar over the chosen track. The
 * duration given through setMusicDuration decides which views are visible and sets the bar's range
 * in seconds. Dragging the bar's upper thumb reports a start offset in milliseconds to the hosting
 * BaseVideoActivity. The offset is accepted only while enough music remains after it to cover the
 * video, and otherwise the thumb snaps back to the last accepted value.
 */
package com.velsavex.corevideo.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsavex.corevideo.R;
import com.velsavex.corevideo.activity.BaseVideoActivity;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class MusicFragment extends Fragment {
	private RangeSeekBar<Float> rangeSeekBar;
	private int videoLength;
	private float lastEndSeconds;
	protected int musicDuration;
	private TextView addMusicView;
	private TextView removeMusicView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = createView(inflater, container);
		// Video length in milliseconds, read from arguments that the creator must supply.
		videoLength = getArguments().getInt("BUNDLE_VIDEO_LENGTH");

		addMusicView = (TextView) view.findViewById(R.id.music_add);
		addMusicView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((BaseVideoActivity) getActivity()).goAudioSelector();

			}
		});
		removeMusicView = (TextView) view.findViewById(R.id.music_remove);
		removeMusicView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clears the duration first, so updateViews switches back to the add button before
				// the host is told.
				musicDuration=0;
				updateViews();
				((BaseVideoActivity) getActivity()).onMusicRemove();
			}
		});
		rangeSeekBar = (RangeSeekBar<Float>) view.findViewById(R.id.range_sb);
		rangeSeekBar.setNotifyWhileDragging(true);
		rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Float>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Float minValue, Float maxValue) {
				handleRangeChange(bar, minValue, maxValue);
			}

			// videoLength/1000 is integer division, so 12500 ms counts as 12 s, and with a 30 s
			// track a max of 18 gives 30, which is rejected.
			public void handleRangeChange(RangeSeekBar bar, Float minValue, Float maxValue) {
				// the music left after this point must still cover the whole video
				if (maxValue+videoLength/1000 >= rangeSeekBar.getAbsoluteMaxValue()) {
					// Restores the last accepted position, which starts at 0.
					rangeSeekBar.setSelectedMaxValue(lastEndSeconds);
				}else {
					lastEndSeconds=maxValue;
					((BaseVideoActivity) getActivity()).onMusicRangeChange((int)(maxValue*1000));
				}
			}
		});
		updateViews();
		return view;
	}

	protected View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.frag_music, container,false);
	}

	/**
	 * May be called before the view exists, and updateViews then does nothing until onCreateView
	 * calls it.
	 */
	public void setMusicDuration(int duration) {
		musicDuration = duration;
		updateViews();
		if (rangeSeekBar != null) {
			// A new track resets the selected start point to its beginning.
			rangeSeekBar.setSelectedMaxValue(0f);
		}
	};

	protected void updateViews() {
		if (removeMusicView != null && rangeSeekBar != null && addMusicView != null) {
			if (musicDuration !=0 ) {
				removeMusicView.setVisibility(View.VISIBLE);
				rangeSeekBar.setVisibility(View.VISIBLE);
				addMusicView.setVisibility(View.GONE);

				// Range in seconds, so 45000 ms of music gives 0 to 45.
				rangeSeekBar.setRangeValues(0f, (float) (musicDuration*1.0/1000));
			}else {
				removeMusicView.setVisibility(View.GONE);
				rangeSeekBar.setVisibility(View.GONE);
				addMusicView.setVisibility(View.VISIBLE);
			}
		}
	}
}
