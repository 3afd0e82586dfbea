/*
 * Checks the camera permission as soon as it is created and, once the permission is granted,
 * starts the activity class from its intent extra and finishes. Without the permission it either
 * requests it directly or, when the system says a reason should be shown, first shows a dialog
 * whose buttons come back as a Message to a local Handler. A granted request re-enters goCamera,
 * so the same method runs the grant path in both cases.
 */
package com.velsavex.corephoto;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.velsavex.corephoto.view.ResponseDialogBuilder;

/**
 * The gate in front of a camera screen: it is started with the camera activity's Class under the
 * extra "SplashScreen", asks for the camera permission and then opens that screen in its place.
 * A refused request closes the gate; the next time, the reason is explained before asking again.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult to tell this request apart from others.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goCamera();
    }

    protected void goCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                explainPermission();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
        } else {
            Class<?> cls = (Class<?>) getIntent().getSerializableExtra("SplashScreen");
            if (cls != null) {
                startActivity(new Intent(this, cls));
            }
            // Finishes even without a class extra, so the gate never stays on screen once the
            // permission is held.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            // An empty result array, as from a cancelled request, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goCamera();
            } else {
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void explainPermission() {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message status) {
                // The dialog's answer arrives in arg1 as a DialogInterface button constant: OK
                // asks again, Cancel closes the gate, and anything else does nothing.
                switch (status.arg1) {
                    case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(SplashActivity.this,
                                new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
        new ResponseDialogBuilder(this, R.string.permission_request, R.string.permission_request_camera,
                android.R.string.cancel, android.R.string.ok, Message.obtain(handler)).show();
    }
}
