/*
 * Gates the camera flow behind the RECORD_AUDIO runtime permission before handing off to the
 * inherited goCamera. When the permission is missing, the code shows either a rationale dialog or
 * the system request. The grant result comes back through onRequestPermissionsResult, which
 * re-enters goCamera on success and closes the activity otherwise. The dialog's button choice
 * reaches a local Handler as a Message whose arg1 holds the button.
 */
package com.velsavex.corevideo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.velsavex.corephoto.SplashActivity;
import com.velsavex.corephoto.view.ResponseDialogBuilder;

public class PermissionCameraActivity extends SplashActivity {

    private static final int MY_PERMISSIONS_REQUEST_AUDIO = 102;


    /**
     * Reaches super.goCamera only once the permission is held; the other paths end in a request or
     * a dialog, and the flow resumes from the result callback.
     */
    @Override
    protected void goCamera() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO)) {
                explainPermission();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        MY_PERMISSIONS_REQUEST_AUDIO);
            }
        } else {
            super.goCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_AUDIO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Re-running goCamera repeats the check, which now passes and calls
                    // super.goCamera.
                    goCamera();

                } else {
                    // A denial, or a cancelled request with empty arrays, closes the activity.
                    finish();
                }
            }
        }
        // Runs for every request code, so results for other codes still reach the parent class.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void explainPermission() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message status) {
                // arg1 carries the pressed button: positive asks the system for the permission,
                // negative closes the activity, and any other value does nothing.
                int recovery = status.arg1;
                switch (recovery) {
                    case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(PermissionCameraActivity.this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                MY_PERMISSIONS_REQUEST_AUDIO);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };

        Message msg = Message.obtain(handler);
        ResponseDialogBuilder dialog = new ResponseDialogBuilder(PermissionCameraActivity.this,
                R.string.permission_request, R.string.permission_request_camera,
                android.R.string.cancel, android.R.string.ok, msg);

        dialog.show();
    }
}
