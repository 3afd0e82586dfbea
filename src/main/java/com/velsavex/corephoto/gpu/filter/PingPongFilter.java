/*
 * Keeps three texture names: the loaded image, the committed result and the current try, with
 * imageTextureId, which the base draws, pointing at one of them. setEffect renders into the try
 * texture from the committed result, commit swaps the try and committed roles, and revert points
 * back at the committed result. unload deletes all three, and -1 marks a name as unset.
 */
package com.velsavex.corephoto.gpu.filter;

import android.media.effect.Effect;
import android.opengl.GLES20;

import com.velsavex.corephoto.overlay.gl.BaseFilter;

/**
 * A photo layer that takes android.media.effect effects. Two textures take turns ("ping-pong"):
 * one holds the committed result, the other receives the effect being tried on it. Until an
 * effect is committed the loaded image is the base. Every method runs on the GL thread.
 */
public class PingPongFilter extends BaseFilter {
    private int sourceTextureId = -1;
    private int committedTextureId = -1;
    private int previewTextureId = -1;

    public PingPongFilter(String imagePath, int imgSrc, int textureUnitId, int drawMode) {
        super(imagePath, imgSrc, textureUnitId, drawMode);
    }

    /**
     * Loading starts without effects. The texture names held before are forgotten, not deleted:
     * loading follows a new GL context, where they may already name other textures.
     */
    @Override
    public void loadImage(int displayWidth, int displayHeight) {
        committedTextureId = -1;
        previewTextureId = -1;
        imageTextureId = -1;
        super.loadImage(displayWidth, displayHeight);
        // imageTextureId was reset to -1 above, so whatever it holds now comes from this load
        // alone.
        sourceTextureId = imageTextureId;
    }

    /**
     * Shows the effect applied to the committed result, without committing it.
     */
    public void setEffect(Effect effect) {
        if (sourceTextureId == -1 || effect == null) {
            return;
        }
        // The try texture is generated once and reused by every later try until unload.
        if (previewTextureId == -1) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            previewTextureId = textures[0];
        }
        // The effect allocates the output texture at the input's size.
        effect.apply(baseTextureId(), (int) originalWidth, (int) originalHeight, previewTextureId);
        // Every try starts from baseTextureId rather than from the previous try, so trying one
        // effect and then another shows only the second.
        imageTextureId = previewTextureId;
    }

    /**
     * The effect shown becomes the committed result; the old result's texture takes the next try.
     */
    public void commit() {
        // Trace: the first commit, with committed -1 and try P, leaves committed P and try -1, so
        // the next setEffect generates a new texture Q. The next commit gives committed Q and try
        // P, and from then on the two alternate. After revert the condition fails and nothing
        // swaps.
        if (previewTextureId != -1 && imageTextureId == previewTextureId) {
            int old = committedTextureId;
            committedTextureId = previewTextureId;
            previewTextureId = old;
        }
        imageTextureId = baseTextureId();
    }

    /**
     * Shows the committed result again.
     */
    public void revert() {
        imageTextureId = baseTextureId();
    }

    /**
     * Reloads the image from its file, dropping every effect.
     */
    public void reload() {
        unload();
        loadImage((int) displayWidth, (int) displayHeight);
    }

    private int baseTextureId() {
        return committedTextureId != -1 ? committedTextureId : sourceTextureId;
    }

    @Override
    public void unload() {
        int[] textures = {sourceTextureId, committedTextureId, previewTextureId};
        for (int texture : textures) {
            // Skips -1 and 0, neither of which names a generated texture.
            if (texture > 0) {
                GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            }
        }
        sourceTextureId = -1;
        committedTextureId = -1;
        previewTextureId = -1;
        imageTextureId = -1;
    }
}
