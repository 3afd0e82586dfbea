/*
 * Describes one blurred-background choice: a numbered ready-made asset or the user's own photo.
 * isPhoto decides what the list gets. An asset returns its path as subtitle and no icon. A photo
 * returns no subtitle and an icon decoded at ICON_SIZE.
 */
package com.velsavex.corephoto.thumb.blur;

import android.graphics.Bitmap;

import com.velsavex.corephoto.util.AppUtils;

public class BlurThumb extends BlurThumbSource {
    /**
     * The size of the thumbnail of a photo blur.
     */
    private static final int ICON_SIZE = 96;

    /**
     * Set only by setImagePath and never cleared, so the index constructor leaves it false.
     */
    private boolean isPhoto;

    /**
     * @param photoPath the photo file whose blur is the background
     */
    public BlurThumb(String photoPath) {
        // Goes through setImagePath so isPhoto is set; SplitBackground reads the path as a file
        // only if it starts with a slash.
        setImagePath(photoPath);
    }

    /**
     * @param index the number of a ready-made blurred background, thumbs/blurs/index.jpg
     */
    public BlurThumb(int index) {
        // Index 3 gives thumbs/blurs/3.jpg, which has no leading slash, so SplitBackground loads
        // it as an asset.
        this.imagePath = "thumbs/blurs/" + index + ".jpg";
    }

    public void setImagePath(String photoPath) {
        this.imagePath = photoPath;
        this.isPhoto = true;
    }

    /**
     * A photo is no asset, so its thumbnail is the photo itself.
     */
    @Override
    public String getSubtitle() {
        return isPhoto ? null : imagePath;
    }

    @Override
    public Bitmap getIcon() {
        // A new bitmap is decoded on every call.
        return isPhoto ? AppUtils.loadScaledBitmap(imagePath, ICON_SIZE, ICON_SIZE) : null;
    }
}
