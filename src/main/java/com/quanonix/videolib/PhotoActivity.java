/*
 * Photo viewer built on the core PhotoActivity. It adds a banner ad and initialises the Facebook
 * SDK after the base onCreate. Its two edit actions open an editor that writes back over the
 * viewed file.
 */
package com.quanonix.videolib;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.velsavex.corephoto.ads.BannerAdManager;

public class PhotoActivity extends com.velsavex.corephoto.PhotoActivity {

    private BannerAdManager myBannerAd;

    @Override
    protected void initAdv() {
        myBannerAd = new BannerAdManager(this, R.id.adv_ll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, with the application context.
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void editPhoto() {
        try {
            // The editor class name comes from a string resource. A missing class is only printed,
            // and no editor opens.
            Class<?> clazz = Class.forName(getString(R.string.activity_photo_editor));
            Intent intent = new Intent(this, clazz);
            intent.putExtra("INTENT_PATHS", new String[]{photoFile.getAbsolutePath()});
            // The output path equals the input path, so saving replaces the viewed photo.
            intent.putExtra("INTENT_OUT_PATH", photoFile.getAbsolutePath());
            intent.putExtra("INTENT_DONE_TO_FINISH", true);
            // Both edit actions use request code 1.
            startActivityForResult(intent, 1);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void shapeEditPhoto() {
        Intent intent = new Intent(this, ShapeEditorActivity.class);
        // Same extras as editPhoto, so the shape editor also overwrites the photo in place.
        intent.putExtra("INTENT_PATHS", new String[]{photoFile.getAbsolutePath()});
        intent.putExtra("INTENT_OUT_PATH", photoFile.getAbsolutePath());
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroy() {
        if (myBannerAd != null) {
            myBannerAd.destroy();
            myBannerAd = null;
        }
        super.onDestroy();
    }

}
