/*
 * Hosts the collage editor. initHelper installs a CollageEditor as the shared helper.
 * onBackPressed asks for confirmation before leaving work that is neither empty nor saved, and
 * onActivityResult routes image paths returned by child screens into that editor. Both the back
 * path and the result path cast helper to CollageEditor, so they depend on initHelper having
 * installed one.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.velsavex.corephoto.activity.EditorActivity;
import com.velsavex.corephoto.editor.photogrid.CollageEditor;
import com.velsavex.corephoto.view.ResponseDialogBuilder;

public class CameraActivity extends EditorActivity {
    /**
     * Request code for the single-photo edit screen; its result carries one path under
     * INTENT_OUT_PATH.
     */
    public final static int PHOTO_EDIT_REQUEST = 2001;

    @Override
    protected void initHelper() {
        helper = new CollageEditor(this);
        // Both fields get the same object, so base-class code that reads either one drives this
        // editor.
        baseHelper = helper;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onBackPressed() {
        // The activity acts only when the helper's onBackPressed returns true; super.onBackPressed
        // is never called here, so leaving happens only through finish().
        if (helper.onBackPressed()) {
            boolean isEmpty = ((CollageEditor)helper).isEmpty();
            boolean isImageSaved = helper.isImageSaved();
            if (isEmpty || isImageSaved) {
                finish();
            } else {
                // The dialog is handed a message targeted at this handler; arg1 carries the
                // pressed button, and only BUTTON_POSITIVE closes the activity, while any other
                // value keeps the user in the editor.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        int actionId = msg.arg1;
                        switch (actionId) {
                            case DialogInterface.BUTTON_POSITIVE:
                                finish();
                                break;
                            default:
                                break;
                        }

                    }
                };
                Message answerMsg = Message.obtain(handler);
                ResponseDialogBuilder alertDialog = new ResponseDialogBuilder(this, com.velsavex.corephoto.R.string.title_warning, com.velsavex.corephoto.R.string.str_quit_without_saving,
                        android.R.string.cancel, android.R.string.ok, answerMsg);
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped here and never reach super.onActivityResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_EDIT_REQUEST:
                    String path = data.getStringExtra("INTENT_OUT_PATH");
                    ((CollageEditor)helper).changeImage(path);
                    break;
                // Request 1003 returns an array of paths under INTENT_PATHS, which
                // fillEmptyOverlays places into the collage's empty slots.
                case 1003:
                    String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                    ((CollageEditor)helper).fillEmptyOverlays(paths);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }


    public void dismissViewModal() {
        helper.dismissViewModal();
    }

}
