/*
 * Shows one page of layout thumbnails in a grid and hands the tapped layout back to the host
 * activity, which must be a LayoutSelectActivity because every lookup casts to it. onCreate reads
 * a start index and a layout type from the fragment arguments, takes the matching full list from
 * the activity and narrows it to one page. onCreateView binds that page to a GridView, and
 * onItemClick maps the tapped cell back to its CurveMeta and calls goCollageEditor.
 */
package com.velsavex.corephoto.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsavex.corephoto.LayoutSelectActivity;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.util.DrawableRecycler;

import java.util.List;

public class LayoutFragment extends Fragment  implements AdapterView.OnItemClickListener{

	/**
	 * After onCreate this holds only this page's entries, as a subList view backed by the
	 * activity's list, so grid positions index it directly.
	 */
	private List<CurveMeta> layouts;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int startIndex = getArguments().getInt("INTENT_START_INDEX");
		int layoutType =  getArguments().getInt("INTENT_LAYOUT_TYPE");
		// 2 selects the 3D layouts, 1 the 2D layouts
		if (layoutType == 2) {
			layouts = ((LayoutSelectActivity)getActivity()).get3DLayouts();
		} else if (layoutType == 1) {
			layouts = ((LayoutSelectActivity)getActivity()).get2DLayouts();
		}
		// The page size comes from the activity, and the end is clamped to the list size so the
		// last page may be short: start 18, 9 per page and 22 layouts gives an end of 27, clamped
		// to 22, so this page shows 4 items.
		int countPerPage = ((LayoutSelectActivity)getActivity()).getCountPerPage();
		int endIndex = startIndex + countPerPage;
		if (endIndex >layouts.size()) {
			endIndex=layouts.size();
		}
		layouts = layouts.subList(startIndex, endIndex);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_template, container, false);
		GridView opsGv = (GridView)v.findViewById(R.id.ops_gv);
		BaseAdapter gridAdapter = new BaseAdapter() {
			@SuppressLint("InflateParams")
			@Override
			public View getView(final int position, View convertView, final ViewGroup parent) {
				if (convertView == null ) { 
					convertView = new ImageView(getActivity());
					convertView.setPadding(10, 10, 10, 10);
				} 
				CurveMeta op = layouts.get(position);
				DrawableRecycler.recycle(convertView.getBackground());
				((ImageView)convertView).setImageBitmap(op.getIcon());
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			
			@Override
			public int getCount() {
				return layouts == null ? 0: layouts.size();
			}
		};
		opsGv.setAdapter(gridAdapter);
		opsGv.setOnItemClickListener(this);
		return v;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
		LayoutSelectActivity homeActivity = (LayoutSelectActivity)getActivity();
		CurveMeta layout = layouts.get(i);
		homeActivity.goCollageEditor(layout);
	}
}
