/*
 * Shows one bundled drawable as a cover that fills its area. The drawable is decoded straight into
 * a bitmap, using a sampling factor taken from the arguments.
 */
package com.velsavex.corephoto.view;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One cover page: the drawable of "BUNDLE_RESOURCE_ID", decoded at "BUNDLE_IN_SAMPLE_SIZE".
 */
public class CoverImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes every second pixel in each direction, using a quarter of the
        // memory; the default 1 decodes at full size.
        options.inSampleSize = args.getInt("BUNDLE_IN_SAMPLE_SIZE", 1);
        ImageView coverIv = new ImageView(getActivity());
        coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), args.getInt("BUNDLE_RESOURCE_ID"), options));
        return coverIv;
    }
}
