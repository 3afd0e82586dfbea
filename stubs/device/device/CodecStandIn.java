// Device stand-in: the hardware codecs and the EGL part for the GL render services. Robolectric has
// no GPU and no codec: the device's H.264 and AAC "codecs" pass bytes through, the clips of its
// storage are offered to the media extractor as a video track (no picture data), a frame the video
// decoder renders reaches the listener of the SurfaceTexture it draws into, and an encoder's input surface is a
// plain Surface. What the services write is therefore this stand-in's file, not a playable video.
package device;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowSurfaceTexture;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;

public class CodecStandIn {
    /** The Surface the video decoder was configured to render into. */
    private static volatile Surface decoderSurface;
    /** Each texture's frame listener, by the texture's name (which a Surface made on it carries). */
    private static final java.util.Map<String, Object[]> listeners = new java.util.concurrent.ConcurrentHashMap<>();

    public static void install(File storage) {
        ShadowMediaCodec.CodecConfig.Codec copy = CodecStandIn::copy;
        for (String mime : new String[]{MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
            ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(4096, 4096, copy));
        }
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(4096, 4096, copy));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(4096, 4096,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        copy(in, out);
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        decoderSurface = surface;
                    }
                }));
        register(storage);
    }

    private static void copy(ByteBuffer in, ByteBuffer out) {
        out.put(in);
    }

    /** Each clip is a video track of 30 samples at the size its metadata gives. */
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
                MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 240);
                ShadowMediaExtractor.addTrack(DataSource.toDataSource(f.getAbsolutePath()), format, new byte[30 * 4096]);
            }
        }
    }

    /** The codec of the device: an encoder's input surface, and frames the decoder renders. */
    @Implements(MediaCodec.class)
    public static class ShadowDeviceCodec extends ShadowMediaCodec {
        @Implementation
        protected Surface createInputSurface() {
            return new Surface(new SurfaceTexture(0));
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
            listeners.put(real.toString(), new Object[]{real, listener});
        }
    }
}
