/*
 * Lists the host activity's text overlays, reusing the sticker list layouts for each row's
 * preview, time range bar and delete button. BaseVideoActivity owns the texts, and the adapter
 * only holds a copy refilled from getTexts on refresh or delete. Range bar changes write times
 * directly into the shared BaseItem objects. The add button asks the host to open the text editor.
 */
package com.velsavex.corevideo.fragments;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corevideo.R;
import com.velsavex.corevideo.activity.BaseVideoActivity;
import com.velsavex.corevideo.model.BaseItem;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class TextListFragment extends Fragment {

	private ListView textListView;
	private ArrayAdapter<BaseItem> textAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("FragmentListText", "onCreate");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("FragmentListText", "onCreateView");
		View view = inflater.inflate(R.layout.frag_list_sticker, container,false);
		textListView = (ListView) view.findViewById(R.id.sticker_op_lv);
		ImageButton stickerAddIb = (ImageButton) view.findViewById(R.id.sticker_add_ib);
		stickerAddIb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((BaseVideoActivity) getActivity()).showTextEditorFrag();
			}
		});
		setupAdapter();
		return view;
	}

	private void setupAdapter() {
		// The row layout given here is unused by the constructor's default rendering because
		// getView inflates its own rows.
		textAdapter = new ArrayAdapter<BaseItem>(getActivity(),R.layout.item_stick_op) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows may be recycled, so the listener, thumb positions and image are all
				// reassigned for the current item.
				if (null == convertView) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_stick_op, parent, false);
				}
				final BaseItem item = getItem(position);
				ImageView iv = (ImageView) convertView.findViewById(R.id.sticker_iv);
				RangeSeekBar<Integer> sb = (RangeSeekBar<Integer>) convertView.findViewById(R.id.range_sb);
				// Thumb values are hundredths, so 300 becomes a time of 3.0.
				sb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
					@Override
					public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
						item.setStartTime(minValue*1.0f/100);
						item.setEndTime(maxValue*1.0f/100);
					}
				});
				// Times are multiplied by 100 and truncated, so 1.239 is shown as 123.
				sb.setSelectedMinValue((int)(item.getStartTime()*100));
				sb.setSelectedMaxValue((int)(item.getEndTime()*100));
				// Text previews are read from a file path, whereas the sticker list loads from
				// assets.
				Bitmap bitmap = AppUtils.readFileBitmap(item.getPath(), 2);
				iv.setImageBitmap(bitmap);

				ImageView deleteIv = (ImageView) convertView.findViewById(R.id.delete_iv);
				// Deleting goes through the host first, then the adapter reloads the host's
				// remaining texts.
				deleteIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((BaseVideoActivity) getActivity()).removeText(item);
						textAdapter.clear();
						textAdapter.addAll(((BaseVideoActivity) getActivity()).getTexts());
						textAdapter.notifyDataSetChanged();
					}
				});
				return convertView;
			}
		};
		refreshAdapter();
	}

	/**
	 * A no-op when the view was destroyed, because textAdapter is then null.
	 */
	public void refreshAdapter(){
		if (textAdapter != null) {
			textAdapter.clear();
			textAdapter.addAll(((BaseVideoActivity) getActivity()).getTexts());
			textListView.setAdapter(textAdapter);
		}
	}

	@Override
	public void onDestroyView() {
		// Prevents refreshAdapter from touching the old list view after it is gone.
		textAdapter = null;
		super.onDestroyView();
	}
}
