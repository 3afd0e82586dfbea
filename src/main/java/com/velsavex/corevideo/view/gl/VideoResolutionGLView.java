/*
 * Draws the camera preview on the GL thread and, while a recording runs, draws the same picture a
 * second time into the encoder's input surface before handing each frame to the recorder.
 * startRecord and stopRecord only queue work onto the GL thread and request a render, so every EGL
 * and recorder call happens there. drawFrame switches the current surface to the encoder and back
 * on each frame. The recorder's listener clears the shared recorder and encoder surface when
 * recording fails or stops, and that is what ends the second draw.
 */
package com.velsavex.corevideo.view.gl;

import android.content.Context;
import android.graphics.Color;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import com.velsavex.corephoto.fbo.editor.CameraGLView;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corevideo.recorder.BaseRecorder;
import com.velsavex.corevideo.recorder.FrameRecorder;

/**
 * The video camera's preview, which records what it shows through a FrameRecorder. In fit mode
 * the whole picture shows on the background colour; in full mode it fills the view, cropped.
 * The recorder's statuses (2 started, 3 failed, 4 stopped) go to OverlayListener.onRecordChange.
 */
public class VideoResolutionGLView extends CameraGLView {
    private static final String TAG = "VideoResolutionGLView";

    /**
     * These three can be written from the caller's thread or the recorder's listener while
     * drawFrame reads them on the GL thread, hence volatile.
     */
    private volatile boolean fitMode;
    private volatile int bgColor = Color.BLACK;
    private volatile FrameRecorder recorder;
    /**
     * The encoder's input surface, taken as the current draw surface right after the recorder
     * starts. It is null when no recording runs or the start did not keep it, and drawFrame then
     * skips the second draw.
     */
    private EGLSurface encoderSurface;
    /**
     * Size of the encoded frames: the view size rounded down to a multiple of 16, set once per
     * recording in startRecording.
     */
    private int frameWidth;
    private int frameHeight;

    public VideoResolutionGLView(Context context, OverlayListener callback) {
        super(context, callback);
    }

    public boolean isFitMode() {
        return fitMode;
    }

    public void toggleFitMode() {
        fitMode = !fitMode;
        // Redraws so the new mode shows without waiting for a new camera frame.
        requestRender();
    }

    public void setBgColor(int color) {
        bgColor = color;
        requestRender();
    }

    /**
     * Starts recording what the view shows to outputPath, on the GL thread.
     */
    public void startRecord(final String outputPath) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                startRecording(outputPath);
            }
        });
        // A frame is requested so drawFrame runs after the queued start and feeds the new
        // recorder.
        requestRender();
    }

    /**
     * The recorder stops on the next frame it is given, so one is asked for.
     */
    public void stopRecord() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // The recorder may already be null after a failure or an earlier stop, and then
                // there is nothing to stop.
                if (recorder != null) {
                    recorder.stopRecord();
                }
            }
        });
        requestRender();
    }

    private void startRecording(String outputPath) {
        // The encoder's input surface becomes current when it is made; the view's own surface is
        // made current again after, and the encoder's is drawn into with the view's context.
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGLContext context = EGL14.eglGetCurrentContext();

        // The encoder takes sizes in multiples of 16.
        frameWidth = Math.max(16, viewWidth / 16 * 16);
        // Example: a 1080 by 1918 view gives 1072 by 1904, since 1080 / 16 is 67 and 67 * 16 is
        // 1072. A side under 16 pixels still gets 16, not 0.
        frameHeight = Math.max(16, viewHeight / 16 * 16);
        final FrameRecorder r = new FrameRecorder();
        r.setOutputPath(outputPath);
        r.setFrameSize(frameWidth, frameHeight);
        // Status 3 or 4 clears the recorder and the encoder surface, so drawFrame stops drawing
        // into the encoder and writing frames. Every status, including those two, still reaches
        // the overlay callback.
        r.setListener(new BaseRecorder.StatusListener() {
            @Override
            public void onStatusChanged(int status) {
                if (status == 3 || status == 4) {
                    recorder = null;
                    encoderSurface = null;
                }
                callback.onRecordChange(status);
            }
        });
        // Published before startRecord, so a status reported during the start finds this recorder
        // and can clear it.
        recorder = r;
        try {
            r.startRecord();
            // If the listener already cleared the recorder during the start, the current surface
            // is not kept as the encoder's.
            if (recorder == r) {
                encoderSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            }
        } catch (Exception e) {
            Log.e(TAG, "startRecord", e);
            // Failure is reported here only if the listener has not already cleared this recorder,
            // so the same failure is not reported twice.
            if (recorder == r) {
                recorder = null;
                callback.onRecordChange(3);
            }
        }
        // Makes the view's own surfaces current again so later drawing goes to the screen; this is
        // skipped when nothing was current before the start.
        if (display != null && context != null) {
            EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
        }
    }

    @Override
    protected void drawFrame() {
        // The view is always drawn first at its own size; the encoder copy follows only while a
        // recorder exists.
        drawPreview(viewWidth, viewHeight);
        FrameRecorder r = recorder;
        if (r != null) {
            EGLDisplay display = EGL14.eglGetCurrentDisplay();
            EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
            EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
            EGLContext context = EGL14.eglGetCurrentContext();
            // The encoder surface is drawn with the view's context at the rounded frame size.
            // Without that surface no picture goes there, but writeFrame still runs, which lets a
            // pending stop complete.
            if (encoderSurface != null) {
                EGL14.eglMakeCurrent(display, encoderSurface, encoderSurface, context);
                drawPreview(frameWidth, frameHeight);
            }
            r.writeFrame(System.nanoTime());
            if (display != null && context != null) {
                // Restores the view's surfaces so the buffer swap and the next frame go to the
                // screen.
                EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
            }
        }
    }

    private void drawPreview(int width, int height) {
        // The viewport and the clear cover the whole target first, so in fit mode the margins keep
        // the background colour.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(Color.red(bgColor) / 255f, Color.green(bgColor) / 255f, Color.blue(bgColor) / 255f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (fitMode) {
            // The whole picture, centred, with the background colour around it.
            float previewRatio = getPreviewRatio();
            int w = width;
            int h = height;
            // If the target is wider than the picture, the height is kept and the width shrinks;
            // otherwise the width is kept. With ratio 0.75 and a 1072 by 1920 target, 0.56 is not
            // above 0.75, so h is 1072 / 0.75 = 1429 and the picture sits 245 pixels from the top.
            if ((float) width / height > previewRatio) {
                w = (int) (height * previewRatio);
            } else {
                h = (int) (width / previewRatio);
            }
            GLES20.glViewport((width - w) / 2, (height - h) / 2, w, h);
            // The full texture window is used, so no part of the picture is cropped.
            filter.setWindow(0, 0, 1, 1);
        } else {
            cropToView();
        }
        filter.draw();
    }
}
