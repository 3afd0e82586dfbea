/*
 * Gallery of saved photos and videos. It extends BaseGalleryActivity, whose filesWithAd list holds
 * the File entries plus, after populateFiles, at most one native ad object. Taps resolve through
 * that list: .mp4 files open the player, and .jpg files open the photo viewer at their index among
 * photos only. onResume shows a placeholder row and rect ad while the list is empty. It shows an
 * interstitial once after an external editor was launched and consumes the pending fileToEdit.
 * onDestroy releases the banner, the rect ad and the shared native ad.
 */
package com.quanonix.videolib;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.ads.NativeAd;
import com.quanonix.videolib.view.adapter.GalleryAdapter;
import com.velsavex.corephoto.ads.BannerAdManager;
import com.velsavex.corephoto.ads.InterstitialAdManager;
import com.velsavex.corephoto.ads.NativeAdManager;
import com.velsavex.corephoto.ads.RectAdLoader;
import com.velsavex.corephoto.util.AppLauncher;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corevideo.BaseGalleryActivity;

import java.io.File;

public class GalleryActivity extends BaseGalleryActivity {

    private BannerAdManager myBannerAd;
    private RectAdLoader myRectAd;
    /**
     * Position where populateFiles last inserted the native ad.
     */
    private int adIndex;

    @Override
    protected void goPhotoActivity(int index, boolean withEditButton) {
        Object obj = filesWithAd.get(index);
        // Only File entries open anything. The ad object and files deleted since the list was
        // built are ignored.
        if (obj != null && obj instanceof File) {
            final File file = (File) obj;
            if (!file.exists()) {
                return;
            }
            // The file name's ending picks the viewer. A name ending in neither .mp4 nor .jpg
            // opens nothing.
            if (file.getName().endsWith(".mp4")) {
                goPlayerActivity(file);
            } else if (file.getName().endsWith(".jpg")) {
                // The photo viewer counts only the photos, so the ad and the videos before this
                // entry are left out. Example: video, ad, photo, video, photo: tap 4 sends 1.
                int photoIndex = 0;
                for (int i = 0; i < index; i++) {
                    if (filesWithAd.get(i) instanceof File && ((File) filesWithAd.get(i)).getName().endsWith(".jpg")) {
                        photoIndex++;
                    }
                }
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("INTENT_POSITION", photoIndex);
                intent.putExtra("INTENT_IS_AFTER_EDIT", withEditButton);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void goPlayerActivity(File f) {
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("INTENT_FILE", f);
        startActivityForResult(intent, REQ_PLAYER);
    }

    /**
     * Opens the photo picker in collage mode, as the home screen's collage tile does.
     */
    @Override
    protected void goCollageActivity() {
        Intent intent = new Intent(this, MultiPhotoSelectorActivity.class);
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 10);
        intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
        startActivity(intent);
    }

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAdManager(this, R.id.adv_ll);
    }

    public void onBtnClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_gallery_camera) {
            try {
                // The camera screen's class name comes from a string resource. If that class is
                // missing, the trace is printed and nothing opens.
                Class<?> clazz = Class.forName(getString(R.string.activity_gallery_camera));
                Intent intent = new Intent(this, clazz);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // The gallery closes whether or not the camera screen could be started.
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty gallery shows row1_ll and loads a rect ad into adv2_ll. This runs on each
        // resume while the list stays empty, and each run replaces the stored loader.
        if (filesWithAd == null || filesWithAd.size() == 0) {
            findViewById(R.id.row1_ll).setVisibility(View.VISIBLE);
            myRectAd = new RectAdLoader(this, (ViewGroup) findViewById(R.id.adv2_ll));
        }
        // shouldRefresh is set by the fileToEdit block below. Because this check runs first, the
        // interstitial appears on the next resume after an external launch, and only once.
        if (shouldRefresh) {
            if (InterstitialAdManager.getInstance() != null) {
                InterstitialAdManager.getInstance().showAd();
            }
            shouldRefresh = false;
        }

        // fileToEdit is consumed on every resume where it is set, even if the file no longer
        // exists. Type 101 passes the file itself, type 102 passes the root folder, and other
        // types launch nothing.
        if (fileToEdit != null) {
            if (fileToEdit.exists()) {
                shouldRefresh = true;
                if (editorType == 101) {
                    AppLauncher.launchWithFile(this, fileToEdit, "com.quanonix.squarevideo");
                } else if (editorType == 102) {
                    AppLauncher.launchWithFile(this, AppUtils.getInstance().getRootFolder(), "com.velsavex.videocollage");
                }
            }
            fileToEdit = null;
        }
    }

    @Override
    protected void populateFiles() {
        super.populateFiles();
        // No ad is added to an empty list. The ad goes third, or second when only one file exists,
        // so the index never passes the end. For example, 1 file puts it at index 1 (appended),
        // and 5 files put it at index 2.
        if (filesWithAd.size() > 0 && NativeAdManager.getInstance() != null) {
            NativeAd nativeAd = NativeAdManager.getInstance().getNativeAd();
            if (nativeAd != null) {
                adIndex = 2;
                if (filesWithAd.size() == 1) {
                    adIndex = 1;
                }
                filesWithAd.add(adIndex, nativeAd);
            }
        }
    }

    @Override
    protected void onGridSizeFixed(int w) {
        ((GalleryAdapter) gridAdapter).setItemSize(w);
        photoGv.setAdapter(gridAdapter);
    }

    @Override
    protected BaseAdapter getBaseAdapter() {
        // The adapter is built over filesWithAd itself, so it sees the ad entry too.
        return new GalleryAdapter(this, filesWithAd);
    }

    @Override
    protected void onDestroy() {
        if (myBannerAd != null) {
            myBannerAd.destroy();
            myBannerAd = null;
        }

        if (myRectAd != null) {
            myRectAd.destroy();
            myRectAd = null;
        }
        // Only the native ad is destroyed here. The NativeAdManager instance itself is destroyed
        // by the home screens.
        if (NativeAdManager.getInstance() != null) {
            NativeAdManager.getInstance().destroyNativeAd();
        }
        super.onDestroy();
    }
}
