// Device stand-in: the media extractor, the hardware codecs, EGL window surfaces and the muxer, for the
// GL render services and the video camera. Robolectric has no GPU and no codec. The extractor offers each
// clip's own tracks as Debian's ffprobe (the device's media framework) reads them: the video track with its
// size, duration and frame rate, and the audio track with its sample rate and channels, as samples at their
// own times, each a sync sample, with no picture or sound in them. The device's codecs pass bytes through: a
// frame the video decoder renders reaches the listener of the SurfaceTexture it draws into, and each frame
// swapped into an encoder's input surface becomes one output sample of that encoder at the presentation time
// the code set for it; the end of that surface's stream is an empty last sample flagged as the end. A muxer
// writes its samples' bytes, not an mp4, and prints its tracks when it stops.
package device;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CodecStandIn {
    /** The Surface the video decoder was configured to render into. */
    private static volatile Surface decoderSurface;
    /** Each texture's frame listener, by the texture's name (which a Surface made on it carries). */
    private static final Map<String, Object[]> listeners = new ConcurrentHashMap<>();
    /** Each encoder's input surface, and the EGL window surface made on it with the time set for its next frame. */
    private static final Map<Surface, MediaCodec> encoders = Collections.synchronizedMap(new IdentityHashMap<>());
    private static final Map<EGLSurface, Surface> windows = Collections.synchronizedMap(new IdentityHashMap<>());
    private static final Map<EGLSurface, Long> frameTimes = Collections.synchronizedMap(new IdentityHashMap<>());
    /** The tracks of each muxer, by its native handle, and of each file a muxer wrote, by its path. */
    private static final Map<Long, String> muxerPaths = new ConcurrentHashMap<>();
    private static final Map<Long, List<Track>> muxerTracks = new ConcurrentHashMap<>();
    public static final Map<String, List<Track>> written = new ConcurrentHashMap<>();

    /** A track a muxer wrote: its mime, how many samples, and the first and last sample's time. */
    public static class Track {
        public final String mime;
        public int samples;
        public long firstUs = -1;
        public long lastUs = -1;

        Track(String mime) {
            this.mime = mime;
        }

        @Override
        public String toString() {
            return String.format(java.util.Locale.US, "%s: %d samples, %.3f s to %.3f s", mime, samples, firstUs / 1e6, lastUs / 1e6);
        }
    }

    public static void install() {
        ShadowMediaCodec.CodecConfig.Codec copy = CodecStandIn::copy;
        for (String mime : new String[]{MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
            ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(4096, 4096, copy));
            addDecoder(mime);
        }
    }

    private static void copy(ByteBuffer in, ByteBuffer out) {
        out.put(in);
    }

    /** A pass-through decoder; a video decoder renders into the surface it is configured with. */
    private static void addDecoder(String mime) {
        ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(4096, 4096,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        copy(in, out);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        if (mime.startsWith("video/")) {
                            decoderSurface = surface;
                        }
                    }
                }));
    }

    /** The codec of the device: an encoder's input surface, and frames the decoder renders. */
    @Implements(MediaCodec.class)
    public static class ShadowDeviceCodec extends ShadowMediaCodec {
        @RealObject
        private MediaCodec codec;

        @Implementation
        protected Surface createInputSurface() {
            Surface surface = new Surface(new SurfaceTexture(0));
            encoders.put(surface, codec);
            return surface;
        }

        /** The end of an input surface's stream leaves the encoder as an empty last sample. */
        @Implementation
        protected void signalEndOfInputStream() {
            codec.queueInputBuffer(codec.dequeueInputBuffer(-1), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }

        @Override
        @Implementation
        protected void releaseOutputBuffer(int index, boolean render) {
            super.releaseOutputBuffer(index, render);
            Surface surface = decoderSurface;
            Object[] listener = surface == null ? null : listeners.get((String) ReflectionHelpers.getField(surface, "mName"));
            if (render && listener != null) {
                // on the decoder's thread, as the display tells of a frame
                ((SurfaceTexture.OnFrameAvailableListener) listener[1]).onFrameAvailable((SurfaceTexture) listener[0]);
            }
        }
    }

    /** A texture remembers its frame listener for the device's decoder. */
    @Implements(SurfaceTexture.class)
    public static class ShadowDeviceTexture extends ShadowSurfaceTexture {
        @RealObject
        private SurfaceTexture real;

        @Implementation
        protected void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener, Handler handler) {
            // The handler is ignored and only the latest listener per texture name is kept;
            // Android calls the listener on the given handler's thread, while here it runs on
            // whichever thread releases the decoder's output buffer.
            listeners.put(real.toString(), new Object[]{real, listener});
        }
    }

    /** EGL window surfaces: a frame swapped into an encoder's input surface is queued to that encoder. */
    @Implements(EGL14.class)
    public static class ShadowDeviceEgl extends ShadowEGL14 {
        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs, int offset) {
            EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attribs, offset);
            if (window instanceof Surface) {
                windows.put(surface, (Surface) window);
            }
            return surface;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            MediaCodec codec = encoders.get(windows.get(surface));
            Long timeNs = frameTimes.get(surface);
            if (codec != null) {
                // The encoder gets 8 bytes holding the frame time in µs (the last time set for
                // this surface, or 0), where Android's swap posts the drawn image to the window;
                // with no free input buffer the frame is dropped, and true is returned even for a
                // surface that no encoder owns.
                int index = codec.dequeueInputBuffer(0);
                if (index >= 0) {
                    long timeUs = timeNs == null ? 0 : timeNs / 1000;
                    codec.getInputBuffer(index).putLong(timeUs);
                    codec.queueInputBuffer(index, 0, 8, timeUs, 0);
                }
            }
            return true;
        }
    }

    /** The time of the next frame of an EGL surface. */
    @Implements(EGLExt.class)
    public static class ShadowDeviceEglExt {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long timeNs) {
            frameTimes.put(surface, timeNs);
            return true;
        }
    }

    /** The muxer counts each track's samples and prints them when it stops. */
    @Implements(MediaMuxer.class)
    public static class ShadowDeviceMuxer extends ShadowMediaMuxer {
        @RealObject
        private MediaMuxer muxer;

        @Override
        @Implementation
        protected void __constructor__(String path, int format) throws IOException {
            super.__constructor__(path, format);
            long handle = ReflectionHelpers.getField(muxer, "mNativeObject");
            muxerPaths.put(handle, path);
            muxerTracks.put(handle, Collections.synchronizedList(new ArrayList<>()));
        }

        @Implementation
        protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
            int track = ShadowMediaMuxer.nativeAddTrack(handle, keys, values);
            muxerTracks.get(handle).add(new Track(String.valueOf(values[java.util.Arrays.asList(keys).indexOf(MediaFormat.KEY_MIME)])));
            return track;
        }

        @Implementation
        protected static void nativeWriteSampleData(long handle, int track, ByteBuffer data, int offset, int size, long timeUs, int flags) {
            ShadowMediaMuxer.nativeWriteSampleData(handle, track, data, offset, size, timeUs, flags);
            Track t = muxerTracks.get(handle).get(track);
            t.samples++;
            if (t.firstUs < 0) {
                t.firstUs = timeUs;
            }
            t.lastUs = timeUs;
        }

        @Implementation
        protected static void nativeStop(long handle) {
            ShadowMediaMuxer.nativeStop(handle);
            String path = muxerPaths.remove(handle);
            List<Track> tracks = muxerTracks.remove(handle);
            written.put(path, tracks);
            StringBuilder s = new StringBuilder("muxer wrote ").append(path);
            for (Track t : tracks) {
                s.append("\n  ").append(t);
            }
            System.out.println(s);
        }
    }

    /** The device's extractor: a clip's tracks as ffprobe reads them, samples evenly over each track's duration. */
    @Implements(MediaExtractor.class)
    public static class ShadowDeviceExtractor {
        /** A track's samples: how many, each one's length and size, the next one, and whether it is read. */
        private static class Samples {
            long count;
            long lengthUs;
            int size;
            long next;
            boolean selected;
        }

        private final List<MediaFormat> formats = new ArrayList<>();
        private final List<Samples> tracks = new ArrayList<>();

        @Implementation
        protected void setDataSource(String path) throws IOException {
            List<Map<String, String>> streams = MediaStandIn.ffprobe(path.startsWith("file://") ? path.substring(7) : path,
                    "-show_entries", "stream=codec_type,codec_name,width,height,avg_frame_rate,duration,nb_frames,sample_rate,channels");
            if (streams != null) {
                for (Map<String, String> stream : streams) {
                    addTrack(stream);
                }
            }
            if (formats.isEmpty()) {
                throw new IOException("Failed to instantiate extractor.");
            }
        }

        private void addTrack(Map<String, String> s) {
            String codec = s.get("codec_name");
            long durationUs = (long) (number(s.get("duration")) * 1e6);
            MediaFormat format;
            Samples samples = new Samples();
            if ("video".equals(s.get("codec_type"))) {
                format = MediaFormat.createVideoFormat("h264".equals(codec) ? MediaFormat.MIMETYPE_VIDEO_AVC : "video/" + codec,
                        (int) number(s.get("width")), (int) number(s.get("height")));
                String[] rate = s.getOrDefault("avg_frame_rate", "30/1").split("/");
                double fps = rate.length == 2 && number(rate[1]) > 0 ? number(rate[0]) / number(rate[1]) : 30;
                format.setInteger(MediaFormat.KEY_FRAME_RATE, (int) Math.round(fps));
                samples.count = number(s.get("nb_frames")) > 0 ? (long) number(s.get("nb_frames")) : Math.round(durationUs * fps / 1e6);
                samples.size = 1024;
            } else if ("audio".equals(s.get("codec_type"))) {
                int rate = (int) number(s.get("sample_rate"));
                int channels = (int) number(s.get("channels"));
                format = MediaFormat.createAudioFormat("aac".equals(codec) ? MediaFormat.MIMETYPE_AUDIO_AAC
                        : "mp3".equals(codec) ? MediaFormat.MIMETYPE_AUDIO_MPEG : "audio/" + codec, rate, channels);
                // a decoded frame of 1024 samples of 16 bits, unless the file counts its frames
                samples.count = number(s.get("nb_frames")) > 0 ? (long) number(s.get("nb_frames")) : Math.max(1, durationUs * rate / 1024 / 1000000);
                samples.size = 1024 * 2 * channels;
            } else {
                return;
            }
            if (samples.count <= 0 || durationUs <= 0) {
                return;
            }
            samples.lengthUs = durationUs / samples.count;
            format.setLong(MediaFormat.KEY_DURATION, durationUs);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (!mime.equals(MediaFormat.MIMETYPE_VIDEO_AVC) && !mime.equals(MediaFormat.MIMETYPE_AUDIO_AAC)) {
                addDecoder(mime);
            }
            formats.add(format);
            tracks.add(samples);
        }

        private static double number(String s) {
            try {
                return Double.parseDouble(s);
            } catch (Exception e) {
                return 0;
            }
        }

        @Implementation
        protected int getTrackCount() {
            return formats.size();
        }

        @Implementation
        protected MediaFormat getTrackFormat(int index) {
            return formats.get(index);
        }

        @Implementation
        protected void selectTrack(int index) {
            tracks.get(index).selected = true;
        }

        @Implementation
        protected void unselectTrack(int index) {
            tracks.get(index).selected = false;
        }

        /** Every sample is a sync sample: each track goes to the sample that holds the time. */
        @Implementation
        protected void seekTo(long timeUs, int mode) {
            for (Samples t : tracks) {
                // The mode is ignored and every track, selected or not, moves to the sample
                // holding timeUs, rounding down: 1,000,000 µs with 33,333 µs samples gives sample
                // 30. Android picks a sync sample according to the mode.
                t.next = Math.max(0, Math.min(t.count, timeUs / t.lengthUs));
            }
        }

        /** The selected track whose next sample comes first, or -1 at the end. */
        @Implementation
        protected int getSampleTrackIndex() {
            int first = -1;
            for (int i = 0; i < tracks.size(); i++) {
                Samples t = tracks.get(i);
                if (t.selected && t.next < t.count && (first < 0 || time(t) < time(tracks.get(first)))) {
                    first = i;
                }
            }
            return first;
        }

        private static long time(Samples t) {
            return t.next * t.lengthUs;
        }

        @Implementation
        protected long getSampleTime() {
            int i = getSampleTrackIndex();
            return i < 0 ? -1 : time(tracks.get(i));
        }

        @Implementation
        protected int getSampleFlags() {
            return getSampleTrackIndex() < 0 ? 0 : MediaExtractor.SAMPLE_FLAG_SYNC;
        }

        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            int i = getSampleTrackIndex();
            if (i < 0) {
                return -1;
            }
            int size = Math.min(tracks.get(i).size, buffer.capacity() - offset);
            buffer.clear();
            buffer.position(offset);
            buffer.put(new byte[size]);
            buffer.position(offset);
            buffer.limit(offset + size);
            return size;
        }

        @Implementation
        protected boolean advance() {
            int i = getSampleTrackIndex();
            if (i >= 0) {
                tracks.get(i).next++;
            }
            return getSampleTrackIndex() >= 0;
        }

        /**
         * Frees nothing and leaves the tracks readable, whereas Android's release frees the
         * extractor's native resources.
         */
        @Implementation
        protected void release() {
        }
    }
}
