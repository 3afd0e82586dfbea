package com.velsavex.corevideo.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.quanonix.videolib.VideoGenerator;
import com.quanonix.videolib.service.PhotoVideoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** What a render service tells its client and the notification, around the FFmpeg work. */
@RunWith(RobolectricTestRunner.class)
public class RenderServiceProtocolTest {

    private final List<Message> received = new ArrayList<>();
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(Message.obtain(msg));
        }
    });

    private ServiceController<PhotoVideoService> service() {
        return Robolectric.buildService(PhotoVideoService.class).create();
    }

    private static Intent action(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), PhotoVideoService.class).setAction(action);
    }

    @Test
    public void connectReportsTheStatusAndCancelSetsTheFlag() {
        ServiceController<PhotoVideoService> controller = service();
        controller.withIntent(action(BaseService.ACTION_CONNECT).putExtra(BaseService.INTENT_MESSENGER, client))
                .startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(BaseService.STATUS_IDLE, received.get(0).what);

        controller.withIntent(action(BaseService.ACTION_CANCEL)).startCommand(0, 2);
        assertTrue(controller.get().isTaskCancelled);

        controller.withIntent(action(BaseService.ACTION_DISCONNECT)).startCommand(0, 3);
        controller.get().curStatus = BaseService.STATUS_PROCESSING;
        controller.get().sendProcessStatus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void theNotificationOpensTheGeneratorWithTheOutputAndStatus() {
        PhotoVideoService s = service().get();
        s.startForeground("/out/1.mp4");
        Notification n = shadowOf(s).getLastForegroundNotification();
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(VideoGenerator.class.getName(), open.getComponent().getClassName());
        assertEquals(PhotoVideoService.class, open.getSerializableExtra("INTENT_SERVICE_CLASS"));
        assertEquals("/out/1.mp4", open.getStringExtra("INTENT_OUT_PATH"));
        assertEquals(BaseService.STATUS_PROCESSING, open.getIntExtra("INTENT_SERVICE_STATUS", -1));

        s.curStatus = BaseService.STATUS_ERROR;
        s.showResultNoti("/out/1.mp4");
        NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification result = shadowOf(nm).getNotification(BaseService.NOTI_ID);
        assertEquals(BaseService.STATUS_ERROR,
                shadowOf(result.contentIntent).getSavedIntent().getIntExtra("INTENT_SERVICE_STATUS", -1));
    }

    @Test
    public void anotherAppsRenderGetsNoResultNotification() {
        PhotoVideoService s = service().get();
        s.isFromOtherApp = true;
        s.curStatus = BaseService.STATUS_DONE;
        s.showResultNoti("/out/1.mp4");
        NotificationManager nm = (NotificationManager) s.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(BaseService.NOTI_ID));
    }
}
