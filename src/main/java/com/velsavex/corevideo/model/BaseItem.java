/*
 * Overlay item, such as a sticker or text, that is positioned on an on-screen View and then burned
 * into video frames with OpenCV. syncFromView turns the view's translation and scale into
 * fractions of the preview and a scale factor. prepare converts these into pixel coordinates,
 * loads the image (rescaled if needed) and builds a binary mask from its alpha channel. drawOnto
 * copies the image through the mask for each frame whose progress falls within [startTime,
 * endTime], and release frees the native images. Subclasses change only how resolvePath finds the
 * image file.
 */
package com.velsavex.corevideo.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.util.BitmapUtils;

import java.io.File;

import org.bytedeco.javacpp.opencv_core;
import org.bytedeco.javacpp.opencv_imgcodecs;
import org.bytedeco.javacpp.opencv_imgproc;

/**
 * Base class of VideoView items. e.g. stickers or text layers  over a View.
 */
public abstract class BaseItem implements Parcelable {

    /**
     * Position as a fraction of the preview size, independent of resolution, so it can be applied
     * to any video size.
     */
    protected float relativeX, relativeY;

    /**
     * Pixel position and size inside the video, filled in by prepare.
     */
    private int left, top, imageWidth, imageHeight;
    /**
     * Set by syncFromView; any value other than 1.0 makes prepare rescale the bitmap first.
     * reserved is only written to and read from the parcel.
     */
    private float scale, reserved;
    protected String path;
    /**
     * Progress range, on the same scale as pProgress, in which the item is drawn and its view
     * shown; endTime starts at 1.0.
     */
    private float startTime, endTime;
    protected View view;

    protected opencv_core.IplImage image;
    protected opencv_core.IplImage mask;
    private boolean failed;

    public BaseItem(String pPath) {
        path = pPath;
        endTime = 1.0f;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a change to one requires
     * the same change to the other; view, image, mask and failed are not carried over.
     */
    protected BaseItem(Parcel in) {
        relativeX = in.readFloat();
        relativeY = in.readFloat();
        left = in.readInt();
        top = in.readInt();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        scale = in.readFloat();
        reserved = in.readFloat();
        path = in.readString();
        startTime = in.readFloat();
        endTime = in.readFloat();
    }

    /**
     * Prepare @image and @mask from the resolved path
     */
    public void prepare(int pVideoWidth, int pVideoHeight, Context pContext) {
        // The int cast truncates: relativeX 0.25 on a 1280-pixel-wide video gives left = 320.
        left = (int) (pVideoWidth * relativeX);
        top = (int) (pVideoHeight * relativeY);
        try {
            String imagePath = this.resolvePath(pContext);

            // The scaled bitmap is saved to a cache file whose path replaces imagePath, so both
            // OpenCV loads below read the scaled image.
            if (scale != 1.0f) {
                Bitmap bm = BitmapFactory.decodeFile(imagePath);
                bm = BitmapUtils.scaleBitmap(bm, scale);
                File file = new File(pContext.getCacheDir(), ".temp.png");
                imagePath = file.getAbsolutePath();
                BitmapUtils.saveBitmap(bm, imagePath);
            }
            Logger.logDebug("BaseItem", "left:" + left + " top:" + top + " scale:" + scale);
            // With the default flag cvLoadImage loads a 3-channel colour image, which matches the
            // input frames that drawOnto copies into.
            image = opencv_imgcodecs.cvLoadImage(imagePath);
            imageWidth = image.width();
            imageHeight = image.height();
            Logger.logDebug("BaseItem", "width:" + imageWidth + " height:" + imageHeight + " paramVideoWidth:" + pVideoWidth + " paramVideoHeight:" + pVideoHeight);
            // Keeps the image inside the frame: a 400-pixel-wide image at left 1000 in a
            // 1280-pixel frame moves to 880; if the image is wider than the frame, left goes
            // negative and the next check resets it to 0.
            if (left + imageWidth >= pVideoWidth) {
                left = pVideoWidth - imageWidth;
            }
            if (left < 0) {
                left = 0;
            }
            if (top + imageHeight >= pVideoHeight) {
                top = pVideoHeight - imageHeight;
            }
            if (top < 0) {
                top = 0;
            }
            Logger.logDebug("BaseItem", "left:" + left + " top:" + top + " scale:" + scale);
            Logger.logDebug("BaseItem", "itemImage: depth->" + image.depth() + " nChannel->" + image.nChannels());

            //create mask for image
            opencv_core.IplImage orgImage = opencv_imgcodecs.cvLoadImage(imagePath, -1);
            opencv_core.IplImage alphaMask = opencv_core.cvCreateImage(opencv_core.cvGetSize(orgImage), 8, 1);
            opencv_core.cvSplit(orgImage, null, null, null, alphaMask);
            opencv_core.cvReleaseImage(orgImage);
            mask = opencv_core.cvCreateImage(new opencv_core.CvSize(alphaMask.width(), alphaMask.height()), alphaMask.depth(), 1);
            // Threshold type 0 is binary: alpha above 254 becomes 255 and all other values become
            // 0, so only fully opaque pixels are copied.
            opencv_imgproc.cvThreshold(alphaMask, mask, 254.0, 255.0, 0);
            opencv_core.cvReleaseImage(alphaMask);

        } catch (Exception e) {
            // Any failure marks the item as failed, which turns every later drawOnto into a no-op.
            failed = true;
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored path unchanged; subclasses override this to produce a readable file and
     * may throw, which prepare catches.
     */
    protected String resolvePath(Context pContext) throws Exception {
        return path;
    }

    public void release() {
        if (image != null) {
            opencv_core.cvReleaseImage(image);
        }
        if (mask != null) {
            opencv_core.cvReleaseImage(mask);
        }
    }

    /**
     * Draw this item's image through its mask (sticker/text) on an input image.
     */
    public void drawOnto(opencv_core.IplImage pInputImage, float pProgress) {
        if (failed) {
            return;
        }
        try {
            if (pProgress >= getStartTime() && pProgress <= getEndTime()) {
                // The ROI limits the input to the item's rectangle so that cvCopy writes image
                // pixels only where the mask is nonzero; resetting it afterwards lets later
                // operations see the whole frame.
                opencv_core.cvSetImageROI(pInputImage, opencv_core.cvRect(left, top, imageWidth, imageHeight));
                opencv_core.cvCopy(image, pInputImage, mask);
                opencv_core.cvResetImageROI(pInputImage);
            }
        } catch (Exception e) {
            failed = true;
            e.printStackTrace();
        }
    }

    public void updateVisibility(float pProgress) {
        if (view != null) {
            // Uses the same inclusive range as drawOnto, so the on-screen view matches what is
            // drawn into the video.
            if (pProgress >= startTime && pProgress <= endTime) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * reads values from view's translation, scale factor
     *
     * @param pPreviewWidth  corresponding to the displayed video width
     * @param pPreviewHeight corresponding to the displayed video height
     * @param pVideoWidth    recorded video width
     */
    public void syncFromView(int pPreviewWidth, int pPreviewHeight, int pVideoWidth) {
        if (view == null) {
            return;
        }
        // A View scales about its centre, so its visible left edge is translationX -
        // width*(scaleX-1)/2: width 200, scaleX 1.5 and translationX 150 give an edge at 100,
        // which is 0.25 of a 400-pixel preview.
        int paddingX = (int) (view.getWidth() * (view.getScaleX() - 1) / 2);
        relativeX = (view.getTranslationX() * 1.0f - paddingX) / pPreviewWidth;
        int paddingY = (int) (view.getHeight() * (view.getScaleY() - 1) / 2);
        relativeY = (view.getTranslationY() * 1.0f - paddingY) / pPreviewHeight;
        // Converts the on-screen scale into video pixels: a 1280-pixel video, a 640-pixel preview
        // and scaleX 1.5 give scale 3.0.
        scale = pVideoWidth * view.getScaleX() / pPreviewWidth;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public String getPath() {
        return path;
    }

    public float getStartTime() {
        return startTime;
    }

    public void setStartTime(float startF) {
        startTime = startF;
    }

    public float getEndTime() {
        return endTime;
    }

    public void setEndTime(float endF) {
        endTime = endF;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the Parcel constructor field for field.
        out.writeFloat(relativeX);
        out.writeFloat(relativeY);
        out.writeInt(left);
        out.writeInt(top);
        out.writeInt(imageWidth);
        out.writeInt(imageHeight);
        out.writeFloat(scale);
        out.writeFloat(reserved);
        out.writeString(path);
        out.writeFloat(startTime);
        out.writeFloat(endTime);
    }
}
