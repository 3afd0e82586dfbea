/*
 * Lists the host activity's stickers, each row showing its image, a range bar for its on-screen
 * time and a delete button. The host BaseVideoActivity owns the sticker list; the adapter is a
 * copy refilled from getStickers whenever refreshAdapter runs or a row is deleted. Row edits write
 * start and end times straight into the shared BaseItem objects. The add button asks the host to
 * open the sticker editor, after which the host can call refreshAdapter.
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

public class StickerFragment extends Fragment {

	private ListView stickerListView;
	private ArrayAdapter<BaseItem> stickerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("FragmentSticker", "onCreate");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("FragmentSticker", "onCreateView");
		View view = inflater.inflate(R.layout.frag_list_sticker, container,false);
		stickerListView = (ListView) view.findViewById(R.id.sticker_op_lv);
		ImageButton stickerAddIb = (ImageButton) view.findViewById(R.id.sticker_add_ib);
		stickerAddIb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((BaseVideoActivity) getActivity()).showStickerEditorFrag();
			}
		});
		setupAdapter();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("FragmentSticker", "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("FragmentSticker", "onPause");
	}

	private void setupAdapter() {
		// Rows are built by hand in getView, so the layout passed here only satisfies the
		// constructor.
		stickerAdapter = new ArrayAdapter<BaseItem>(
				getActivity(),R.layout.item_stick_op) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused, and every listener and value below is set again for
				// the current item.
				if (null == convertView) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_stick_op, parent, false);
				}
				final BaseItem item = getItem(position);
				ImageView iv = (ImageView) convertView.findViewById(R.id.sticker_iv);
				RangeSeekBar<Integer> sb = (RangeSeekBar<Integer>) convertView.findViewById(R.id.range_sb);
				// The bar works in integer hundredths of the item's times, so thumbs at 25 and 150
				// store 0.25 and 1.5.
				sb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
					@Override
					public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
						item.setStartTime(minValue*1.0f/100);
						item.setEndTime(maxValue*1.0f/100);
					}
				});
				// Converts back to hundredths, truncating, so a stored 0.257 shows as 25.
				sb.setSelectedMinValue((int)(item.getStartTime()*100));
				sb.setSelectedMaxValue((int)(item.getEndTime()*100));
				// The bitmap is loaded again on every getView call, including for recycled rows.
				Bitmap bitmap = AppUtils.getInstance().loadAssetBitmap(item.getPath(), 4);
				iv.setImageBitmap(bitmap);

				ImageView deleteIv = (ImageView) convertView.findViewById(R.id.delete_iv);
				// After removal the list is rebuilt from the host's list, so the rows match the
				// host's state.
				deleteIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						((BaseVideoActivity) getActivity()).removeSticker(item);
						stickerAdapter.clear();
						stickerAdapter.addAll(((BaseVideoActivity) getActivity()).getStickers());
						stickerAdapter.notifyDataSetChanged();
					}
				});
				return convertView;
			}
		};
		refreshAdapter();
	}

	/**
	 * Does nothing once onDestroyView has cleared the adapter. Setting the adapter again attaches
	 * it to the list view the first time.
	 */
	public void refreshAdapter(){
		if (stickerAdapter != null) {
			stickerAdapter.clear();
			stickerAdapter.addAll(((BaseVideoActivity) getActivity()).getStickers());
			stickerListView.setAdapter(stickerAdapter);
		}
	}

	@Override
	public void onDestroyView() {
		// Clearing the adapter makes a later refreshAdapter call from the host a no-op while no
		// view exists.
		stickerAdapter = null;
		super.onDestroyView();
	}
}
