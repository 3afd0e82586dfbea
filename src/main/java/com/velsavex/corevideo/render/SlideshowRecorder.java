/*
 * Renders a slideshow video from a list of photo paths: each photo is decoded into one of three GL
 * texture slots with centre-crop sample coordinates, and an overlay blend filter mixes two slots
 * under a transition and the current effect. startRecord passes the photo count and interval to a
 * TimelapseRecorder, and onDrawFrame treats presentationTimeUs as restarting at 0 for each photo
 * interval: it swaps textures at mid-interval, ramps the blend alpha near interval edges and
 * reports progress. init must run before onSurfaceCreated, which must run before any frame is
 * drawn because it creates the textures and filter.
 */
package com.velsavex.corevideo.render;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.gpu.constants.GlUtils;
import com.velsavex.corephoto.gpu.model.filter.BaseFilter;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corevideo.SlideshowActivity;
import com.velsavex.corevideo.recorder.TimelapseRecorder;
import com.velsavex.corevideo.filter.overlay.OverlayBlendFilter;
import com.velsavex.corevideo.transition.RandomTransition;

import java.util.List;

public class SlideshowRecorder extends VideoRenderService {
    private String[] paramPhotoPaths;
    private float paramInterval;
    private CurveMeta curTran;
    /**
     * Counts intervals started: it goes up each time a frame arrives with time 0, so it is 1 in
     * the first interval and equals the photo count in the last.
     */
    private int photoIndex;
    /**
     * Three slots used as a ring indexed by photo index % 3: two are bound to the blend filter
     * while the next photo is loaded into the third. 0 marks an empty slot, as GL reserves texture
     * name 0.
     */
    private int[] textureIds;
    /**
     * Index of the photo bound as the second blend input at the next swap; slots (curIndex-1)%3
     * and curIndex%3 are shown together.
     */
    private int curIndex;
    private List<CurveMeta> trans;
    private BaseFilter curOverlay;
    /**
     * Percent per photo from integer division: 4 photos give 25, 3 photos give 33.
     */
    private int deltaProgress;
    private RectF[] textureCoords;
    private TimelapseRecorder recorder;

    @Override
    protected void startRecord() throws Exception {
        Logger.debug("BaseService", "startRecord()");
        recorder = new TimelapseRecorder(this);

        recorder.setOutputPath(outputPath);
        recorder.setAudioPath(paramAudioPath);
        recorder.setAudioStart(paramAudioStart * 1000L);
        // The audio covers the whole show: photo count × interval × 1,000,000, e.g. 5 photos at
        // interval 2 give 10,000,000.
        recorder.setAudioDuration((long) (paramPhotoPaths.length * paramInterval * 1000f * 1000f));
        recorder.setFrameSize(paramVideoWidth, paramVideoHeight);

        recorder.startCapture(paramInterval, paramPhotoPaths.length);
        recorder.startRecord();
    }

    @Override
    protected void init(Intent intent) throws Exception {
        super.init(intent);

        paramPhotoPaths = intent.getStringArrayExtra("INTENT_PATHS");
        paramInterval = intent.getFloatExtra("INTENT_INTERVAL", 1f);

        int paramTransitionIndex = intent.getIntExtra("INTENT_TRANSITION_INDEX", 0);
        trans = SlideshowActivity.loadTransitions();
        // The extra picks an entry of the loaded list; the default 0 takes the first.
        curTran = trans.get(paramTransitionIndex);

        Logger.debug("BaseService", "paramPhotoPaths:" + paramPhotoPaths.length + " paramInterval:" + paramInterval
                + " paramTransitionIndex:" + paramTransitionIndex);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        textureIds = new int[3];
        textureCoords = new RectF[3];
        for (int i = 0; i < textureCoords.length; i++) {
            textureCoords[i] = new RectF();
        }
        curIndex = 0;
        photoIndex = 0;
        curOverlay = new OverlayBlendFilter();
        curOverlay.initBuffers();
        updateOperation();

        String[] photoPaths = paramPhotoPaths;

        // init the textures
        curIndex = 0;
        // Slot 0 gets the first photo and slot 1 the second; with a single photo slot 1 shares
        // slot 0's texture so the blend mixes the image with itself, and curIndex ends at 1 either
        // way.
        loadPhoto(photoPaths[curIndex], curIndex % 3);
        if (photoPaths.length > 1) {
            curIndex++;
            loadPhoto(photoPaths[curIndex], curIndex % 3);
        } else {
            curIndex++;
            textureIds[1] = textureIds[0];
        }

        ((OverlayBlendFilter) curOverlay).setTextureIds(textureIds[0], textureIds[1]);
        ((OverlayBlendFilter) curOverlay).setSampleCoords(textureCoords[0], textureCoords[1]);
        ((OverlayBlendFilter) curOverlay).setBlendAlpha(0f);

        deltaProgress = 100 / photoPaths.length;

        // bg color
        GLES20.glClearColor(1, 1, 1, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // viewport
        GLES20.glViewport(0, 0, paramVideoWidth, paramVideoHeight);
    }

    private void updateOperation() {
        if (curTran instanceof RandomTransition) {
            // randomIndex falls in 0..size-2, so after the +1 the pick is from entries 1..size-1;
            // with 5 entries that is 1 to 4, and entry 0 is never picked here.
            int randomIndex = (int) ((trans.size()-1) * Math.random());
            CurveMeta op = trans.get(randomIndex+1);
            // Transition first, then the effect; this method is also called at each mid-interval
            // swap, so a random transition can change per photo.
            curOverlay.setOperations(new CurveMeta[] { op, curEffect });
        } else {
            curOverlay.setOperations(new CurveMeta[] { curTran, curEffect });
        }
    }

    @Override
    public void onDrawFrame(SurfaceTexture surfaceTexture, long presentationTimeUs) {
        if (isTaskCancelled) {
            // Cancellation only asks the recorder to stop; this frame is still drawn and reported.
            recorder.cancel();
        }

        // One interval spans 50 × paramInterval time units: with interval 2, time 50 gives 0.5 and
        // time 100 gives 1.
        float progressF = (1f * presentationTimeUs / (50f * paramInterval));
        // switch textures in the middle of an interval
        if (presentationTimeUs == (long) (25f * paramInterval)) {
            Logger.debug("BaseService", "BEFORE: curIndex:" + curIndex);

            if (curTran instanceof RandomTransition) {
                updateOperation();
            }

            // Ring trace for 4 photos: the first swap binds slots 0 and 1 and loads photo 2 into
            // slot 2; the second binds slots 1 and 2 and loads photo 3 into slot 0, replacing
            // photo 0, which is no longer shown.
            if (curIndex < paramPhotoPaths.length) {

                // update texture ids and coords
                if (curIndex >= 1) {
                    ((OverlayBlendFilter) curOverlay).setTextureIds(textureIds[(curIndex - 1) % 3],
                            textureIds[(curIndex) % 3]);
                    ((OverlayBlendFilter) curOverlay)
                            .setSampleCoords(textureCoords[(curIndex - 1) % 3], textureCoords[(curIndex) % 3]);
                    ((OverlayBlendFilter) curOverlay).setBlendAlpha(0f);
                }

                curIndex++;

                // load next image
                if (curIndex < paramPhotoPaths.length) {
                    loadPhoto(paramPhotoPaths[curIndex], curIndex % 3);
                }
            }

            Logger.debug("BaseService", "AFTER: curIndex:" + curIndex);
        } else {

            // Alpha climbs from 0 at progress 0.8 to 0.5 at 1.0, and the start branch continues
            // from 0.5 at 0 to 1.0 at 0.2, so the fade straddles each boundary; the last interval
            // skips the fade-out and the first skips the fade-in.
            if (progressF > 0.79) {
                if (photoIndex != paramPhotoPaths.length) {
                    ((OverlayBlendFilter) curOverlay).setBlendAlpha((progressF - 0.8f) / 0.4f);
                }
            } else if (progressF < 0.21) {
                if (progressF == 0) {
                    photoIndex++;
                }
                if (photoIndex != 1) {
                    ((OverlayBlendFilter) curOverlay).setBlendAlpha(progressF / 0.4f + 0.5f);
                }
            }
        }

        curOverlay.draw();
        drawOverlays();

        // With 4 photos (25 each), halfway through the second interval gives (1 + 0.5) × 25 = 37.
        progress = (int) (((photoIndex - 1) + progressF) * deltaProgress);
        sendProcessStatus();
    }

    public void loadPhoto(String path, int index) {
        Logger.debug("BaseService", "loadPhoto() index:" + index + " path:" + path);

        // Frees the texture this slot held before it is replaced.
        if (textureIds[index] != 0) {
            GLES20.glDeleteTextures(1, new int[] { textureIds[index] }, 0);
        }

        Bitmap bitmap = AppUtils.loadScaledBitmap(path, paramVideoWidth, paramVideoHeight);
        // On a failed decode the slot is left empty (0) and its sample coords keep their previous
        // values.
        if (bitmap == null) {
            Logger.debug("BaseService", "loadPhoto() could not load path:" + path);
            textureIds[index] = 0;
            return;
        }
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        computeFillRatioForFragment(paramVideoWidth, paramVideoHeight, imgWidth, imgHeight, index);
        textureIds[index] = GlUtils.loadTexture(bitmap);
        bitmap.recycle();
    }

    /**
     * Scales the image to cover the display while keeping its aspect, then stores the visible
     * part: left and top hold the centring offset, right and bottom hold the visible width and
     * height fraction rather than an end edge. Example: display 720×1280 with image 1000×1000
     * gives nH = nW = 1280, fW = 0.5625, fH = 1, so left 0.21875, top 0, right 0.5625, bottom 1.
     */
    private void computeFillRatioForFragment(float displayWidth, float displayHeight, float imageWidth,
            float imageHeight, int index) {
        Logger.debug("BaseService", "computeFillRatioForFragment() displayWidth:" + displayWidth + " displayHeight:" + displayHeight
                + " imageWidth:" + imageWidth + " imageHeight:" + imageHeight);

        float nH, nW;
        // Chooses which side matches the display so the other side overshoots or fits exactly,
        // leaving no uncovered border.
        if (displayHeight >= displayWidth) {
            if (displayHeight / displayWidth >= imageHeight / imageWidth) {
                nH = displayHeight;
                nW = (nH * imageWidth / imageHeight);
            } else {
                nW = displayWidth;
                nH = (nW * imageHeight / imageWidth);
            }
        } else {
            if (displayWidth / displayHeight >= imageWidth / imageHeight) {
                nW = displayWidth;
                nH = (nW * imageHeight / imageWidth);
            } else {
                nH = displayHeight;
                nW = (nH * imageWidth / imageHeight);
            }
        }
        float fW = displayWidth / nW;
        float fH = displayHeight / nH;

        textureCoords[index].left = (1 - fW) / 2;
        textureCoords[index].top = (1 - fH) / 2;
        textureCoords[index].right = fW;
        textureCoords[index].bottom = fH;
        Logger.debug("BaseService", "computeFillRatioForFragment() textureCoords[" + index + "]:" + textureCoords[index]);
    }
}
