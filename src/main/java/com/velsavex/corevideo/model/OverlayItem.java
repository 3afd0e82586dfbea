/*
 * Snapshots an Overlay's placement into a Parcelable so it can cross to a render service, then
 * replays it onto a BaseFilter at output size. The Overlay constructor fills the fields, and
 * writeToParcel and the Parcel constructor carry them in one fixed order. applyTo then scales the
 * pixel values from the recorded preview size to the output size.
 */
package com.velsavex.corevideo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.gl.Overlay;

/**
 * A text or sticker placed by an editor, as the render services need it: the image, and where it
 * stands on the preview (center from the view's center in pixels, scale, rotation, flips, and the
 * preview size those pixels refer to).
 */
public class OverlayItem implements Parcelable {
    private String imagePath;
    /**
     * flipX and flipY stay 0 unless the source overlay is a BaseFilter.
     */
    private float centerX, centerY, scaleX, scaleY, rotation, flipX, flipY, viewWidth, viewHeight;

    public OverlayItem(Overlay overlay) {
        imagePath = overlay.getImagePath();
        centerX = overlay.getCenterX();
        centerY = overlay.getCenterY();
        scaleX = overlay.getScaleX();
        scaleY = overlay.getScaleY();
        rotation = overlay.getRotation();
        viewWidth = overlay.getDisplayWidth();
        viewHeight = overlay.getDisplayHeight();
        if (overlay instanceof BaseFilter) {
            flipX = ((BaseFilter) overlay).getFlipX();
            flipY = ((BaseFilter) overlay).getFlipY();
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one without the
     * other shifts every value.
     */
    protected OverlayItem(Parcel in) {
        imagePath = in.readString();
        centerX = in.readFloat();
        centerY = in.readFloat();
        scaleX = in.readFloat();
        scaleY = in.readFloat();
        rotation = in.readFloat();
        flipX = in.readFloat();
        flipY = in.readFloat();
        viewWidth = in.readFloat();
        viewHeight = in.readFloat();
    }

    /**
     * Places the overlay on an output of the given size as it stood on the preview.
     */
    public void applyTo(BaseFilter overlay, int outWidth, int outHeight) {
        // The width ratio scales centerX and both scales, so the overlay keeps its aspect; centerY
        // uses the height ratio. Example: a 720x1280 preview rendered to 1080x1920 gives 1.5 for
        // both, so centerX 100 becomes 150 and scaleX 0.8 becomes 1.2. A zero preview size leaves
        // the values unscaled.
        float ratio = viewWidth > 0 ? outWidth / viewWidth : 1f;
        overlay.setDisplaySize(outWidth, outHeight);
        overlay.setCenterX(centerX * ratio);
        overlay.setCenterY(centerY * (viewHeight > 0 ? outHeight / viewHeight : 1f));
        overlay.setScaleX(scaleX * ratio);
        overlay.setScaleY(scaleY * ratio);
        overlay.setRotation(rotation);
        overlay.setFlipX(flipX);
        overlay.setFlipY(flipY);
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
        dest.writeFloat(centerX);
        dest.writeFloat(centerY);
        dest.writeFloat(scaleX);
        dest.writeFloat(scaleY);
        dest.writeFloat(rotation);
        dest.writeFloat(flipX);
        dest.writeFloat(flipY);
        dest.writeFloat(viewWidth);
        dest.writeFloat(viewHeight);
    }

    public static final Creator<OverlayItem> CREATOR = new Creator<OverlayItem>() {
        @Override
        public OverlayItem createFromParcel(Parcel in) {
            return new OverlayItem(in);
        }

        @Override
        public OverlayItem[] newArray(int size) {
            return new OverlayItem[size];
        }
    };
}
