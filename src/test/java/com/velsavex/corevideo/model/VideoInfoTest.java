package com.velsavex.corevideo.model;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** A clip's size, length and rotation, as the render services read them. */
@RunWith(RobolectricTestRunner.class)
public class VideoInfoTest {

    private static void clip(String path, String w, String h, String ms, String rotation) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, w);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, h);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, rotation);
    }

    @Test
    public void readsSizeLengthAndRotationAndSwapsTheSidesOfATurnedClip() {
        clip("/flat.mp4", "640", "360", "2500", "0");
        VideoInfo flat = VideoInfo.read("/flat.mp4");
        assertEquals(640f, flat.getWidth(), 0);
        assertEquals(360f, flat.getHeight(), 0);
        assertEquals(2500, flat.getDuration());

        clip("/turned.mp4", "640", "360", "1000", "90");
        VideoInfo turned = VideoInfo.read("/turned.mp4");
        assertEquals(90f, turned.getRotation(), 0);
        assertEquals(360f, turned.getWidth(), 0);
        assertEquals(640f, turned.getHeight(), 0);
    }
}
