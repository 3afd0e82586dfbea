/*
 * Editor screen that inflates the editor layout and installs a BaseEditorHelper2 as the helper the
 * base class forwards to. It routes the D-pad centre key to the helper and asks before leaving an
 * unsaved image. Pictures returned by the camera, gallery and crop screens are fed back into the
 * helper, and other request codes go to the base class. The helper's own onResume runs after the
 * base resume, and its onPause runs before the base pause.
 */
package com.velsavex.corephoto.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.camera.ui.BaseEditorHelper2;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.view.ResponseDialogBuilder;

public class EditorActivity extends BaseEditorAndCameraActivity {
    // Requests
    public static final int CAMERA_PIC_REQUEST = 1001;
    public static final int GALLERY_PIC_REQUEST = 1002;
    public static final int GALLERY_PIC_MULTIPLE_REQUEST = 1003;
    public static final int CROP_PIC_REQUEST = 2001;

    /**
     * Same object as baseHelper, typed so editor-specific methods can be called.
     */
    protected BaseEditorHelper2 helper;

    @Override
    protected void initUI() {
        // UI
        setContentView(R.layout.activity_editor);
    }

    @Override
    protected void initHelper() {
        // helper
        helper = new BaseEditorHelper2(this);
        super.baseHelper = helper;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The centre key is consumed by returning true, so default key handling does not also act
        // on it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            helper.trackballClicked();
            result = true;
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onBackPressed() {
        // The activity goes on to leave only when the helper returns true; otherwise back does
        // nothing more here.
        if (helper.onBackPressed()) {
            if (helper.isImageSaved()) {
                finish();
            } else {
                // handleMessage reads arg1 as the pressed button. Only BUTTON1 finishes the
                // editor, and any other value leaves it open.
                Handler handler = new Handler() {
                    public void handleMessage(Message response) {
                        int actionId = response.arg1;
                        switch (actionId) {
                            case DialogInterface.BUTTON1:
                                finish();
                                break;
                            case DialogInterface.BUTTON2:
                                break;
                            default:
                                break;
                        }
                    }
                };
                // This message is bound to the handler above and handed to the dialog, so the
                // answer reaches handleMessage.
                Message message = Message.obtain(handler);

                ResponseDialogBuilder alertDialog = new ResponseDialogBuilder(this, R.string.title_warning,
                        R.string.str_quit_without_saving, android.R.string.cancel, android.R.string.ok, message);

                alertDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAMERA_PIC_REQUEST:
                    // The camera result carries a single path under INTENT_OUT_PATH, which goes
                    // straight to the helper.
                    String path = intent.getStringExtra("INTENT_OUT_PATH");
                    helper.changeOrAddImage(path);
                    break;
                case GALLERY_PIC_REQUEST:
                    String[] paths = intent.getStringArrayExtra("INTENT_PATHS");
                    // Exactly one path is accepted; a null array or several paths show the error
                    // toast instead.
                    if (paths != null && paths.length == 1) {
                        helper.changeOrAddImage(paths[0]);
                    } else {
                        AppUtils.showToast(this, "Error: Uri is empty, Please email us to fix it");
                    }
                    break;
                case CROP_PIC_REQUEST:
                    // The intent is not read here; updateCropPhoto takes no arguments.
                    helper.updateCropPhoto();
                    break;
                default:
                    // Unknown codes reach the base class, which handles the code-1 finish relay.
                    super.onActivityResult(requestCode, resultCode, intent);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        helper.onResume();
    }

    @Override
    public void onPause() {
        // Pausing the helper here comes before super.onPause, which pauses the same object again
        // through onActivityPause.
        helper.onPause();
        super.onPause();
    }
}
