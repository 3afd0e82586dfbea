/*
 * Plays one video file and offers actions on it: share through a chooser, a toolbar share provider
 * or Instagram, rename, delete, or hand the file back for an editor. onCreate reads the file from
 * the extras and builds the player and two reusable dialogs, and onResume starts playback or
 * closes when there is no file. Rename and delete set BaseGalleryActivity.shouldRefresh and
 * finish. The editor buttons instead finish with RESULT_OK and an intent that
 * BaseGalleryActivity.onActivityResult reads. Facebook app events are activated in onResume and
 * deactivated in onPause.
 */
package com.velsavex.corevideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.VideoView;

import com.facebook.appevents.AppEventsLogger;
import com.velsavex.corephoto.util.AppUtils;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Plays the video file passed as "INTENT_FILE" and lets the user share, rename or delete it. The
 * editor buttons send the file back to the caller together with an editor type.
 */
public class BaseVideoPlayerActivity extends AppCompatActivity {

    /**
     * The file on show, which every action works on; rename and delete end the activity rather
     * than update this field.
     */
    private File curFile;
    private VideoView vv;
    /**
     * Both builders are made once in onCreate and shown again on each use.
     */
    private AlertDialog.Builder removeDialog;
    private AlertDialog.Builder renameDialog;
    /**
     * Recreated by renameFile before each rename dialog, and read by that dialog's OK button.
     */
    private EditText renameEt;
    /**
     * Read from INTENT_IS_AFTER_EDIT, default false, and kept for subclasses.
     */
    protected boolean isAfterEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        AppUtils.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar serves as the action bar, which holds the options menu and the up arrow.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The intent must carry extras, or getExtras() returns null and this line throws. If
        // "INTENT_FILE" is missing, curFile stays null and onResume closes the activity.
        curFile = (File) getIntent().getExtras().getSerializable("INTENT_FILE");
        isAfterEdit = getIntent().getExtras().getBoolean("INTENT_IS_AFTER_EDIT", false);

        vv = (VideoView) findViewById(R.id.local_vv);

        MediaController mc = new MediaController(this){
        };

        // The controller and the view are linked both ways: the controller drives the view, and
        // the view brings up the controller when touched.
        mc.setMediaPlayer(vv);

        vv.setMediaController(mc);

        // The button listeners read curFile when pressed, not when built, so they act on the
        // current file.
        removeDialog = new AlertDialog.Builder(this);
        removeDialog.setTitle(R.string.menu_remove);
        removeDialog.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (curFile != null) {
                            // The path is saved first so it can still be passed to
                            // notifyFileDeleted after the file is gone.
                            String path = curFile.getAbsolutePath();
                            // The media store is notified and the list is flagged for refresh only
                            // when the delete succeeds. On failure the dialog closes and the
                            // player stays open.
                            if (curFile.delete()) {
                                AppUtils.notifyFileDeleted(BaseVideoPlayerActivity.this, path, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                                BaseGalleryActivity.shouldRefresh = true;
                                finish();
                            }
                        }
                    }
                });

        removeDialog.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        // RENAME DIALOG
        renameDialog = new AlertDialog.Builder(this);
        renameDialog.setTitle(R.string.menu_rename);
        renameDialog.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // renameEt is the field made by the latest renameFile call.
                        String newName = renameEt.getText().toString();
                        // An empty name is refused with a toast. The new file keeps the same
                        // parent directory, so the name cannot move it elsewhere.
                        if (newName != null && !"".equals(newName)) {
                            // For example, "clip.mp4" renamed to "trip.mp4" becomes trip.mp4 in
                            // the same folder; the extension is whatever the user typed.
                            File newFile = new File(curFile.getParentFile(), newName);
                            // An existing file is never overwritten. If renameTo fails, no message
                            // is shown and the activity stays open.
                            if (!newFile.exists()) {
                                if (curFile.renameTo(newFile)) {
                                    BaseGalleryActivity.shouldRefresh = true;
                                    finish();
                                }
                            } else {
                                AppUtils.showToast(BaseVideoPlayerActivity.this, getString(R.string.error_filename_exists));
                            }
                        } else {
                            AppUtils.showToast(BaseVideoPlayerActivity.this, getString(R.string.error_filename_empty));
                        }
                    }
                });

        renameDialog.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        // Forces the overflow menu button to show on devices with a hardware menu key. If the
        // reflection fails for any reason, the default menu behaviour is kept.
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // Ignore
        }

        // Runs last, once the player and the dialogs exist.
        initAdv();
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    protected void initAdv() {
        ;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activateApp in onResume, so each foreground span is opened and closed.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        // The path is set again on every resume, so playback restarts from the beginning each
        // time.
        if (curFile != null) {
            vv.setVideoPath(curFile.getAbsolutePath());
            vv.start();
        } else {
            // With no file there is nothing to play, so the screen closes at once.
            finish();
        }
    }


    /**
     * Both editor buttons return the same file; only the editor type differs: 101 for square
     * video, 102 for video collage.
     */
    public void onBtnClick(View pView) {
        // Any other clicked id is ignored, and sharing leaves the player open.
        int clickId = pView.getId();
        if (clickId == R.id.btn_share) {
            shareVideo();
        } else if (clickId == R.id.btn_editor_squarevideo) {
            Intent intent = new Intent();
            // The File travels as a Serializable extra; BaseGalleryActivity reads it when the
            // request code is REQ_PLAYER.
            intent.putExtra("INTENT_FILE", curFile);
            intent.putExtra("INTENT_EDITOR_TYPE", 101);
            setResult(RESULT_OK, intent);
            finish();
        } else if (clickId == R.id.btn_editor_videocollage) {
            Intent intent = new Intent();
            intent.putExtra("INTENT_FILE", curFile);
            intent.putExtra("INTENT_EDITOR_TYPE", 102);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        // The share item is driven by its action provider, while the Instagram, remove and rename
        // items are handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.activity_video_player, menu);
        // Removes the Instagram item when that app is not installed, so it never opens a share
        // target that cannot be reached.
        if (!AppUtils.isPackageInstalled("com.instagram.android", this)) {
            menu.removeItem(R.id.menu_instagram);
        }

        // Failures while wiring the share provider are only logged. The menu is still shown, just
        // without a share intent.
        try {
            MenuItem shareMi = menu.findItem(R.id.menu_share);
            ShareActionProvider sap = (ShareActionProvider) MenuItemCompat.getActionProvider(shareMi);
            if (sap != null) {
                // The provider gets a video/mp4 send intent with the file Uri, the same one
                // shareVideo builds but without its text.
                Uri uri = Uri.fromFile(curFile);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                sap.setShareIntent(shareIntent);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();

        // The up arrow closes the player without setting a result, so a caller waiting for one
        // sees RESULT_CANCELED.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menu_instagram) {
            shareToInstagram();
        } else if (id == R.id.menu_remove) {
            // Remove and rename only open their dialogs when there is a file to act on.
            if (curFile != null) {
                removeFile();
            }
        } else if (id == R.id.menu_rename) {
            if (curFile != null) {
                renameFile();
            }
        }

        // Handled items also fall through to the superclass, whose return value is passed back.
        return super.onOptionsItemSelected(menuItem);
    }

    private void renameFile() {
        renameEt = new EditText(this);
        // The field is prefilled with the current name, extension included, and a new field is
        // created for each dialog.
        renameEt.setText(curFile.getName());
        // setView on the reused builder replaces the field from the previous rename.
        renameDialog.setView(renameEt);
        renameDialog.show();
    }

    private void removeFile() {
        // The message is set each time the dialog opens, so it names the file as it is now.
        removeDialog.setMessage(getString(R.string.str_confirm_to_remove, curFile.getName()));
        removeDialog.show();
    }

    /**
     * Reached only from the Instagram menu item, which onCreateOptionsMenu removes when that app
     * is absent.
     */
    private void shareToInstagram() {
        Uri uri = Uri.fromFile(curFile);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("video/*");
        i.putExtra(Intent.EXTRA_STREAM, uri);
        // setPackage sends the share straight to Instagram without a chooser.
        i.setPackage("com.instagram.android");
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.instagram_tag));
        // If the Instagram activity cannot be started, the error is only logged.
        try {
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareVideo() {
        try {
            // Unlike shareToInstagram, this goes through a chooser and names the type video/mp4;
            // the same tag string is added as text.
            Uri uri = Uri.fromFile(curFile);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/mp4");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.instagram_tag));
            // Any failure, including no app able to receive the share, is only logged.
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
