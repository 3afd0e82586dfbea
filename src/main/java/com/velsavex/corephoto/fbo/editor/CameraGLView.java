/*
 * Renders a live camera preview in a GLSurfaceView that redraws only when the camera delivers a
 * frame. The UI thread opens and releases the camera in onResume and onPause. The GL thread
 * creates the external texture, its SurfaceTexture and a CameraFilter, and then starts the
 * preview. startPreview is called from both threads and acts only once the camera and texture both
 * exist. Each frame is cropped to the view's ratio and drawn through the current operations, and a
 * pending capture is read back and passed to the OverlayListener.
 */
package com.velsavex.corephoto.fbo.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.gpu.constants.ShaderCode;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.util.PrefsManager;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The camera preview: the camera chosen in the settings (PrefsManager.getCameraId) streams into an
 * external texture, which is drawn through the current effect. The camera is open between
 * onResume and onPause; surface callbacks arrive on the GL thread.
 */
public class CameraGLView extends BaseGLView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "CameraGLView";

    protected OverlayListener callback;
    protected CameraFilter filter;
    protected int viewWidth;
    protected int viewHeight;
    /**
     * Volatile because it is written on the UI thread and read when the GL thread starts the
     * preview.
     */
    private volatile Camera camera;
    private SurfaceTexture surfaceTexture;
    /**
     * Stays -1 until onSurfaceCreated generates the texture.
     */
    private int cameraTexture = -1;
    private CurveMeta[] operations;
    private boolean viewReady;
    /**
     * Starts at 1 and is replaced from the camera's preview size when the camera opens.
     */
    private volatile float previewRatio = 1f;

    public CameraGLView(Context context, OverlayListener callback) {
        super(context);
        this.callback = callback;
        setRenderer(this);
        // Frames are drawn only on request, and onFrameAvailable and setOperation make those
        // requests.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
        // Queued to the GL thread. If the surface is not created yet, nothing starts here and
        // onSurfaceCreated starts the preview instead.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                startPreview();
            }
        });
    }

    @Override
    public void onPause() {
        // The camera is released before the GL thread pauses, so it no longer streams into the
        // texture.
        releaseCamera();
        super.onPause();
    }

    /**
     * A camera that can't be opened (missing, or held by another app) leaves getCamera() null.
     */
    private void openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open(PrefsManager.getInstance(getContext()).getCameraId());
                Camera.Size size = camera.getParameters().getPreviewSize();
                if (size != null && size.width > 0) {
                    // Preview sizes are given in sensor orientation, so height over width is the
                    // upright ratio: 1920x1080 gives 0.5625.
                    previewRatio = (float) size.height / size.width;
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "open camera", e);
            }
        }
    }

    /**
     * Synchronized with startPreview, so a release on the UI thread can't interleave with the GL
     * thread starting the preview on the same camera.
     */
    private synchronized void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Streams the preview into the texture once both the camera and the texture exist.
     */
    private synchronized void startPreview() {
        if (camera != null && surfaceTexture != null) {
            try {
                camera.setPreviewTexture(surfaceTexture);
                camera.startPreview();
            } catch (Exception e) {
                Log.e(TAG, "start preview", e);
            }
        }
    }

    /**
     * Width over height of the preview as shown, upright (the sensor lies on its side).
     */
    protected float getPreviewRatio() {
        return previewRatio;
    }

    //************************ Renderer ************************

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Runs on the GL thread each time the EGL context is created, so the texture, the
        // SurfaceTexture and the filter are all rebuilt with it.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        cameraTexture = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        surfaceTexture = new SurfaceTexture(cameraTexture);
        surfaceTexture.setOnFrameAvailableListener(this);

        filter = new CameraFilter();
        filter.initBuffers();
        filter.setOperations(operations);
        startPreview();
        // The helper is told only after the filter is ready, so any setOperation call it makes
        // finds a filter.
        callback.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        filter.setDisplaySize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Fires once for the life of this view, on the first frame drawn.
        if (!viewReady) {
            viewReady = true;
            callback.onViewReady();
        }
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
        drawFrame();
        // Read right after drawing and before the buffer is swapped, so the capture matches what
        // is shown.
        if (captureRequested) {
            captureRequested = false;
            callback.onImageReady(readFrame());
        }
    }

    /**
     * Draws the preview over the whole view.
     */
    protected void drawFrame() {
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        cropToView();
        filter.draw();
    }

    /**
     * Samples the centred part of the preview that has the view's ratio, so nothing is stretched.
     */
    protected void cropToView() {
        float previewRatio = getPreviewRatio();
        // Example: a 0.5625 preview in a 1080x1440 view (0.75) is taller, so h is 0.75 and the
        // window is 0, 0.125, 1, 0.75.
        float viewRatio = viewHeight > 0 ? (float) viewWidth / viewHeight : 1f;
        if (previewRatio > viewRatio) {
            // Example: a 0.75 preview in a 0.5625 view gives w of 0.75, starting at 0.125.
            float w = viewRatio / previewRatio;
            filter.setWindow((1 - w) / 2, 0, w, 1);
        } else {
            float h = previewRatio / viewRatio;
            filter.setWindow(0, (1 - h) / 2, 1, h);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // This may be called on any thread, and requestRender only schedules a draw on the GL
        // thread.
        requestRender();
    }

    /**
     * Reads the frame just drawn; GL rows run bottom-up, Bitmap rows top-down.
     */
    private Bitmap readFrame() {
        // At least 1 pixel each way, so a capture before onSurfaceChanged still makes a valid 1x1
        // bitmap.
        int width = Math.max(1, viewWidth);
        int height = Math.max(1, viewHeight);
        IntBuffer buffer = IntBuffer.allocate(width * height);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        int[] rgba = buffer.array();
        int[] argb = new int[width * height];
        // Row y counted from the bottom goes to row height-1-y, which turns the image upright.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int p = rgba[y * width + x];
                // RGBA bytes read as a little-endian int are ABGR: swap red and blue, force opaque.
                argb[(height - 1 - y) * width + x] = 0xff000000 | ((p & 0xff) << 16) | (p & 0xff00) | ((p >> 16) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void setOperation(final CurveMeta... ops) {
        // Kept so that a filter created later in onSurfaceCreated starts with these operations.
        operations = ops;
        // The filter belongs to the GL thread, so the change is queued there rather than applied
        // here.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (filter != null) {
                    filter.setOperations(ops);
                }
            }
        });
        requestRender();
    }

    /**
     * The preview texture through the effect's shader snippets; the front camera's picture is
     * mirrored, the back camera's turned upright.
     */
    protected class CameraFilter extends BaseFilter {

        public CameraFilter() {
            // The filter has no image source of its own; its input is the camera texture bound in
            // bindUniforms.
            super("", IMAGE_SOURCE_NONE, -1, DRAW_CENTER_FILL);
        }

        /**
         * Samples the part left, top, width, height (fractions) of the upright preview.
         */
        public void setWindow(float left, float top, float width, float height) {
            texOffsetX = left;
            texOffsetY = top;
            fillWidth = width;
            fillHeight = height;
        }

        @Override
        protected void updateMatrix() {
            Matrix.setIdentityM(matrix, 0);
        }

        @Override
        protected void bindUniforms() {
            super.bindUniforms();
            // Binds the external camera texture to unit 0 and points inputImageTexture at it on
            // every draw.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTexture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "inputImageTexture"), 0);
        }

        @Override
        protected String getFragmentSource() {
            // Chooses the coordinate functions by comparing the camera id in the settings with
            // CAMERA_FACING_FRONT, then splices them into the camera fragment shader.
            String coords = PrefsManager.getInstance(getContext()).getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? ShaderCode.COORD_FUNCS_FLIPPED : ShaderCode.COORD_FUNCS_ROTATED;
            return ShaderCode.FRAGMENT_SHADER_CAMERA.replace(ShaderCode.CAMERA_PLACEHOLDER, coords);
        }
    }
}
