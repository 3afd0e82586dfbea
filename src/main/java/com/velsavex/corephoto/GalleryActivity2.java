/*
 * Lists the image files of the app's root folder in a two-column grid and leaves the real work to
 * subclasses through empty hook methods such as getBaseAdapter, onGridSizeFixed, goPhotoActivity
 * and goCollageActivity. onCreate loads the file list, waits for the first layout to compute the
 * cell size, and wires item clicks to goPhotoActivity. When the collage screen is opened the
 * static shouldRefresh flag is set, and onResume then reloads the list and notifies the adapter.
 */
package com.velsavex.corephoto;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.appevents.AppEventsLogger;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppLauncher;
import com.velsavex.corephoto.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity2 extends AppCompatActivity {
    protected static final String TAG = "FragmentActivity";

    /**
     * Static, so it outlives this instance; it starts false, only the collage menu item sets it,
     * and nothing here resets it, so from then on every onResume reloads the files.
     */
    public static boolean shouldRefresh = false;
    public static int selectedIndex = 0;
    protected BaseAdapter gridAdapter;
    protected GridView photoGv;
    /**
     * Typed as Object so the list may carry entries other than File; populateFiles fills it with
     * files only.
     */
    protected List<Object> filesWithAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Called with the activity before populateFiles, which relies on the no-argument
        // AppUtils.getInstance().
        AppUtils.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        filesWithAd = new ArrayList<>();
        populateFiles();


        photoGv = (GridView) findViewById(R.id.photo_gv);
        gridAdapter = getBaseAdapter();


        // Two columns: item size is known only once the grid has been laid out
        photoGv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                int columnSpace = getResources().getDimensionPixelOffset(R.dimen.space_size);
                int width = photoGv.getWidth();
                // One gap is taken out before halving; for example, a width of 1080 with a 12 px
                // gap gives (1080 - 12) / 2 = 534.
                int itemSize = (width - columnSpace) / 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself so onGridSizeFixed runs once; the older
                    // removeGlobalOnLayoutListener name serves API levels below Jelly Bean.
                    photoGv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    photoGv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                onGridSizeFixed(itemSize);
            }
        });

        photoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                goPhotoActivity(pos, false);
            }
        });

        initAdv();
    }
    protected void onGridSizeFixed(int itemSize) {

    }

    protected void initAdv(){

    }

    @Override
    protected void onPause() {
        super.onPause();
        // App events logging is switched off here and back on in onResume.
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Returns null by default; subclasses must return a real adapter, since onResume calls
     * notifyDataSetChanged on it whenever shouldRefresh is set.
     */
    protected BaseAdapter getBaseAdapter() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);

        Logger.logDebug(TAG, "onResume() shouldRefresh:" + shouldRefresh);

        if (shouldRefresh) {
            populateFiles();
            gridAdapter.notifyDataSetChanged();
        }
    }


    protected void populateFiles() {
        // Cleared first so a refresh replaces the list instead of appending to it; a null result
        // from listFilesSorted leaves the list empty.
        filesWithAd.clear();
        List<File> files = AppUtils.listFilesSorted(AppUtils.getInstance().getRootFolder(), getFileType());
        if (files != null) {
            for (File file : files) {
                filesWithAd.add(file);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void goPhotoActivity(int position, boolean isAfterEdit) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when at least one file was found.
        if (filesWithAd != null && filesWithAd.size() > 0) {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.activity_gallery, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.menu_slideshow) {
            AppLauncher.launchWithFile(this, AppUtils.getInstance().getRootFolder(), "com.velsavex.photoslideshow");
        } else if (itemId == R.id.menu_collage) {
            // Set before leaving so the grid reloads when this screen resumes after the collage
            // screen.
            shouldRefresh = true;
            goCollageActivity();
        }
        return true;
    }

    protected void goCollageActivity() {

    }


    /**
     * Extension passed with the root folder to AppUtils.listFilesSorted; subclasses can override
     * it.
     */
    protected String getFileType() {
        return ".jpg";
    }

}
