/*
 * Starts or rejoins a render service and mirrors its status on screen. The service reports through
 * the Messenger with messages whose what is a status and whose arg1 is a percentage. onStatus
 * turns each one into progress text and button visibility. status keeps the last value so that
 * onDestroy can detach from a service that is still running. Cancel, done and destroy each reach
 * the service by sending an action intent through startService, never by binding.
 */
package com.velsavex.corevideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsavex.corevideo.render.BaseService;

/**
 * Runs a render service and shows its progress. The service class comes in "INTENT_SERVICE_CLASS"
 * with the extras it reads; the service is started with them and told to report its status to
 * this screen. Opened from the service's notification ("INTENT_FROM_NOTI"), the screen only
 * connects, or shows the result the notification carries ("INTENT_SERVICE_STATUS"). When the video
 * is done it opens the gallery with "INTENT_OUT_PATH" and asks its caller to finish too
 * ("INTENT_DONE_TO_FINISH").
 */
public class VideoGeneratorActivity extends AppCompatActivity {
    /**
     * Read from the intent in onCreate; every later request to the service uses it.
     */
    private Class<?> serviceClass;
    private String outputPath;
    /**
     * The last status seen, from a message or from the notification; it stays IDLE until one
     * arrives.
     */
    private int status = BaseService.STATUS_IDLE;

    private ProgressBar progressBar;
    private TextView statusTv;
    private View cancelBtn;
    private View doneBtn;

    /**
     * The handler runs on the main looper, so onStatus may touch the views.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onStatus(msg.what, msg.arg1);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_generator);
        progressBar = (ProgressBar) findViewById(R.id.progress_pb);
        statusTv = (TextView) findViewById(R.id.status_tv);
        cancelBtn = findViewById(R.id.action_cancel);
        doneBtn = findViewById(R.id.action_done);

        Intent intent = getIntent();
        serviceClass = (Class<?>) intent.getSerializableExtra("INTENT_SERVICE_CLASS");
        outputPath = intent.getStringExtra("INTENT_OUT_PATH");
        boolean fromNoti = intent.getBooleanExtra("INTENT_FROM_NOTI", false);
        // Defaults to PROCESSING, so a notification without a status is treated as a running job
        // and only connects.
        int notiStatus = intent.getIntExtra("INTENT_SERVICE_STATUS", BaseService.STATUS_PROCESSING);
        if (fromNoti && notiStatus != BaseService.STATUS_PROCESSING) {
            // The service has finished; the notification tells how.
            onStatus(notiStatus, 100);
        } else {
            if (!fromNoti) {
                // A copy of the incoming intent, so the service gets every extra the caller put
                // in, such as the parts and the colour.
                Intent start = new Intent(intent);
                start.setClass(this, serviceClass);
                start.setAction(BaseService.ACTION_START);
                startService(start);
            }
            // Sent in both cases, after the start request when there is one; the messenger extra
            // is how the service reaches this screen.
            Intent connect = new Intent(this, serviceClass);
            connect.setAction(BaseService.ACTION_CONNECT);
            connect.putExtra(BaseService.INTENT_MESSENGER, messenger);
            startService(connect);
        }
        initAds();
    }

    private void onStatus(int newStatus, int progress) {
        status = newStatus;
        switch (newStatus) {
            case BaseService.STATUS_INITIALIZING:
            case BaseService.STATUS_PROCESSING:
                // Example: what PROCESSING with arg1 40 sets the bar to 40 and formats the
                // processing text with 40.
                progressBar.setProgress(progress);
                statusTv.setText(getString(R.string.str_video_processing, progress));
                break;
            case BaseService.STATUS_DONE:
                // Done forces the bar to full whatever arg1 says, then swaps cancel for done.
                progressBar.setProgress(100);
                statusTv.setText(R.string.str_video_done);
                cancelBtn.setVisibility(View.GONE);
                doneBtn.setVisibility(View.VISIBLE);
                onTaskDone();
                break;
            case BaseService.STATUS_ERROR:
                // An error leaves the bar where it was and hides cancel, while done stays hidden.
                statusTv.setText(R.string.str_video_error);
                cancelBtn.setVisibility(View.GONE);
                break;
            case BaseService.STATUS_CANCEL:
                // A cancel reported by the service closes the screen.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * onTaskDone, initAds and goGiftActivity are empty hooks for subclasses.
     */
    protected void onTaskDone() {
    }

    protected void initAds() {
    }

    protected void goGiftActivity() {
    }

    public void onBtnClick(View v) {
        int id = v.getId();
        if (id == R.id.action_cancel) {
            // The service deletes the unfinished file; nothing is left to show here.
            Intent cancel = new Intent(this, serviceClass);
            cancel.setAction(BaseService.ACTION_CANCEL);
            startService(cancel);
            finish();
        } else if (id == R.id.btn_gift) {
            goGiftActivity();
        } else if (id == R.id.action_done) {
            try {
                // The gallery class name is a string resource; if it does not load, the result is
                // still set and the screen still finishes.
                Intent gallery = new Intent(this, Class.forName(getString(R.string.activity_video_gallery)));
                gallery.putExtra("INTENT_OUT_PATH", outputPath);
                startActivity(gallery);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent result = new Intent();
            // Tells the caller to close as well.
            result.putExtra("INTENT_DONE_TO_FINISH", true);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A service that still works goes on in the background, with its notification.
        if (status == BaseService.STATUS_INITIALIZING || status == BaseService.STATUS_PROCESSING) {
            // Only a service that is still working is told to disconnect; after done, error or
            // cancel, nothing is sent.
            Intent disconnect = new Intent(this, serviceClass);
            disconnect.setAction(BaseService.ACTION_DISCONNECT);
            startService(disconnect);
        }
        super.onDestroy();
    }
}
