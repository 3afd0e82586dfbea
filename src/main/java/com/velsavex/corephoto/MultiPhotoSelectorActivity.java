/*
 * Hosts a photo-picking fragment, set up from intent extras: the action, the minimum and maximum
 * counts, an optional folder and an optional activity to forward to. When the fragment reports OK,
 * each chosen image id becomes a file path on the launching intent. That intent is then either
 * started for a result against the forward activity or returned to the caller. The back and home
 * buttons first ask the fragment to step back toward its top level, and close the screen only when
 * it is already there.
 */
package com.velsavex.corephoto;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.IntentUtils;
import com.velsavex.corephoto.view.selector.MultiPhotoSelectorFragment;
import com.velsavex.corephoto.view.selector.model.ImageModel;

import java.util.List;

public class MultiPhotoSelectorActivity extends AppCompatActivity implements
        MultiPhotoSelectorFragment.OnOkClickListener {
    /**
     * Request code used when the chosen paths are forwarded to another activity.
     */
    protected static final int REQ_PHOTO_EDITOR = 101;
    protected int minNumOfSelected;
    protected int maxNumOfSelected;
    protected Class<?> forwardActivity;
    private String specificPath;
    private String action;
    protected MultiPhotoSelectorFragment fragment;
    protected AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_photo_selector);
        AppUtils.getInstance(this);

        FacebookSdk.sdkInitialize(this.getApplicationContext());
        logger = AppEventsLogger.newLogger(this);

        Intent intent = getIntent();
        action = intent.getAction();
        // A missing action is treated as a multi-photo pick.
        if (action == null) {
            action = "ACTION_MULTIPLE_PICK";
        }

        // With no extras, the counts default to 0 and 10, with no folder and no forward activity.
        if (intent.getExtras() != null) {
            minNumOfSelected = intent.getIntExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 0);
            maxNumOfSelected = intent.getIntExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 10);
            specificPath = intent.getStringExtra("ACTION_SPECIFIC_FOLDER");
            forwardActivity = (Class<?>) intent.getSerializableExtra("ACTION_FORWARD_ACTIVITY");
        } else {
            minNumOfSelected = 0;
            maxNumOfSelected = 10;
        }

        Bundle bundle = new Bundle();
        // The bundle is filled before the fragment is created from it, so an override of
        // populateBundle can add arguments.
        populateBundle(bundle);
        createFragment(bundle);

        getFragmentManager().beginTransaction().add(R.id.fragment_fl, fragment).commit();
    }


    protected void populateBundle(Bundle bundle) {
        // Only the maximum reaches the fragment; the minimum is checked in onOkClick.
        bundle.putInt("EXTRA_MAX_COUNT", maxNumOfSelected);
        bundle.putString("EXTRA_ACTION", action);
        // An empty folder string is treated the same as no folder.
        if (specificPath != null && !"".equals(specificPath)) {
            bundle.putString("EXTRA_SPECIFIC_PATH", specificPath);
        }
    }

    protected void createFragment(Bundle bundle) {
        fragment = (MultiPhotoSelectorFragment) Fragment.instantiate(this,
                MultiPhotoSelectorFragment.class.getName(), bundle);
    }

    public void onCollageBtnClick(final View v) {

    }

    @Override
    public void onOkClick(List<ImageModel> list) {
        // Reuses the launching intent, so the caller's extras travel on to the forward activity or
        // back as the result.
        Intent intent = getIntent();
        // The contains check matches both ACTION_MULTIPLE_PICK and
        // ACTION_MULTIPLE_PICK_FOR_COLLAGE.
        if (action.contains("ACTION_MULTIPLE_PICK")) {
            String[] allPaths = new String[list.size()];
            int index = 0;
            for (ImageModel imageModel : list) {
                Uri uri = getUriFromId(imageModel);
                // A path that cannot be resolved is stored as null in the array.
                String path = IntentUtils.getPathFromUri(this, uri);
                allPaths[index++] = path;
            }

            // The check uses the selection size; for example, a minimum of 1 with an empty
            // selection shows the toast and keeps the picker open.
            if (allPaths.length < minNumOfSelected) {
                AppUtils.showToast(this, getString(R.string.str_min_selected_photos, minNumOfSelected));
                return;
            }

            intent.putExtra("INTENT_PATHS", allPaths);
        } else {
            // Single mode acts only on exactly one image; with zero or several, or when the path
            // is null, no INTENT_PATHS extra is added, but the intent is still forwarded or
            // returned.
            if (list.size() == 1) {
                Uri uri = getUriFromId(list.get(0));
                String path = IntentUtils.getPathFromUri(this, uri);
                if (path != null) {
                    String[] allPaths = new String[]{path};
                    intent.putExtra("INTENT_PATHS", allPaths);
                }
                list.clear();
            }
        }

        if (forwardActivity != null) {
            intent.setClass(this, forwardActivity);
            startActivityForResult(intent, REQ_PHOTO_EDITOR);
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    protected Uri getUriFromId(ImageModel imageModel) {
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageModel.id));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_PHOTO_EDITOR:
                    // The editor can close this picker too by returning INTENT_DONE_TO_FINISH set
                    // to true.
                    if (data != null && data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the picker was opened on a specific folder, the fragment is asked to step back on
        // every resume, and the result is ignored.
        if (specificPath != null) {
            fragment.backToHome();
        }
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        AppEventsLogger.deactivateApp(this);

        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // A true result means the fragment is already at its top level, so the screen closes;
            // otherwise the fragment stepped back and the title is reset.
            if (fragment.backToHome()) {
                finish();
            } else {
                setTitle(R.string.app_name);
            }
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        if (fragment.backToHome()) {
            super.onBackPressed();
        } else {
            setTitle(R.string.app_name);
        }
    }
}
