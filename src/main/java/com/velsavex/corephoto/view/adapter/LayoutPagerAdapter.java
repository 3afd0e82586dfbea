/*
 * Splits the layout list into pager pages, each a LayoutFragment told its start index and layout
 * type. pageCount holds the total layout count, and each fragment reads its page size from the
 * activity rather than from this adapter.
 */
package com.velsavex.corephoto.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsavex.corephoto.view.LayoutFragment;

public class LayoutPagerAdapter extends FragmentPagerAdapter {
	
	private int pageCount;
	private int layoutType;
	private int countPerPage;
	
 
	public LayoutPagerAdapter(FragmentManager fm, int count, int layoutType, int countPerPage) {
		super(fm);
		this.pageCount = count;
		this.layoutType = layoutType;
		this.countPerPage = countPerPage;
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = new LayoutFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("INTENT_START_INDEX", countPerPage*position);
		bundle.putInt("INTENT_LAYOUT_TYPE", layoutType);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// Ceiling division: 22 layouts at 9 per page gives 2 + 1 = 3 pages; countPerPage must not
		// be 0.
		return pageCount/countPerPage + (pageCount % countPerPage == 0? 0:1);
	}	

}
