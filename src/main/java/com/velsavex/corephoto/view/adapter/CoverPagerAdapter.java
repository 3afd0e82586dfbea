/*
 * Supplies ViewPager pages, one CoverImageFragment per entry of coverPackageNames, whose length
 * sets the page count. The constructor captures the screen size and a bitmap sample size once.
 * getItem looks up each entry's drawable resource through PromoHelper and passes it to the
 * fragment as arguments, together with the page index and those values.
 */
package com.velsavex.corephoto.view.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.promo.PromoHelper;
import com.velsavex.corephoto.view.CoverImageFragment;

public class CoverPagerAdapter extends FragmentPagerAdapter {

	private String[] coverPackageNames;
	private int screenWidth;
	private int screenHeight;
	private Resources resources;
	private int inSampleSize;
	
	public CoverPagerAdapter(FragmentManager fm, Activity activity, String[] coverPackageNames) {
		super(fm);
		this.coverPackageNames = coverPackageNames;
		screenWidth = DeviceUtils.getScreenWidth(activity);
		screenHeight = DeviceUtils.getScreenHeight(activity);
		resources = activity.getResources();
		// Medium memory is tested before small, so it takes precedence; a sample size of 1 decodes
		// at full size, 2 halves each side and 4 quarters it.
		if(DeviceUtils.isMediumMem(activity)){
			inSampleSize = 1;
		}else if (DeviceUtils.isSmallMem(activity)) {
			inSampleSize = 2;
		}else{
			inSampleSize = 4;
		}
		
	}

	@Override
	public Fragment getItem(int position) {
		int resourceId = PromoHelper.getPromoDrawableResId(resources,
				coverPackageNames[position]);
		CoverImageFragment fragment = new CoverImageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_RESOURCE_ID", resourceId);
		bundle.putInt("BUNDLE_INDEX", position);
		bundle.putInt("BUNDLE_SCREEN_W", screenWidth);
		bundle.putInt("BUNDLE_SCREEN_H", screenHeight);
		bundle.putInt("BUNDLE_IN_SAMPLE_SIZE", inSampleSize);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild its pages whenever notifyDataSetChanged
		// is called.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return coverPackageNames.length;
	}

}
