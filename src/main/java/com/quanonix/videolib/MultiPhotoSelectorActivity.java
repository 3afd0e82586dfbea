/*
 * Photo picker that turns the selection into a collage. On a collage button tap it checks the
 * minimum count and resolves each selected image id to a file path. The button then picks the
 * editor, and the editor is started for a result with those paths and a timestamp-named .jpg
 * output in the root folder. The nested fragment adds a banner ad that lives with the fragment's
 * view.
 */
package com.quanonix.videolib;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.ads.BannerAdManager;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.IntentUtils;
import com.velsavex.corephoto.view.selector.model.ImageModel;

import java.io.File;
import java.util.List;

public class MultiPhotoSelectorActivity extends com.velsavex.corephoto.MultiPhotoSelectorActivity {

    @Override
    public void onCollageBtnClick(View v) {
        List<ImageModel> selectedItems = fragment.getSelectedImageModelList();
        // Fewer than minNumOfSelected selections shows a toast with that minimum instead of
        // opening an editor.
        if (selectedItems.size() >= minNumOfSelected) {
            int tag = v.getId();
            String[] paths = new String[selectedItems.size()];
            int count = 0;
            for (ImageModel model : selectedItems) {
                // Each path comes from the MediaStore image id, so paths keep the order of the
                // selected list.
                Uri contentUri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        Long.toString(model.id));
                String imagePath = IntentUtils.getPathFromUri(this,
                        contentUri);
                paths[count++] = imagePath;
            }
            // A button id other than these three builds the paths but launches nothing.
            if (tag == R.id.btn_grid_collage) {
                goCollageEditor(paths, CollageDEditorActivity.class);
            } else if (tag == R.id.btn_curve_collage) {
                // Curve collages with more than six photos go to the grid editor instead. For
                // example, 7 photos open CollageDEditorActivity and 6 open CollageSEditorActivity.
                if (paths.length > 6) {
                    goCollageEditor(paths, CollageDEditorActivity.class);
                } else {
                    goCollageEditor(paths, CollageSEditorActivity.class);
                }
            } else if (tag == R.id.btn_free_collage) {
                goCollageEditor(paths, CollageFEditorActivity.class);
            }
        } else {
            AppUtils.showToast(this,
                    getString(R.string.str_min_selected_photos,
                            minNumOfSelected));
        }
    }

    private void goCollageEditor(String[] paths, Class<?> clazz) {
        // A null or empty array starts nothing.
        if (paths != null && paths.length > 0) {
            Intent intent = new Intent(this, clazz);

            File file = new File(AppUtils.getInstance().getRootFolder(),
                    AppUtils.formatTimestamp()
                            + ".jpg");
            intent.putExtra("INTENT_OUT_PATH",
                    file.getAbsolutePath());
            intent.putExtra("INTENT_PATHS", paths);
            startActivityForResult(intent, REQ_PHOTO_EDITOR);
        }
    }

    @Override
    protected void createFragment(Bundle bundle) {
        // Instantiating the local fragment class is what gives the picker its banner ad.
        fragment = (MultiPhotoSelectorFragment) Fragment.instantiate(this, MultiPhotoSelectorFragment.class.getName(), bundle);
    }

    public static class MultiPhotoSelectorFragment extends com.velsavex.corephoto.view.selector.MultiPhotoSelectorFragment {

        private BannerAdManager myBannerAd;

        @Override
        protected void initAdv(View v) {
            // The banner is placed inside the fragment's own view, not the activity's.
            myBannerAd = new BannerAdManager(getActivity(), (ViewGroup) v.findViewById(R.id.adv_ll));
        }

        @Override
        public void onDestroyView() {
            // Released with the view it sits in, before the base view teardown.
            if (myBannerAd != null) {
                myBannerAd.destroy();
                myBannerAd = null;
            }
            super.onDestroyView();
        }
    }
}
