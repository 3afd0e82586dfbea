/*
 * Adds a cover-photo flow to the video home screen. Once write permission is granted, the cover
 * edit button opens a dialog that either picks a new photo or, when a cover already exists,
 * deletes it. A single picked photo goes to the cover editor with the home fragment's
 * width-to-height ratio, and the editor writes its output to a hidden .cover.jpg in the app's
 * files directory. When the editor returns, or after a reset, the home fragment's pages are
 * refreshed. Each init also bumps an open counter kept in preferences.
 */
package com.velsavex.corevideo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velsavex.corephoto.util.PrefsManager;
import com.velsavex.corephoto.view.HomeCoverFragment;
import com.velsavex.corephoto.view.ResponseDialogBuilder;

import java.io.File;

public class CoverHomeActivity extends VideoHomeActivity {
    /**
     * This value is a key for getActivityClass, while REQ_FOR_PICK is a request code, so the two
     * never meet even though both are 10001.
     */
    protected static final int MODE_COVER_EDITOR = 10001;

    protected static final int REQ_FOR_PICK = 10001;
    protected static final int REQ_FOR_EDIT = 10002;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing counter reads as 0, so the first init stores 1, the second stores 2, and so
        // on.
        int numOfOpened = PrefsManager.peekInstance().getInt("PREF_NUM_OF_OPENED", 0);
        PrefsManager.peekInstance().putInt("PREF_NUM_OF_OPENED", (numOfOpened + 1));
    }

    @Override
    protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        if (pRequestCode == REQ_FOR_PICK) {
            if (pResultCode == RESULT_OK && pData != null) {
                String[] paths = pData.getStringArrayExtra("INTENT_PATHS");
                // The 16:9 default, about 1.78, is kept only when homeFragment is null; otherwise
                // the fragment's own ratio replaces it.
                float ratio = 16f / 9;
                // Only a pick of exactly one path goes on to the editor; a null array, an empty
                // one or several paths are ignored.
                if (paths != null && paths.length == 1) {
                    if (homeFragment != null) {
                        ratio = ((HomeCoverFragment) homeFragment).getWhRatio();
                    }
                    goEditCoverPhoto(paths[0], ratio);
                }
            }
        } else if (pRequestCode == REQ_FOR_EDIT) {
            ((HomeCoverFragment) homeFragment).refreshPages();
        } else {
            // Request codes other than the two cover ones are handled by the parent screen.
            super.onActivityResult(pRequestCode, pResultCode, pData);
        }
    }

    @Override
    protected Fragment createHomeFragment(){
        return new HomeCoverFragment();
    }

    @Override
    public void onBtnClick(View pView) {
        int id = pView.getId();
        // The cover button needs write permission because the edit writes a file; without it only
        // the permission explanation is shown.
        if (id == R.id.cover_edit_ib) {
            if (!isWritePermissionGranted) {
                explainPermission();
            } else {
                editCoverPhoto();
            }
        } else {
            super.onBtnClick(pView);
        }
    }

    private void editCoverPhoto() {
        // Whether the stored cover file exists decides which dialog is shown, and so whether a
        // reset is offered at all.
        File f = new File(getFilesDir(), ".cover.jpg");
        if (f.exists()) {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    // The switch treats arg1 as a DialogInterface button constant: positive picks
                    // a new photo and negative deletes the stored cover.
                    int which = message.arg1;
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            goPickCoverPhoto();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            resetCoverPhoto();
                            break;
                        default:
                            break;
                    }
                }
            };
            Message message = Message.obtain(handler);
            // Both the reset and change labels are passed here, and the handler above maps each
            // button to its action.
            ResponseDialogBuilder alertDialog = new ResponseDialogBuilder(this, R.string.title_change_cover,
                    R.string.content_change_or_reset_cover, R.string.cover_reset, R.string.cover_change, message);
            alertDialog.show();
        } else {
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    int which = message.arg1;
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            goPickCoverPhoto();
                            break;
                        default:
                            break;
                    }
                }
            };
            // With no stored cover there is nothing to reset, so only the positive button acts and
            // cancel falls to the default case.
            Message message = Message.obtain(handler);
            ResponseDialogBuilder alertDialog = new ResponseDialogBuilder(this, R.string.title_change_cover,
                    R.string.content_change_cover, android.R.string.cancel, R.string.cover_change, message);
            alertDialog.show();
        }
    }

    private void resetCoverPhoto() {
        File f = new File(getFilesDir(), ".cover.jpg");
        // The delete is tried only if the file exists, and the pages are refreshed only when the
        // delete succeeds.
        if (f.exists() && f.delete()) {
            ((HomeCoverFragment) homeFragment).refreshPages();
        }
    }

    private void goPickCoverPhoto() {
        Intent intent = new Intent(this, getActivityClass(MODE_MULTI_PHOTO_SELECTOR));
        intent.setAction("ACTION_PICK");
        // The picker must return at least one photo; onActivityResult then goes on only if exactly
        // one came back.
        intent.putExtra("INTENT_MULTIPLE_PICK_MIN_NUM", 1);
        startActivityForResult(intent, REQ_FOR_PICK);
    }

    private void goEditCoverPhoto(String pPath, float ratio) {
        // The output path is fixed, so each edit overwrites the previous cover, and editCoverPhoto
        // checks this same file.
        File f = new File(getFilesDir(), ".cover.jpg");
        Intent intent = new Intent(this, getActivityClass(MODE_COVER_EDITOR));
        intent.putExtra("INTENT_PATHS", new String[]{pPath});
        intent.putExtra("INTENT_OUT_PATH", f.getAbsolutePath());
        intent.putExtra("INTENT_EDITOR_RATIO", ratio);
        intent.putExtra("INTENT_DONE_TO_FINISH", true);
        startActivityForResult(intent, REQ_FOR_EDIT);
    }
}
