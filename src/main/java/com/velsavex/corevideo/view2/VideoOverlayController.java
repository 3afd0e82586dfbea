/*
 * GL layout view whose overlays are all VideoLayer slots, each holding either a photo or a video
 * whose preview image is a thumbnail saved in the cache directory. Paths enter through
 * addStickerOverlays, replaceSelectedOverlay and addPathsToEmptySlots. Each of these funnels into
 * fillOverlay, which sets the path, video flag and duration and resets the transform.
 * getVideoParts later pairs each slot with the layout bounds at the same index. The casts to
 * VideoLayer assume nothing else is added to the inherited overlay list.
 */
package com.velsavex.corevideo.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velsavex.corephoto.collage.layout.GuideLayout;
import com.velsavex.corephoto.overlay.gl.BaseFilter;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.overlay.listener.OverlayListener;
import com.velsavex.corephoto.render.LayoutGLView;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.IntentUtils;
import com.velsavex.corevideo.filter2.VideoLayer;
import com.velsavex.corevideo.model.VideoPart;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoOverlayController extends LayoutGLView {

    public VideoOverlayController(Context context, OverlayListener ol) {
        super(context, ol);
    }

    @Override
    public void addStickerOverlays(String... addedOverlayFilePaths) {
        if (addedOverlayFilePaths != null) {
            // index is the overlay's position in the list. It names the thumbnail cache file.
            int index = imageOverlays.size();
            for (String path : addedOverlayFilePaths) {
                // A layer is added even for an empty path, so the slot count matches the number of
                // paths passed in.
                VideoLayer overlay = new VideoLayer(path, 0);

                if (!TextUtils.isEmpty(path)) {
                    // Anything not recognized as an image path is treated as a video.
                    boolean isVideo = !IntentUtils.isImagePath(path);
                    Logger.logDebug("CmGLSV", "isVideo:" + isVideo + " path:" + path);
                    fillOverlay(overlay, index, path, isVideo);
                }

                imageOverlays.add(overlay);
                index++;
            }
            // The first overlay becomes the scene regardless of how many existed before this call.
            scene = (BaseFilter) imageOverlays.get(0);
        }

    }

    /**
     * Replaces the content of the currently selected overlay.
     *
     * @param path    video or photo path
     * @param isVideo whether the path points to a video
     */
    public void replaceSelectedOverlay(String path, boolean isVideo) {
        // Nothing happens when no overlay is selected or the index is out of range.
        if (curIndex >= 0 && curIndex < imageOverlays.size()) {
            VideoLayer overlay = (VideoLayer) imageOverlays.get(curIndex);
            fillOverlay(overlay, curIndex, path, isVideo);
            callback.onOverlaySelect(overlay);
        }
    }

    /**
     * Each path fills the first slot whose image path is null and is always marked as a video.
     * Once fillOverlay sets a non-null preview path, that slot is no longer empty, so the next
     * path moves on. Paths beyond the available empty slots are dropped.
     */
    public void addPathsToEmptySlots(String[] paths) {
        for (String path: paths){
            int index = 0;
            for (Overlay overlay : imageOverlays) {
                if (((VideoLayer) overlay).getImagePath() == null) {
                    fillOverlay((VideoLayer) overlay, index, path, true);
                    break;
                }
                index++;
            }
        }
    }

    private void fillOverlay(VideoLayer overlay, int index, String path, boolean isVideo) {
        if (overlay != null) {
            String previewPath = path;
            // For a video the layer keeps the real path as its video path, while its image path
            // becomes the thumbnail file used for preview.
            if (isVideo) {
                overlay.setVideoPath(path);
                previewPath = saveThumbnail(path, index);
                // MediaPlayer is created only to read the duration in milliseconds and is released
                // right away; if it cannot be created the duration is left unchanged.
                MediaPlayer mp = MediaPlayer.create(getContext(), Uri.parse(path));
                if (mp != null) {
                    long duration = mp.getDuration();
                    overlay.setVideoDuration((int) duration);
                    mp.release();
                }
            }
            overlay.setImagePath(previewPath);
            overlay.setVideo(isVideo);
            // Position and scale are reset so new content starts centered at its natural size.
            overlay.setCenterX(0);
            overlay.setCenterY(0);
            overlay.setScaleX(1);
            overlay.setScaleY(1);
        }
    }

    public int getNumOfEmpty() {
        int emptyNumber = 0;

        for (Overlay overlay : imageOverlays) {
            if (((VideoLayer) overlay).getImagePath() == null) {
                emptyNumber++;
            }
        }

        return emptyNumber;
    }

    /**
     * Counts overlays flagged as video, not empty slots.
     */
    public int syncOverlaysToLayout() {
        int count = 0;
        for (Overlay overlay : imageOverlays) {
            if (((VideoLayer)overlay).isVideo()) {
                count++;
            }
        }

        return count;
    }

    @Override
    public List<Overlay> getOverlays() {
        // Returns the live list, so changes by callers affect the view.
        return this.imageOverlays;
    }

    public GuideLayout getGrid() {
        return this.mLayout;
    }

    public List<VideoPart> getVideoParts() {
        List<VideoPart> videoParts = new ArrayList<>(imageOverlays.size());
        for (int i = 0; i < imageOverlays.size(); i++) {
            // Bounds come from the layout at the same index, so the layout needs an entry for
            // every overlay.
            RectF bounds = mLayout.getBounds(i);
            VideoPart videoPart = new VideoPart(bounds);
            VideoLayer videoLayer = (VideoLayer) imageOverlays.get(i);
            videoPart.setVideo(videoLayer.isVideo());

            if (videoLayer.isVideo()) {
                // Video slots export the source video path, not the thumbnail that fillOverlay
                // stored as the image path.
                videoPart.setPath(videoLayer.getVideoPath());
            } else {
                videoPart.setPath(videoLayer.getImagePath());
            }
            videoParts.add(videoPart);
        }
        return videoParts;
    }

    private String saveThumbnail(String path, int index) {
        File file = null;
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        // The name depends only on index, so refilling a slot overwrites its earlier thumbnail.
        file = new File(getContext().getCacheDir(), "." + index + ".jpg");
        String filePath = "";
        try {
            AppUtils.getInstance().saveBitmap(thumbnail, file.getAbsolutePath(), false);
            filePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns an empty string if saving fails, which still counts as a non-null image path.
        return filePath;
    }
}
