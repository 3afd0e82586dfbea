/*
 * Loads the saved image file named in the start intent into an image view and routes the toolbar
 * and share buttons through one click handler. The Done button reports RESULT_OK with the finish
 * flag, while Up only closes this screen. A busy layer covers the screen during the Facebook share
 * and is hidden again each time the screen resumes. Subclasses hook in through initAdv and goGift.
 */
package com.velsavex.corephoto;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.ShareHelper;

import java.io.File;

/**
 * Shows the photo an editor has just saved ("INTENT_OUT_PATH") and offers to share it. Done asks
 * the editors behind it to finish too ("INTENT_DONE_TO_FINISH").
 */
public class PhotoPreviewActivity2 extends AppCompatActivity {
    protected File photoFile;
    private View busyLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        AppUtils.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The path extra is required: a missing extra gives a null path, and new File(null) throws
        // NullPointerException.
        photoFile = new File(getIntent().getStringExtra("INTENT_OUT_PATH"));
        ((ImageView) findViewById(R.id.photo_iv)).setImageBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath()));
        busyLayer = findViewById(R.id.process_tv);
        initAdv();
    }

    protected void initAdv() {
    }

    protected void goGift() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a share app lands here, so the layer that was shown for Facebook is
        // removed.
        hideBusyLayer();
    }

    public void hideBusyLayer() {
        busyLayer.setVisibility(View.GONE);
    }

    public void onBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_gift) {
            goGift();
        } else if (id == R.id.action_done) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_DONE_TO_FINISH", true);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.btn_instagram) {
            ShareHelper.shareToInstagram(this, photoFile);
        } else if (id == R.id.btn_facebook) {
            // The share dialog takes a while to come up; the busy layer covers the wait.
            busyLayer.setVisibility(View.VISIBLE);
            ShareHelper.shareToFacebook(this, photoFile);
        } else if (id == R.id.btn_whatsapp) {
            ShareHelper.shareToWhatsapp(this, photoFile);
        } else if (id == R.id.btn_messenger) {
            ShareHelper.shareToMessenger(this, photoFile);
        } else if (id == R.id.btn_share) {
            ShareHelper.shareGeneric(this, photoFile);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, including items other than Up.
        return true;
    }
}
