/*
 * Shows one photo file as a viewer page, decoded with the sample size from the arguments.
 * reloadPhoto frees the old bitmap before decoding again. onDestroyView drops the view, so reloads
 * between view lifetimes do nothing.
 */
package com.velsavex.corephoto.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsavex.corephoto.util.DrawableRecycler;

/**
 * One page of the photo viewer: the photo file of "BUNDLE_PATH", decoded at
 * "BUNDLE_IN_SAMPLE_SIZE".
 */
public class PhotoFragment extends Fragment {
    private ImageView photoIv;
    private String path;
    private int inSampleSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        path = getArguments().getString("BUNDLE_PATH");
        inSampleSize = getArguments().getInt("BUNDLE_IN_SAMPLE_SIZE", 1);
        photoIv = new ImageView(getActivity());
        photoIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        reloadPhoto();
        return photoIv;
    }

    /** Decodes the file again, so a photo changed by an editor shows its new content. */
    public void reloadPhoto() {
        // photoIv is null before onCreateView and after onDestroyView, and a reload is then
        // skipped.
        if (photoIv == null) {
            return;
        }
        if (photoIv.getDrawable() instanceof BitmapDrawable) {
            Bitmap old = ((BitmapDrawable) photoIv.getDrawable()).getBitmap();
            // The view lets go of the bitmap first, so it never draws a recycled one.
            photoIv.setImageDrawable(null);
            DrawableRecycler.recycle(new BitmapDrawable(getResources(), old));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        // decodeFile yields null when the file is missing or unreadable, which leaves the page
        // empty.
        photoIv.setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        photoIv = null;
    }
}
