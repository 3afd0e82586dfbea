// Device stand-in: the media framework's and the display's part for the video editors. The media
// player and the metadata reader learn a clip's length and size from Debian's ffprobe (the device's
// media framework); a laid-out TextureView gets its surface as the display would hand it over; and a
// finger slides across a view (seek bars, range bars, colour strips).
package device;

import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaStandIn {

    /** Media files of the storage get their metadata; any file the player opens gets its length. */
    public static void install(File storage) {
        // Metadata is registered only once, for files already in storage when install runs and
        // named .mp4, .3gp, .mov or .mkv; a device's retriever reads any video file, including
        // ones written later.
        register(storage);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            String path = path(dataSource);
            if (path.startsWith("file://")) {
                path = path.substring(7);
            }
            Map<String, String> info = probe(path);
            if (info == null) {
                return null;
            }
            // The 0 asks for no preparation delay, so prepare finishes at once, where a device's
            // player takes time to prepare a clip.
            return new ShadowMediaPlayer.MediaInfo(duration(info), 0);
        });
    }

    private static void register(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                register(f);
            } else if (name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mov") || name.endsWith(".mkv")) {
                Map<String, String> info = probe(f.getAbsolutePath());
                if (info != null && info.containsKey("width")) {
                    DataSource ds = DataSource.toDataSource(f.getAbsolutePath());
                    ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, info.get("width"));
                    ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, info.get("height"));
                    ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration(info)));
                    ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                            info.containsKey("tag:rotate") ? info.get("tag:rotate") : "0");
                }
            }
        }
    }

    private static String path(DataSource dataSource) {
        try {
            java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return String.valueOf(f.get(dataSource));
        } catch (Exception e) {
            return "";
        }
    }

    private static int duration(Map<String, String> info) {
        try {
            return (int) (Double.parseDouble(info.get("duration")) * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    /** ffprobe's view of a file (duration, and the first video stream's size), or null if none. */
    private static Map<String, String> probe(String path) {
        List<Map<String, String>> lines = ffprobe(path, "-select_streams", "v:0",
                "-show_entries", "stream=width,height:stream_tags=rotate:format=duration");
        Map<String, String> info = new HashMap<>();
        if (lines != null) {
            for (Map<String, String> line : lines) {
                info.putAll(line);
            }
        }
        return info.containsKey("duration") ? info : null;
    }

    /** What Debian's ffprobe prints of a file with these options, a map of entries per line, or null if it can't. */
    static List<Map<String, String>> ffprobe(String path, String... options) {
        if (!new File(path).isFile()) {
            return null;
        }
        try {
            List<String> command = new ArrayList<>(Arrays.asList("ffprobe", "-v", "error"));
            command.addAll(Arrays.asList(options));
            command.addAll(Arrays.asList("-of", "compact=p=0", path));
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            List<Map<String, String>> lines = new ArrayList<>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                String line;
                while ((line = r.readLine()) != null) {
                    Map<String, String> entries = new HashMap<>();
                    for (String pair : line.split("\\|")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            entries.put(pair.substring(0, eq), pair.substring(eq + 1));
                        }
                    }
                    lines.add(entries);
                }
            }
            return p.waitFor() == 0 ? lines : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A laid-out TextureView that waits for its surface gets one, and its listener hears of it. */
    static boolean driveTextures(View v) {
        boolean worked = false;
        if (v instanceof TextureView && v.getWidth() > 0 && !((TextureView) v).isAvailable()
                && ((TextureView) v).getSurfaceTextureListener() != null) {
            TextureView tv = (TextureView) v;
            SurfaceTexture st = new SurfaceTexture(0);
            tv.setSurfaceTexture(st);
            tv.getSurfaceTextureListener().onSurfaceTextureAvailable(st, v.getWidth(), v.getHeight());
            worked = true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                worked |= driveTextures(g.getChildAt(i));
            }
        }
        return worked;
    }

    /** A finger across the middle of a view, from and to fractions (0 to 1) of its width. */
    public static void slide(View v, float from, float to) {
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All events share the same down time and run 20 ms apart, 240 ms in all, whatever the
        // distance; a real finger's speed and timing vary.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from * v.getWidth(), y, 0));
        for (int i = 1; i <= 10; i++) {
            float x = (from + (to - from) * i / 10) * v.getWidth();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, to * v.getWidth(), y, 0));
    }
}
