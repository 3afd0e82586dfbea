/*
 * Shared base for the editor and camera screens. onCreate runs the initUI, initHelper and initAdv
 * steps in that order, and subclasses fill them in, with initHelper expected to set baseHelper.
 * Lifecycle events, memory trims and debounced button clicks are then forwarded to that helper. A
 * result for request code 1 that carries the finish flag closes this activity and passes the same
 * flag back to its own caller.
 */
package com.velsavex.corephoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.velsavex.corephoto.camera.ui.BaseHelper;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;

public class BaseEditorAndCameraActivity extends AppCompatActivity {
    private static final String TAG = "BaseEditorAndCameraActivity";

    /**
     * Set by subclasses in initHelper; every forwarding method below dereferences it directly.
     */
    protected BaseHelper baseHelper;

    // time of click to avoid duplicate clicks
    private long lastClickTime;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Relays the finish flag: it sets the same extra on this activity's result and
                    // finishes, so a caller that handles code 1 this way closes in turn.
                    if (data != null && data.getBooleanExtra("INTENT_DONE_TO_FINISH", false)) {
                        Intent intent = new Intent();
                        intent.putExtra("INTENT_DONE_TO_FINISH", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance(this);

        // UI
        initUI();

        // helper
        initHelper();

        // ads
        initAdv();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.logDebug(TAG, "onTrimMemory() level:" + level);
        baseHelper.setTrimMemoryLevel(level);
    }

    protected void initUI() {
    }

    protected void initHelper() {
    }

    protected void initAdv() {
    }

    /**
     * Example: with clicks at 1000, 1200 and 1350 ms, the 1200 click is dropped (200 < 300). The
     * 1350 click is accepted (350 ≥ 300), because a dropped click never updates lastClickTime.
     */
    public void onBtnClick(View v) {
        long t2 = System.currentTimeMillis();
        if (t2 - lastClickTime < 300) {
            // ignore two clicks in less than 300 ms
            return;
        } else {
            // don't ignore click in more than 300 ms
            lastClickTime = t2;
        }

        // The view id selects the action, so a single click handler can serve every button.
        baseHelper.onBtnClick(v.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        baseHelper.onActivityResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The helper pauses before the analytics logger is deactivated, which mirrors the order
        // used in onResume.
        baseHelper.onActivityPause();
        AppEventsLogger.deactivateApp(this);
    }
}
