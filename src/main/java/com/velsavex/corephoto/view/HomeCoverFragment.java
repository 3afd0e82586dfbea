/*
 * Extends the home page with a cover area that holds either one cover photo from the app's files
 * folder or a pager of promo pages. onCreateView builds the base view first, then wires the pager
 * adapter and calls refreshPages. refreshPages picks which of the two views is visible by whether
 * the photo file exists.
 */
package com.velsavex.corephoto.view;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.view.adapter.CoverPagerAdapter;

import java.io.File;

/**
 * The home page with a cover on top: the user's own cover photo (.cover.jpg in the files folder)
 * when there is one, else the pages of the other apps.
 */
public class HomeCoverFragment extends BaseHomeFragment {
    private ViewPager coverVp;
    private ImageView coverIv;
    private CoverPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutId, which here is frag_home_cover, so that layout must
        // also hold cover_vp and cover_iv.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        coverVp = (ViewPager) v.findViewById(R.id.cover_vp);
        coverIv = (ImageView) v.findViewById(R.id.cover_iv);
        adapter = new CoverPagerAdapter(getChildFragmentManager(), getActivity(),
                getResources().getStringArray(R.array.promoPackageNames));
        coverVp.setAdapter(adapter);
        refreshPages();
        return v;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_home_cover;
    }

    /** Width over height of the cover area, the ratio a new cover photo is cut to. */
    public float getWhRatio() {
        View area = (View) coverVp.getParent();
        // Before layout both sizes are 0 and 16:9 (about 1.78) is returned; a 1080 by 720 area
        // gives 1.5.
        if (area.getWidth() > 0 && area.getHeight() > 0) {
            return (float) area.getWidth() / area.getHeight();
        }
        return 16f / 9;
    }

    /** Shows the cover photo if it exists, else the pages again. */
    public void refreshPages() {
        // Uses views and the adapter set in onCreateView, so it must only run after that and while
        // the fragment is attached.
        File f = new File(getActivity().getFilesDir(), ".cover.jpg");
        if (f.exists()) {
            coverIv.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
            coverIv.setVisibility(View.VISIBLE);
            coverVp.setVisibility(View.GONE);
        } else {
            // Clearing the image drops the old cover bitmap once the photo file is gone, and
            // notifyDataSetChanged tells the pager its pages may have changed.
            coverIv.setImageDrawable(null);
            coverIv.setVisibility(View.GONE);
            coverVp.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }
}
