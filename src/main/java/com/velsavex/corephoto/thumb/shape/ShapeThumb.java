/*
 * Builds a shape mask's asset path and texture unit. Folder "basic/" and index 3 give
 * shapes/basic/3.png; the folder must end with a slash, since nothing is inserted between it and
 * the index.
 */
package com.velsavex.corephoto.thumb.shape;

public class ShapeThumb extends ShapeThumbSource {

    /**
     * @param folder      the category folder under shapes/, e.g. "basic/"
     * @param index       the shape number in that folder, from 1
     * @param textureUnit the texture unit the mask is loaded on
     * @param isCamera    whether the shape frames a camera preview; camera and editor use the same
     *                    masks
     */
    public ShapeThumb(String folder, int index, int textureUnit, boolean isCamera) {
        this.maskPath = "shapes/" + folder + index + ".png";
        this.textureUnit = textureUnit;
    }
}
