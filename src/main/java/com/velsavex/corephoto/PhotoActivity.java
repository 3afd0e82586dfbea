/*
 * Shows the .jpg files of the app's root folder in a swipeable pager, one PhotoFragment per page,
 * and acts on whichever page is current. onCreate reads the starting position and the after-edit
 * flag from the intent, lists and sorts the files once, and builds the pager. Menu items and
 * button clicks then take the file at the pager's current item and pass it to ShareHelper, the
 * set-as chooser, the delete dialog or an editor. Coming back from an editor, or a RESULT_OK for
 * request code 1, sets GalleryActivity2's static shouldRefresh and selectedIndex and makes the
 * adapter reload the live pages. initAdv, shapeEditPhoto and editPhoto do nothing here and are
 * left for subclasses.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;

import com.facebook.appevents.AppEventsLogger;
import com.velsavex.corephoto.util.AppLauncher;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.ShareHelper;
import com.velsavex.corephoto.view.PhotoFragment;
import com.velsavex.corephoto.view.ResponseDialogBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class PhotoActivity extends AppCompatActivity {
    private static final String TAG = "PhotoActivity";

    /**
     * File the latest action works on, copied from files at the pager's current item before each
     * action; deletePhoto's handler reads it when the dialog answers.
     */
    protected File photoFile;
    protected List<File> files;
    /**
     * Starting page index from the intent; it is set only in onCreate and does not follow swipes,
     * so selectedIndex gets this value.
     */
    protected int position;

    protected ViewPager vPager;
    protected PhotoPagerAdapter adapter;
    /**
     * 2 when DeviceUtils.isTrimMem reports true, else 1; handed to every PhotoFragment in its
     * arguments.
     */
    private int inSampleSize;

    /**
     * When true the pager has a single page and the options menu is not inflated.
     */
    protected boolean isAfterEdit;
    /**
     * Set when an editor is launched from onBtnClick and not cleared in this class, so every later
     * onResume also reloads the pages.
     */
    protected boolean goOutEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        AppUtils.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        inSampleSize = DeviceUtils.isTrimMem(this) ? 2 : 1;
        // getExtras() must not be null, so the intent has to carry extras; a missing
        // INTENT_POSITION reads as 0.
        position = getIntent().getExtras().getInt("INTENT_POSITION");
        isAfterEdit = getIntent().getExtras().getBoolean("INTENT_IS_AFTER_EDIT", false);
        // The list is built once; files added or deleted afterwards do not change the page count,
        // only the fragments' images are reloaded.
        files = AppUtils.listFilesSorted(AppUtils.getInstance().getRootFolder(),
                ".jpg");
        vPager = (ViewPager) findViewById(R.id.photos_pager);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        vPager.setAdapter(adapter);
        // ViewPager clamps an index past the end to the last page.
        vPager.setCurrentItem(position);

        // Sets ViewConfiguration's private sHasPermanentMenuKey to false through reflection, so
        // the action bar behaves as on a device without a menu key; if the field is missing or
        // inaccessible the exception is printed and the default stays.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Ignore
        }

        // Here position is the page's offset from the center, not the field. For offset 0.1 the
        // scale is max(0.85, 0.9) = 0.9, each margin is 5% of the height or width, and alpha is
        // 0.5 + (0.05 / 0.15) * 0.5 ≈ 0.67; from offset 0.15 outward the scale stays 0.85 and
        // alpha 0.5.
        vPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();

                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    page.setAlpha(0);

                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(0.85f, 1 - Math.abs(position));
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // Moves the shrunk page toward the center by the horizontal margin minus half
                    // the vertical one, left-side pages right and right-side pages left.
                    if (position < 0) {
                        page.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        page.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    // Scale the page down (between 0.85 and 1)
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    page.setAlpha(0.5f + (scaleFactor - 0.85f) / (1 - 0.85f) * (1 - 0.5f));

                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    page.setAlpha(0);
                }
            }
        });
        // Runs last, after the pager and its transformer are in place.
        initAdv();
    }

    protected void initAdv() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // notifyDataSetChanged makes the adapter call getItemPosition for each live fragment,
        // which reloads its photo.
        if (goOutEditor) {
            GalleryActivity2.shouldRefresh = true;
            GalleryActivity2.selectedIndex = position;
            adapter.notifyDataSetChanged();
        }
        // activateApp here pairs with deactivateApp in onPause for Facebook app-event tracking.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        // Only request code 1 with RESULT_OK is handled; anything else is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    GalleryActivity2.shouldRefresh = true;
                    GalleryActivity2.selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Handle item selection
        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else {
            // If pos is outside the list, photoFile keeps its earlier value, and when that is null
            // the menu item does nothing.
            int pos = vPager.getCurrentItem();
            if (pos < files.size()) {
                photoFile = files.get(pos);
            }
            if (photoFile != null) {
                if (id == R.id.btn_instagram) {
                    ShareHelper.shareToInstagram(this, photoFile);
                } else if (id == R.id.btn_facebook) {
                    ShareHelper.shareToFacebook(this, photoFile);
                } else if (id == R.id.btn_whatsapp) {
                    ShareHelper.shareToWhatsapp(this, photoFile);
                } else if (id == R.id.btn_twitter) {
                    ShareHelper.shareToTwitter(this, photoFile);
                } else if (id == R.id.btn_share) {
                    ShareHelper.shareGeneric(this, photoFile);
                } else if (id == R.id.btn_messenger) {
                    ShareHelper.shareToMessenger(this, photoFile);
                } else if (id == R.id.btn_set_as) {
                    setAsPhoto();
                } else if (id == R.id.btn_delete) {
                    deletePhoto();
                }
            }
        }
        return true;
    }

    /**
     * Returns at once when there are no files. Ids other than the two editor buttons and the
     * Messenger button go to AppLauncher.launchEditor as the chosen editor, and goOutEditor is set
     * so the next onResume reloads the pages.
     */
    public void onBtnClick(View view) {
        if (files == null || files.size() == 0) {
            return;
        }
        int pos = vPager.getCurrentItem();
        photoFile = files.get(pos);
        if (photoFile != null) {
            int id = view.getId();
            if (id == R.id.btn_editor_shape) {
                shapeEditPhoto();
            } else if (id == R.id.btn_editor_default) {
                editPhoto();
            } else if (id == R.id.messenger_send_btn) {
                ShareHelper.shareToMessenger(this, photoFile);
            } else {
                AppLauncher.launchEditor(this, photoFile, view.getId());
                goOutEditor = true;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // After an edit the action bar gets none of the share, set-as or delete items.
        if (!isAfterEdit) {
            // Inflate the menu; this adds items to the action bar if it is present.
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.activity_photo, menu);
        }
        return true;
    }

    protected void shapeEditPhoto() {
    }

    protected void editPhoto() {
    }

    /**
     * Offers an ACTION_ATTACH_DATA chooser for the file URI; an exception from startActivity is
     * printed and a toast is shown instead.
     */
    private void setAsPhoto() {
        Uri uri = Uri.fromFile(photoFile);
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setDataAndType(uri,"image/jpg");
        intent.putExtra("mimeType", "image/jpg");
        try {
            startActivity(Intent.createChooser(intent, "Set As"));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Instagram not installed on your device.");
        }
    }

    /**
     * The Message bound to this handler is given to ResponseDialogBuilder, and handleMessage
     * treats arg1 as a DialogInterface button. Only BUTTON_POSITIVE deletes; on success the media
     * store is told through AppUtils.notifyFileDeleted, the gallery is flagged to refresh and the
     * activity finishes, while a failed delete leaves everything as it was.
     */
    @SuppressLint("HandlerLeak")
    private void deletePhoto() {
        // Receives the dialog's button choice; deletes the photo on confirmation
        Handler handler = new Handler() {
            @Override
            public void handleMessage (Message response) {
                int action = response.arg1;
                switch (action) {
                    case DialogInterface.BUTTON_POSITIVE:
                        String path = photoFile.getAbsolutePath();
                        if (photoFile.delete()) {
                            AppUtils.notifyFileDeleted(PhotoActivity.this, path,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            GalleryActivity2.shouldRefresh = true;
                            finish();
                        }
                        break;
                }
            }
        };
        Message message = Message.obtain(handler);
        ResponseDialogBuilder alertDialog = new ResponseDialogBuilder(this,
                R.string.title_warning, R.string.str_message_delete,
                android.R.string.cancel, android.R.string.ok, message);
        alertDialog.show();
    }

    /**
     * Also implements OnPageChangeListener with empty callbacks; it is not registered as a
     * listener in this class.
     */
    class PhotoPagerAdapter extends
            FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
        }

        /**
         * Runs for each live fragment on notifyDataSetChanged; it reloads the photo in place and
         * returns the inherited result, POSITION_UNCHANGED, so fragments are kept rather than
         * rebuilt.
         */
        @Override
        public int getItemPosition(Object obj) {
            PhotoFragment fragment = (PhotoFragment) obj;
            fragment.reloadPhoto();
            return super.getItemPosition(obj);
        }

        @Override
        public Fragment getItem(int pos) {
            File file = files.get(pos);
            PhotoFragment fragment = new PhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_PATH", file.getAbsolutePath());
            bundle.putInt("BUNDLE_IN_SAMPLE_SIZE", inSampleSize);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // With isAfterEdit only page 0, files.get(0), exists; with 5 files the count is still
            // 1, and a larger starting position is clamped to 0.
            int count = files.size();
            if (isAfterEdit) {
                count = 1;
            }
            return count;
        }
    }

}
