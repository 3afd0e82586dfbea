package com.quanonix.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ProgressBar;

import com.quanonix.videolib.service.PhotoVideoService;
import com.velsavex.corevideo.render.BaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The generator screen drives a render service through its protocol and hands the result on. */
@RunWith(RobolectricTestRunner.class)
public class VideoGeneratorTest {

    private static Intent editorIntent() {
        return new Intent().putExtra("INTENT_SERVICE_CLASS", PhotoVideoService.class)
                .putExtra("INTENT_PATHS", new String[]{"/a.jpg", "/b.jpg"})
                .putExtra("INTENT_OUT_PATH", "/out/1.mp4");
    }

    private static void send(Messenger messenger, int status, int progress) throws Exception {
        messenger.send(Message.obtain(null, status, progress, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsTheServiceConnectsShowsProgressAndOpensTheGalleryWhenDone() throws Exception {
        VideoGenerator generator = Robolectric.buildActivity(VideoGenerator.class, editorIntent()).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(BaseService.ACTION_START, start.getAction());
        assertEquals(PhotoVideoService.class.getName(), start.getComponent().getClassName());
        assertEquals(2, start.getStringArrayExtra("INTENT_PATHS").length);
        Intent connect = shadowOf(app).getNextStartedService();
        assertEquals(BaseService.ACTION_CONNECT, connect.getAction());
        Messenger messenger = connect.getParcelableExtra(BaseService.INTENT_MESSENGER);

        send(messenger, BaseService.STATUS_PROCESSING, 40);
        assertEquals(40, ((ProgressBar) generator.findViewById(R.id.progress_pb)).getProgress());
        assertEquals(View.VISIBLE, generator.findViewById(R.id.follow_menu_ll).getVisibility());

        send(messenger, BaseService.STATUS_DONE, 100);
        assertEquals(View.GONE, generator.findViewById(R.id.follow_menu_ll).getVisibility());
        generator.findViewById(R.id.action_done).performClick();
        Intent gallery = shadowOf(generator).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("/out/1.mp4", gallery.getStringExtra("INTENT_OUT_PATH"));
        assertEquals(Activity.RESULT_OK, shadowOf(generator).getResultCode());
        assertTrue(shadowOf(generator).getResultIntent().getBooleanExtra("INTENT_DONE_TO_FINISH", false));
    }

    @Test
    public void cancelTellsTheServiceAndCloses() {
        VideoGenerator generator = Robolectric.buildActivity(VideoGenerator.class, editorIntent()).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).getNextStartedService();
        shadowOf(app).getNextStartedService();
        generator.findViewById(R.id.action_cancel).performClick();
        assertEquals(BaseService.ACTION_CANCEL, shadowOf(app).getNextStartedService().getAction());
        assertTrue(generator.isFinishing());
    }

    @Test
    public void fromAFinishedNotificationItShowsTheResultWithoutStartingAgain() {
        Intent noti = editorIntent().putExtra("INTENT_FROM_NOTI", true)
                .putExtra("INTENT_SERVICE_STATUS", BaseService.STATUS_ERROR);
        VideoGenerator generator = Robolectric.buildActivity(VideoGenerator.class, noti).setup().get();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(generator.getString(R.string.str_video_error),
                ((android.widget.TextView) generator.findViewById(R.id.status_tv)).getText().toString());
    }
}
