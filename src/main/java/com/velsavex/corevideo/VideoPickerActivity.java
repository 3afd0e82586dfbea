/*
 * Reuses the multi-photo selector for videos. The VideoFileManager instance is created after the
 * base onCreate, and the caller's INTENT_MULTIPLE_PICK_TYPE (0 when absent) reaches the fragment
 * bundle as EXTRA_PICK_TYPE. Items with mediaType 1 get video content URIs, and the hosted
 * fragment is a VideoPickerFragment.
 */
package com.velsavex.corevideo;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.velsavex.corephoto.MultiPhotoSelectorActivity;
import com.velsavex.corephoto.view.selector.model.ImageModel;
import com.velsavex.corevideo.util.VideoFileManager;
import com.velsavex.corevideo.view.picker.VideoPickerFragment;

public class VideoPickerActivity extends MultiPhotoSelectorActivity {


    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        VideoFileManager.getInstance(this);
    }

    @Override
    protected void populateBundle(Bundle pBundle) {
        super.populateBundle(pBundle);
        int pickType = 0;
        // Without an intent the pick type stays 0.
        if (getIntent() != null) {
            pickType = getIntent().getIntExtra("INTENT_MULTIPLE_PICK_TYPE", 0);
        }
        pBundle.putInt("EXTRA_PICK_TYPE", pickType);
    }

    @Override
    protected Uri getUriFromId(ImageModel pModel) {
        // A video item with id 42 becomes the external video content URI with "/42" appended;
        // other media types use the parent's URI.
        return pModel.mediaType == 1
                ? Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.toString(pModel.id))
                : super.getUriFromId(pModel);
    }


    @Override
    protected void createFragment(Bundle bundle) {
        // The bundle filled by populateBundle becomes the fragment's arguments.
        fragment = (VideoPickerFragment) Fragment.instantiate(this, VideoPickerFragment.class.getName(), bundle);
    }
}
