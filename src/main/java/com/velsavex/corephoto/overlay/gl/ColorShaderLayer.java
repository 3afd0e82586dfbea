/*
 * Places a BaseFilter image with a matrix that differs from the base in direction only: the y
 * translation is not negated, and the rotation is 180 degrees minus the touch angle. The shader,
 * the textures and the scaling all come from BaseFilter.
 */
package com.velsavex.corephoto.overlay.gl;

import android.opengl.Matrix;

public class ColorShaderLayer extends BaseFilter {

    public ColorShaderLayer(
            String imagePath,
            int imgSrc,
            int textureUnitId, int drawMode) {
        super(imagePath, imgSrc, textureUnitId, drawMode);
    }


    //y translation is not inverted and the rotation is offset by 180 degrees
    @Override
    protected void updateMatrix() {
        //model matrix here:
        Matrix.setIdentityM(matrix, 0);
        if(enableTranslate) {
            Matrix.translateM(matrix, 0, 2 * centerX / displayWidth, 2 * centerY / displayHeight, 0f);
        }

        if(enableRotate) {
            // Rotation 0 gives 180° and π/2 gives 90°, so at rest the image is turned half a
            // circle compared with the base layer.
            Matrix.setRotateM(rotationMatrix, 0,
                    (float) (180 - (rotation * 180) / Math.PI), 0, 0, -1f);
            matrixCopy = matrix.clone();
            Matrix.multiplyMM(matrix, 0, matrixCopy, 0, rotationMatrix, 0);
        }

        if(enableScale) {
            Matrix.scaleM(matrix, 0, scaleX*widthRatio, scaleY*heightRatio, 1f);
        }
    }
}
