/*
 * Editor screen built on the base activity of the same simple name, which is why the superclass is
 * written fully qualified. It installs an EditorHelper and asks before discarding unsaved work on
 * back. It also feeds paths returned from child screens into the helper, casting helper to
 * EditorHelper each time.
 */
package com.velsavex.corephoto;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velsavex.corephoto.editor.photogrid.EditorHelper;
import com.velsavex.corephoto.view.ResponseDialogBuilder;

public class EditorActivity extends com.velsavex.corephoto.activity.EditorActivity {
    /**
     * Matched in onActivityResult; the result carries one edited image path under INTENT_OUT_PATH.
     */
    public final static int PHOTO_EDIT_REQUEST = 2001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onBackPressed() {
        // Leaving is considered only when the helper reports true; an empty screen or an already
        // saved image exits at once, and anything else goes through the confirmation dialog.
        if (helper.onBackPressed()) {
            boolean isScreenEmpty = ((EditorHelper) helper).isScreenEmpty();
            boolean isImageSaved = helper.isImageSaved();
            if (isScreenEmpty || isImageSaved) {
                finish();
            } else {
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
                // Message.obtain binds the message to the handler above, so the dialog's reply
                // reaches handleMessage with the clicked button in arg1; only BUTTON_POSITIVE
                // finishes.
                Message answerMsg = Message.obtain(handler);
                ResponseDialogBuilder alertDialog = new ResponseDialogBuilder(this, com.velsavex.corephoto.R.string.title_warning, com.velsavex.corephoto.R.string.str_quit_without_saving,
                        android.R.string.cancel, android.R.string.ok, answerMsg);
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results fall through silently, without reaching
        // super.onActivityResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_EDIT_REQUEST:
                    String path = data.getStringExtra("INTENT_OUT_PATH");
                    ((EditorHelper) helper).changeImage(path);
                    break;
                // Request 1003 returns several paths at once, handed to fillEmptyOverlays to fill
                // the helper's empty slots.
                case 1003:
                    String[] paths = data.getStringArrayExtra("INTENT_PATHS");
                    ((EditorHelper) helper).fillEmptyOverlays(paths);
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    protected void initHelper() {
        helper = new EditorHelper(this);
        baseHelper = helper;
    }
}
