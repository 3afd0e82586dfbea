/*
 * Draws a file image like BaseFilter, then binds one more texture chosen by setTextureId on the
 * unit chosen by setTextureUnit. Both fields start at 0, so set them before draw.
 */
package com.velsavex.corephoto.overlay.gl;

import android.opengl.GLES20;

public class OperationRenderer extends BaseFilter {
    private int textureUnit2;
    private int textureId;

    public OperationRenderer(String imgPath, int textId) {
        super(imgPath, textId);
    }

    @Override
    protected  void bindUniforms() {
        super.bindUniforms();
        GLES20.glActiveTexture(textureUnit2 + GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public void setTextureUnit(int textureUnit2) {
        this.textureUnit2 = textureUnit2;
    }
}
