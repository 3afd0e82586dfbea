/*
 * Runs as a started, unbound Android service that clients drive through intent actions.
 * ACTION_CONNECT registers the client's Messenger, ACTION_START runs actionProcess on a new
 * thread, and ACTION_CANCEL raises isTaskCancelled for that work to observe. The processing code
 * updates curStatus and progress and calls sendProcessStatus, which pushes both to the registered
 * Messenger and refreshes a progress notification. startForeground and showResultNoti post the
 * ongoing and the final notification under the same id and share one NotificationCompat.Builder,
 * so settings made by one call carry into the next.
 */
package com.velsavex.corevideo.render;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

import com.velsavex.corevideo.R;
import com.velsavex.corephoto.log.Logger;

public class BaseService extends Service {
    protected static final String TAG = "BaseService";

    // action from client, connect to or disconnect from the service
    public static final String ACTION_CONNECT = "ACTION_CONNECT";
    public static final String ACTION_DISCONNECT = "ACTION_DISCONNECT";
    // start processing the video
    public static final String ACTION_START = "ACTION_START";
    // cancel current processing
    public static final String ACTION_CANCEL = "ACTION_CANCEL";

    public static final int MODE_VIDEO_GENERATOR = 101;
    public static final int MODE_VIDEO_GALLERY = 102;

    // extra key of the client's messenger
    public static final String INTENT_MESSENGER = "INTENT_MESSENGER";
    // notification id
    public static final int NOTI_ID = 123;

    /**
     * status Codes
     */
    public static final int STATUS_IDLE = 0, STATUS_INITIALIZING = 1, STATUS_PROCESSING = 2, STATUS_ERROR = 3,
            STATUS_CANCEL = 4, STATUS_DONE = 5;
    /**
     * Shared between the worker thread running actionProcess and sendProcessStatus; it reaches the
     * client as Message.what, holding one of the STATUS_ codes above.
     */
    protected int curStatus = STATUS_IDLE;

    // message code of status updates sent to the client
    private static final int MSG_STATUS_PROCESS = 123;
    // messenger to client, dynamic
    private Messenger outMessenger;
    /**
     * Written by ACTION_CANCEL on the main thread and read by the processing thread; it is only a
     * flag, so cancellation takes effect only where the processing code checks it.
     */
    protected boolean isTaskCancelled;
    /**
     * Sent as Message.arg1 and shown as a percentage in the notification, so it is expected on a 0
     * to 100 scale.
     */
    protected int progress;
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Time in ms of the last progress notification; starting at 0 lets the first update through
     * the 200 ms throttle.
     */
    private long lastShowTime;

    /**
     * When true, notifications get no content intent, so tapping them opens no activity.
     */
    protected boolean isFromOtherApp;

    @Override
    public void onCreate() {
        super.onCreate();

        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);

        curStatus = STATUS_IDLE;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; clients talk to the service only through startService intents and
        // the Messenger they pass in.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Logger.logDebug(TAG, " onStartCommand()");
        // START_NOT_STICKY means the system does not restart the service with a null intent, and
        // this guard also ignores intents that carry no action.
        if (intent == null || intent.getAction() == null)
            return START_NOT_STICKY;

        String action = intent.getAction();
        Logger.logDebug(TAG, "  Action:" + action);
        if (action.equals(ACTION_CONNECT)) {
            // connect to
            outMessenger = (Messenger) intent.getExtras().get(INTENT_MESSENGER);
            // Replies at once with the current status, so a client that reconnects mid-task learns
            // the state without waiting for the next update; the intent is expected to carry the
            // INTENT_MESSENGER extra.
            sendProcessStatus();
        } else if (action.equals(ACTION_DISCONNECT)) {
            // disconnect
            outMessenger = null;
        } else if (action.equals(ACTION_START)) {
            // onStartCommand runs on the main thread, so the long-running work moves to its own
            // thread; each ACTION_START starts a new one.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    actionProcess(intent);
                }
            }).start();
        } else if (action.equals(ACTION_CANCEL)) {
            isTaskCancelled = true;
        }

        return START_NOT_STICKY;
    }

    /**
     * Hook run on the worker thread for each ACTION_START; empty here.
     */
    protected void actionProcess(Intent intent) {

    }

    /**
     * Overloads Service.startForeground: it builds the "Video Processing" notification and
     * promotes the service to foreground under NOTI_ID. Unless isFromOtherApp is set, tapping it
     * opens the activity from getActivityClass with the output path and STATUS_PROCESSING as
     * extras.
     */
    protected void startForeground(String outputPath) {
        if (!isFromOtherApp) {
            Intent intent = new Intent(this, getActivityClass(MODE_VIDEO_GENERATOR));
            intent.putExtra("INTENT_SERVICE_CLASS", getClass());
            intent.putExtra("INTENT_OUT_PATH", outputPath);
            intent.putExtra("INTENT_FROM_NOTI", true);
            intent.putExtra("INTENT_SERVICE_STATUS", STATUS_PROCESSING);
            // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent and
            // overwrite its extras, so the latest status and path win.
            PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentTitle(getString(R.string.app_name)).setContentIntent(pIntent)
                    .setContentText("Video Processing").setSmallIcon(R.drawable.ic_launcher);
        } else {
            mBuilder.setContentTitle(getString(R.string.app_name)).setContentText("Video Processing")
                    .setSmallIcon(R.drawable.ic_launcher);
        }

        startForeground(NOTI_ID, mBuilder.build());
    }

    // show result notification
    protected void showResultNoti(String outputPath) {
        // Replaces the progress notification under the same NOTI_ID; setProgress(0, 0, false)
        // removes the bar and setAutoCancel dismisses the notification once tapped.
        if (!isFromOtherApp) {
            if (curStatus == STATUS_DONE) {
                Intent intent = new Intent(this, getActivityClass(MODE_VIDEO_GENERATOR));
                intent.putExtra("INTENT_SERVICE_CLASS", getClass());
                intent.putExtra("INTENT_OUT_PATH", outputPath);
                intent.putExtra("INTENT_FROM_NOTI", true);
                intent.putExtra("INTENT_SERVICE_STATUS", STATUS_DONE);
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentTitle(getString(R.string.app_name)).setContentIntent(pIntent)
                        .setContentText("Video Ready").setProgress(0, 0, false).setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_launcher);
            } else if (curStatus == STATUS_ERROR) {
                Intent intent = new Intent(this, getActivityClass(MODE_VIDEO_GENERATOR));
                intent.putExtra("INTENT_SERVICE_CLASS", getClass());
                intent.putExtra("INTENT_OUT_PATH", outputPath);
                intent.putExtra("INTENT_FROM_NOTI", true);
                intent.putExtra("INTENT_SERVICE_STATUS", STATUS_ERROR);
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentTitle(getString(R.string.app_name)).setContentIntent(pIntent)
                        .setContentText("Error to Process, please contact developer.").setProgress(0, 0, false)
                        .setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher);
            }

            mNotifyManager.notify(NOTI_ID, mBuilder.build());
        }
    }

    /**
     * Gives the activity that notification taps open; it returns null here, and this class always
     * passes MODE_VIDEO_GENERATOR.
     */
    protected Class<?> getActivityClass(int resultMode) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(TAG, "onDestroy().");
        outMessenger = null;
        super.onDestroy();
    }

    protected void sendProcessStatus() {
        // Logs every non-processing status, so per-frame processing updates stay out of the log.
        if (curStatus != STATUS_PROCESSING)
            Logger.logDebug(TAG, "sendProcessStatus() curStatus:" + curStatus + " progress:" + progress);
        // send status
        if (outMessenger != null) {
            // The what code given to obtain is overwritten on the next line; the client reads the
            // status from what and the progress from arg1.
            Message retMsg = Message.obtain(null, MSG_STATUS_PROCESS);
            retMsg.what = curStatus;
            retMsg.arg1 = progress;
            try {
                outMessenger.send(retMsg);
            } catch (RemoteException e) {
                // A dead client only causes a logged exception, and the messenger stays
                // registered.
                e.printStackTrace();
            }
        }

        // show notification, at most once every 200 ms
        if (curStatus == STATUS_PROCESSING) {
            long curTime = System.currentTimeMillis();
            // Throttles notification updates: with a last update at 1000 ms, a call at 1150 is
            // skipped and one at 1201 posts.
            if (curTime - lastShowTime > 200) {
                mBuilder.setContentText("Video Processing " + progress + "%");
                mBuilder.setProgress(100, progress, false);
                mNotifyManager.notify(NOTI_ID, mBuilder.build());

                lastShowTime = curTime;
            }
        }

    }
}
