/*
 * Home screen built on a navigation drawer: init sets up the drawer header and its sections, then
 * asks for write-storage permission, and once it is granted opens the editor for an image handed
 * in by another app. onBtnClick ignores rapid repeat clicks and routes the rest to camera, editor,
 * picker, gallery, template or gift screens; most of these need write permission. Every target
 * activity comes from getActivityClass, keyed by the mode constants below. A remote image URL is
 * downloaded on a background task into a cache file, and onFinish passes that file back through
 * goPhotoEditor as a local path.
 */
package com.velsavex.corephoto;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.URLUtil;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velsavex.corephoto.util.AppLauncher;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.FollowLinks;
import com.velsavex.corephoto.util.IntentUtils;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.view.BaseHomeFragment;
import com.velsavex.corephoto.view.ResponseDialogBuilder;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Home Base Activity
 */
public class HomeBaseActivity2 extends MaterialNavigationDrawer {
    /**
     * Mode keys passed to getActivityClass: editor modes use 10x values, camera modes 20x and
     * other screens 30x.
     */
    protected static final int EDITOR_MODE_DEFAULT = 101;
    protected static final int EDITOR_MODE_SHAPE = 102;
    protected static final int EDITOR_MODE_SQUARE = 103;
    protected static final int EDITOR_MODE_PIP = 104;
    protected static final int EDITOR_MODE_BLENDER = 105;
    protected static final int EDITOR_MODE_CROP = 106;
    protected static final int EDITOR_MODE_FILTERS = 107;

    protected static final int CAMERA_MODE_DEFAULT = 201;
    protected static final int CAMERA_MODE_BLENDER = 202;
    protected static final int CAMERA_MODE_COLLAGE = 203;
    protected static final int CAMERA_MODE_SHAPE = 204;

    protected static final int MODE_MULTI_PHOTO_SELECTOR = 301;
    protected static final int MODE_SPLASH_SCREEN = 302;
    protected static final int MODE_TEMPLATE = 303;
    protected static final int MODE_GALLERY = 304;
    protected static final int MODE_GIFT = 305;
    /**
     * Time in milliseconds of the last click that onBtnClick accepted; it is the basis of the
     * one-second debounce.
     */
    protected long lastClickTime;
    /**
     * Action string that marks a launch by another app in goEditorIfNeed; it is not assigned in
     * this class, and while it is null that branch never matches.
     */
    protected String appAction;
    protected AppEventsLogger logger;
    protected BaseHomeFragment homeFragment;
    protected static final String TAG = "HomeBaseActivity";
    /**
     * Gates the permission-dependent buttons in onBtnClick; it is set in init or in
     * onRequestPermissionsResult.
     */
    protected boolean isWritePermissionGranted;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101;
    /**
     * Loading dialog shown while a URL is downloaded; it is dismissed in onFinish, or at once if
     * the URL is malformed.
     */
    private ProgressDialog progress;

    @Override
    public void init(Bundle savedInstanceState) {
        AppUtils.getInstance(this);

        // The SDK is initialised before the event logger is created from it.
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        logger = AppEventsLogger.newLogger(this);

        this.setDrawerHeaderImage(R.drawable.design);
        setUsername(getString(R.string.app_name));
        // Shows the app's version name in the header's email slot.
        setUserEmail(AppUtils.getPackageInfo(this).versionName);

        // Kept as a field so the recommend button can ask it for a package name; the cast needs
        // createHomeFragment to return a BaseHomeFragment.
        homeFragment = (BaseHomeFragment) createHomeFragment();
        addSection(newSection(getString(R.string.popup_menu_home), R.drawable.icon_home, homeFragment));
        addSection(newSection(getString(R.string.popup_menu_feedback), R.drawable.icon_feedback, new MaterialSectionListener() {
            @Override
            public void onClick(MaterialSection materialSection) {
                FollowLinks.openFeedback(HomeBaseActivity2.this);

            }
        }));
        addSection(newSection(getString(R.string.popup_menu_share), R.drawable.icon_share, new MaterialSectionListener() {
            @Override
            public void onClick(MaterialSection materialSection) {
                FollowLinks.openShare(HomeBaseActivity2.this);
            }
        }));
        addSection(newSection(getString(R.string.popup_menu_instagram), R.drawable.icon_instagram, new MaterialSectionListener() {
            @Override
            public void onClick(MaterialSection materialSection) {
                FollowLinks.openInstagram(HomeBaseActivity2.this);
            }
        }));


        // Write_External_Storage
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // If a rationale should be shown, a dialog explains the request and its OK button asks
            // for the permission; otherwise the system prompt appears at once. Either way the
            // answer arrives in onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                explainPermission();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }

        } else {
            // Permission is already held, so an incoming image intent can be handled right away.
            isWritePermissionGranted = true;
            goEditorIfNeed();
        }

        initAdv();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // An empty result array, as happens when the request is interrupted, is treated as
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isWritePermissionGranted = true;
                    goEditorIfNeed();
                } else {
                    isWritePermissionGranted = false;
                }
                return;
            }
        }
    }

    protected void explainPermission() {
        // Reads the pressed button from arg1 of the message given to the dialog; only the positive
        // button asks for the permission again, and any other value does nothing.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int which = msg.arg1;

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(HomeBaseActivity2.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                , MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                        break;
                    default:
                        break;
                }
            }
        };
        Message msg = Message.obtain(handler);
        ResponseDialogBuilder alertDialog = new ResponseDialogBuilder(this,
                R.string.permission_request, R.string.permission_request_write_external_storage,
                android.R.string.cancel, android.R.string.ok, msg);
        alertDialog.show();
    }

    /**
     * Empty hook, called as the last step of init.
     */
    protected void initAdv() {

    }

    /**
     * Must return a BaseHomeFragment or a subclass of it, because init casts the result.
     */
    protected Fragment createHomeFragment() {
        return new BaseHomeFragment();
    }


    @Override
    public void changeToolbarColor(MaterialSection newSection) {
        super.changeToolbarColor(newSection);
        Toolbar toolbar = this.getToolbar();
        toolbar.setVisibility(View.GONE);
        findViewById(R.id.statusBar).setVisibility(View.GONE);
    }

    /**
     * The process_tv view may be absent from the layout, so both busy-layer methods check for
     * null.
     */
    protected void showBusyLayer() {
        if (findViewById(R.id.process_tv) != null) {
            findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
        }
    }

    protected void hideBusyLayer() {
        if (findViewById(R.id.process_tv) != null) {
            findViewById(R.id.process_tv).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the busy layer shown before the rate, gift or profile screens were opened, once
        // the user comes back.
        hideBusyLayer();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Drops any click that comes less than 1000 ms after the last accepted one, and does not
     * update the timestamp for a dropped click. For example, with the last accepted click at 5000,
     * a click at 5800 (a gap of 800) is ignored and a click at 6000 (a gap of 1000) is accepted.
     */
    public void onBtnClick(final View v) {
        long currentPressedTime = System.currentTimeMillis();
        if (currentPressedTime - lastClickTime < 1000) return;
        lastClickTime = currentPressedTime;

        int id = v.getId();

        // The drawer, rate, gift, profile and recommend buttons work without write permission; the
        // buttons in the isWritePermissionGranted block need it.
        if (id == R.id.btn_home_drawer) {
            if (!isDrawerOpen()) {
                openDrawer();
            }
            logger.logEvent("home_drawer_click");
        } else if (id == R.id.btn_home_rate) {
            showBusyLayer();
            FollowLinks.rateApp(this);
        } else if (id == R.id.btn_home_gift) {
            showBusyLayer();
            goGift();
        } else if (id == R.id.btn_home_instagram) {
            showBusyLayer();
            FollowLinks.openInstagramProfile(this);
        } else if (id == R.id.btn_recommend) {
            // Launches the package named by the home fragment, and does nothing when that name is
            // null.
            String packageName = homeFragment.getPackageName();
            Logger.logDebug(TAG, "packageName:" + packageName);
            if (packageName != null) {
                AppLauncher.launchWithFile(this, null, packageName);
            }
        } else if (isWritePermissionGranted) {
            if (id == R.id.btn_home_camera) {
                goCamera(CAMERA_MODE_DEFAULT);
                logger.logEvent(getString(R.string.log_default_camera));
            } else if (id == R.id.btn_shape_camera) {
                goCamera(CAMERA_MODE_SHAPE);
                logger.logEvent("home_shape_camera_click");
            } else if (id == R.id.btn_blender_camera) {
                goCamera(CAMERA_MODE_BLENDER);
                logger.logEvent("home_blender_camera_click");
            } else if (id == R.id.btn_collage_camera) {
                goCamera(CAMERA_MODE_COLLAGE);
                logger.logEvent("home_collage_camera_click");
            } else if (id == R.id.btn_home_editor) {
                goEditor(EDITOR_MODE_DEFAULT);
                logger.logEvent(getString(R.string.log_default_editor));
            } else if (id == R.id.btn_home_filters) {
                goEditor(EDITOR_MODE_FILTERS);
            } else if (id == R.id.btn_home_crop) {
                goEditor(EDITOR_MODE_CROP);
            } else if (id == R.id.btn_shape_editor) {
                goEditor(EDITOR_MODE_SHAPE);
                logger.logEvent("home_shape_editor_click");
            } else if (id == R.id.btn_home_pip) {
                goEditor(EDITOR_MODE_PIP);
            } else if (id == R.id.btn_home_square) {
                goEditor(EDITOR_MODE_SQUARE);
            } else if (id == R.id.btn_home_collage) {
                // The collage picker accepts between 1 and 10 photos.
                goPickMultiplePhotos();
            } else if (id == R.id.btn_blender_editor) {
                goBlenderEditor();
                logger.logEvent("home_blender_editor_click");
            } else if (id == R.id.btn_home_template) {
                goTemplates();
                logger.logEvent("home_template_click");
            } else if (id == R.id.btn_home_more) {
                goGallery();
                logger.logEvent("home_gallery_click");
            }
        } else {
            // Any id not matched above, when permission is missing, shows the rationale dialog
            // again.
            explainPermission();
        }

    }

    /**
     * Returns null here; every navigation method builds its Intent from this value, so a subclass
     * must map each mode constant to an activity class.
     */
    protected Class<?> getActivityClass(int mode) {return null;}

    /**
     * Runs only after write permission is known to be granted, from init or from the permission
     * callback, because both branches open files.
     */
    private void goEditorIfNeed() {
        Intent intent = getIntent();
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            //当第三方应用打开时
            if (action.equals(appAction)) {
                // A launch by another app carries the file path in the INTENT_FILE entry of the
                // INTENT_BUNDLE bundle extra.
                Bundle bundel = intent.getBundleExtra("INTENT_BUNDLE");
                if (bundel != null) {
                    String path = bundel.getString("INTENT_FILE");
                    goPhotoEditorForOtherApp(path);
                }
            } else if (Intent.ACTION_SEND.equals(action) || Intent.ACTION_EDIT.equals(action)
                    || Intent.ACTION_VIEW.equals(action)) {
                // SEND, EDIT and VIEW intents are resolved to a path, which may be a URL or a
                // local file; goPhotoEditor handles both.
                String path = IntentUtils.getPathFromIntent(this, getIntent());
                goPhotoEditor(path);
            }
        }
    }

    /**
     * A null path does nothing. A valid URL is downloaded first, and a local path must exist
     * before the default editor opens with a new output file.
     */
    protected void goPhotoEditor(String path) {
        if (path != null) {
            if (URLUtil.isValidUrl(path)) {
                progress = ProgressDialog.show(this, getString(R.string.app_name), getString(R.string.loading), true);

                try {
                    // The download result comes back through onFinish, which calls this method
                    // again with the cache file path, so the second call takes the local-file
                    // branch.
                    new DownloadTask(this).execute(new URL(path));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    progress.dismiss();
                }
            } else {
                File file = new File(path);
                if (file.exists()) {
                    Class<?> activity = getActivityClass(EDITOR_MODE_DEFAULT);
                    Intent intent = new Intent(this, activity);
                    intent.putExtra("INTENT_PATHS", new String[]{path});
                    // The output is a new file in the app's root folder, named with a formatted
                    // timestamp and ending in .jpg.
                    intent.putExtra("INTENT_OUT_PATH", new File(AppUtils.getInstance().getRootFolder(), AppUtils.formatTimestamp() + ".jpg").getAbsolutePath());
                    startActivity(intent);
                } else {
                    AppUtils.showToast(this, "File not exists:" + path);
                }
            }
        }
    }

    /**
     * Holds the activity only through a WeakReference, so the running download keeps no strong
     * reference to it.
     */
    static class DownloadTask extends AsyncTask<URL, Void, Boolean> {
        private WeakReference<HomeBaseActivity2> activityRef;

        DownloadTask(HomeBaseActivity2 activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(URL... params) {
            Boolean isSuccess = false;
            InputStream input = null;
            try {
                // The input stream is opened before the activity check and is closed in the
                // finally block whichever way the copy ends.
                input = params[0].openStream();
                if (activityRef.get() != null) {
                    // Uses one fixed cache file name, so each download overwrites the previous
                    // one; onFinish reads the same name.
                    File file = new File(activityRef.get().getCacheDir() + "/.online_temp.jpg");

                    OutputStream output = new FileOutputStream(file);

                    byte data[] = new byte[50 * 1024];
                    int count;
                    // Copies in chunks of up to 50 KB until read returns -1, the end of the
                    // stream.
                    while ((count = input.read(data, 0, data.length)) >= 0) {
                        output.write(data, 0, count);
                    }

                    output.close();
                    // Success needs the activity to be alive when the copy starts and the copy to
                    // finish; any exception leaves the result false.
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            notifyFinished(isSuccess);
        }

        /**
         * Runs on the main thread through onPostExecute, and is skipped if the activity has
         * already been collected.
         */
        protected void notifyFinished(Boolean isSuccess) {
            // the activity may have been destroyed while downloading
            HomeBaseActivity2 activity = activityRef.get();
            if (activity != null) {
                activity.onFinish(isSuccess);
            }
        }
    }

    /**
     * Dismisses the loading dialog first; on failure nothing else happens, so the user stays on
     * the home screen.
     */
    public void onFinish(boolean isSuccess) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }

        if (isSuccess) {
            File file = new File(getCacheDir() + "/.online_temp.jpg");
            goPhotoEditor(file.getAbsolutePath());
        }
    }

    /**
     * Opens the editor with the same file as both input and output, so an edit replaces the given
     * file. INTENT_DONE_TO_FINISH is set, and this screen closes after the launch. Files that do
     * not exist, or that lie inside the app's data directory, are ignored.
     */
    protected void goPhotoEditorForOtherApp(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists() && !isInsideAppDataDir(file)) {
                Class<?> activity = getActivityClass(EDITOR_MODE_DEFAULT);
                Intent intent = new Intent(this, activity);
                intent.putExtra("INTENT_PATHS", new String[]{path});
                intent.putExtra("INTENT_OUT_PATH", file.getAbsolutePath());
                intent.putExtra("INTENT_DONE_TO_FINISH", true);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." parts and symbolic links. With a data
     * directory of /d/app, /d/app/files/x.jpg is inside and /d/app2/x.jpg is not, because the
     * separator is appended before the prefix check. An IOException counts as inside, so such a
     * file is rejected.
     */
    private boolean isInsideAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }


    /**
     * Opens the splash screen and passes the chosen camera class in the SplashScreen extra.
     */
    private void goCamera(int mode) {
        Class<?> activity = getActivityClass(mode);
        Intent intent = new Intent(this, getActivityClass(MODE_SPLASH_SCREEN));
        intent.putExtra("SplashScreen", activity);
        startActivity(intent);
    }

    /**
     * Opens the photo selector with the plain ACTION_PICK action and the target editor class as
     * ACTION_FORWARD_ACTIVITY. In MultiPhotoSelectorActivity, an action without
     * ACTION_MULTIPLE_PICK takes the single-photo branch.
     */
    private void goEditor(int mode) {
        Class<?> activity = getActivityClass(mode);
        Intent intent = new Intent(this, getActivityClass(MODE_MULTI_PHOTO_SELECTOR));
        intent.setAction("ACTION_PICK");
        intent.putExtra("ACTION_FORWARD_ACTIVITY", activity);
        startActivity(intent);
    }

    /**
     * Gives no forward activity, so MultiPhotoSelectorActivity returns the chosen paths with
     * setResult; its action contains ACTION_MULTIPLE_PICK, which selects the multi-photo branch
     * there.
     */
    private void goPickMultiplePhotos() {
        Intent intent = new Intent(this, getActivityClass(MODE_MULTI_PHOTO_SELECTOR));
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 10);
        intent.setAction("ACTION_MULTIPLE_PICK_FOR_COLLAGE");
        startActivity(intent);
    }

    /**
     * Picks one or two photos and forwards them to the blender editor class.
     */
    protected void goBlenderEditor() {
        Intent intent = new Intent(this, getActivityClass(MODE_MULTI_PHOTO_SELECTOR));
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        intent.putExtra("INTENT_MULTIPLE_PICK_MAX_NUM", 2);
        intent.putExtra("ACTION_FORWARD_ACTIVITY", getActivityClass(EDITOR_MODE_BLENDER));
        intent.setAction("ACTION_MULTIPLE_PICK");
        startActivity(intent);
    }

    private void goGallery() {
        Intent intent = new Intent(this, getActivityClass(MODE_GALLERY));
        startActivity(intent);
    }

    private void goTemplates() {
        Intent intent = new Intent(this, getActivityClass(MODE_TEMPLATE));
        startActivity(intent);
    }

    private void goGift() {
        Intent intent = new Intent(this, getActivityClass(MODE_GIFT));
        startActivity(intent);
    }

}
