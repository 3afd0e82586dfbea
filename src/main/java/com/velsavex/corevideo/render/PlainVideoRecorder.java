/*
 * Composites each decoded video frame in OpenGL over a solid-colour background sized to the
 * output, applying the requested flips, scale mode, combined rotation and one effect to the frame
 * layer. init reads the extras, onSurfaceCreated builds both layers from them, and drawFrame uses
 * both layers, so it needs the surface to exist first.
 */
package com.velsavex.corevideo.render;

import android.content.Intent;
import android.graphics.SurfaceTexture;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.gpu.model.filter.BaseFilter;
import com.velsavex.corephoto.overlay.gl.BackgroundLayer;
import com.velsavex.corevideo.filter.external.ExternalTextureFilter;

public class PlainVideoRecorder extends VideoRenderService {
    private BackgroundLayer surfaceBgOverlay;

    private boolean paramFlipX;
    private boolean paramFlipY;
    private boolean paramFullMode;
    private int paramBGColor;

    @Override
    protected void init(Intent intent) throws Exception {
        super.init(intent);

        paramFlipX = intent.getBooleanExtra("INTENT_VIDEO_FLIP_X", false);
        paramFlipY = intent.getBooleanExtra("INTENT_VIDEO_FLIP_Y", false);
        paramFullMode = intent.getBooleanExtra("INTENT_VIDEO_FULL_MODE", false);
        paramBGColor = intent.getIntExtra("INTENT_VIDEO_BG_COLOR", -1);
    }

    @Override
    public void onSurfaceCreated() {
        super.onSurfaceCreated();

        // The background covers the full output size in the colour read in init, so any area the
        // frame layer leaves uncovered shows that colour.
        surfaceBgOverlay = new BackgroundLayer();
        surfaceBgOverlay.initBuffers();
        surfaceBgOverlay.setDisplaySize(paramVideoWidth, paramVideoHeight);
        surfaceBgOverlay.setColor(paramBGColor);

        curOverlay = new ExternalTextureFilter();
        curOverlay.initBuffers();

        if (paramFlipX) {
            curOverlay.flipX();
        }
        if (paramFlipY) {
            curOverlay.flipY();
        }
        if (paramFullMode) {
            // Full mode uses scale mode 0 (fit), otherwise fill.
            curOverlay.setScaleMode(0);
        } else {
            curOverlay.setScaleMode(BaseFilter.SCALE_FILL);
        }
        // The clip's own rotation and the user's turn.
        curOverlay.setVideoRotation(videoInfo.getRotation() + paramVideoRotation);
        curOverlay.setVideoRatio(videoInfo.getRatio());
        curOverlay.setOutputSize(paramVideoWidth, paramVideoHeight);
        // Only the effect at paramEffectIndex is applied to the frame layer.
        curOverlay.setOperations(new CurveMeta[]{effects.get(paramEffectIndex)});

    }
    @Override
    protected void drawFrame(SurfaceTexture surfaceTexture, long presentationTimeUs) {

        // getTransformMatrix fills the passed array with the current frame's texture transform, so
        // it has to run before each draw.
        surfaceTexture.getTransformMatrix(curOverlay.getStMatrix());
        // Background first, then the frame layer on top; swapping the order would paint the
        // background over the video.
        surfaceBgOverlay.draw();
        curOverlay.draw();
    }
}
