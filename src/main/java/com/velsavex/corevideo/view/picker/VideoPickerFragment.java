/*
 * Extends the multi-photo selector so it can list and preview local videos. loadImageData builds
 * albumModels from the parent's photos or from nothing, depending on EXTRA_PICK_TYPE. It then
 * folds every video from MediaStore into albums keyed by bucket id and marks each with mediaType
 * 1. The adapter made in createPhotoSelectorAdapter shares albumModels and gets the preview
 * listener, which turns a video's id into a file path and plays it in a dialog. getUriFromId and
 * loadFooterThumb route videos to the video store and thumbnail loader, while other items fall
 * back to the parent.
 */
package com.velsavex.corevideo.view.picker;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.velsavex.corephoto.util.IntentUtils;
import com.velsavex.corephoto.util.ImageLoader;
import com.velsavex.corephoto.view.selector.MultiPhotoSelectorFragment;
import com.velsavex.corephoto.view.selector.model.AlbumModel;
import com.velsavex.corephoto.view.selector.model.ImageModel;
import com.velsavex.corevideo.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 浏览本地相册的fragment
 */
public class VideoPickerFragment extends MultiPhotoSelectorFragment {

    public static final String EXTRA_PICK_TYPE = "EXTRA_PICK_TYPE";

    /**
     * Fires from a preview button whose tag is the ImageModel set by the adapter; only videos
     * whose path resolves to a non-empty string are played. Any exception during lookup or
     * playback is printed and swallowed.
     */
    private View.OnClickListener onPreviewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                ImageModel im = (ImageModel) v.getTag();
                if (im != null) {
                    if (im.mediaType == 1) { // video
                        // play video
                        Uri videoUri = Uri.withAppendedPath(MediaStore.Video.Media.
                                EXTERNAL_CONTENT_URI, Long.toString(im.id));
                        String path = IntentUtils.getPathFromUri(getActivity(), videoUri);
                        if (!TextUtils.isEmpty(path)) {
                            playVideo(path);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows a title-less dialog holding a VideoView and starts playback at once; the dialog is
     * shown before its window attributes are replaced with ones built from MATCH_PARENT width and
     * height.
     */
    private void playVideo(String videoPath) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_play_video);
        dialog.show();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        params.copyFrom(dialog.getWindow().getAttributes());

        dialog.getWindow().setAttributes(params);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        VideoView playVv = (VideoView) dialog.findViewById(R.id.play_vv);
        if (playVv != null) {
            playVv.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    /* 将对话框关闭 */
                    dialog.dismiss();
                    // On a playback error the dialog is closed; returning false reports the error
                    // as not handled by this listener.
                    return false;
                }
            });
            playVv.setVideoURI(Uri.parse(videoPath));
            playVv.start();
        }
    }

    @Override
    protected void createPhotoSelectorAdapter(int width) {
        photoSelectorAdapter = new VideoPickerAdapter(getActivity(), onImageClickListener,
                onPreviewClickListener, albumModels, width);
    }


    /**
     * 通过ID获取图片Uri
     *
     * @param im imagemodel
     */
    @Override
    protected Uri getUriFromId(ImageModel im) {
        // Videos get a URI under the external video collection, e.g. id 42 gives that collection's
        // URI with 42 appended as a path segment.
        if (im.mediaType == 1) {
            return Uri.withAppendedPath(Video.Media.
                    EXTERNAL_CONTENT_URI, Long.toString(im.id));
        } else {
            return super.getUriFromId(im);
        }

    }

    /**
     * 加载缩略图
     */
    @Override
    protected Bitmap loadFooterThumb(ImageModel im) {
        if (im.mediaType == 1) { // video
            return ImageLoader.getVideoThumbnail(getActivity(), im.id, options);
        } else {
            return ImageLoader.getImageThumbnail(getActivity(), im.id, im.orientation, options);
        }
    }

    @Override
    protected void loadImageData() {
        // Pick type 0 or 2 keeps the parent's photo albums and adds videos to them; any other
        // value, e.g. 1, starts from an empty list so only videos appear.
        int pickType = 0;//0 default
        if (getArguments() != null) {
            pickType = getArguments().getInt(EXTRA_PICK_TYPE, 0);
        }

        if (pickType == 0 || pickType == 2) {
            super.loadImageData();
        } else {// videos only
            albumModels = new ArrayList<AlbumModel>();
        }
        ContentResolver cr = getActivity().getContentResolver();
        // The selection relies on the provider wrapping it in parentheses, so it becomes a GROUP
        // BY over the first two projected columns; rows come newest-modified first.
        Cursor cur = cr.query(
                Video.Media.EXTERNAL_CONTENT_URI
                , new String[]{Video.Media._ID, Video.Media.BUCKET_ID, Video.Media.BUCKET_DISPLAY_NAME}
                , "1) GROUP BY 1,(2"
                , null
                , Video.Media.DATE_MODIFIED + " DESC");

        if (cur != null) {
            if (cur.moveToFirst()) {
                AlbumModel am;
                ImageModel im;

                final int BUCKET_NAME_FIELD = cur.getColumnIndex(Video.Media.BUCKET_DISPLAY_NAME);
                final int BUCKET_ID_FIELD = cur.getColumnIndex(Video.Media.BUCKET_ID);
                final int IMAGE_ID_FIELD = cur.getColumnIndex(Video.Media._ID);

                do {
                    final int albumId = cur.getInt(BUCKET_ID_FIELD);

                    // A bucket that already holds photos reuses that album, so one folder yields
                    // one album mixing both media types.
                    am = findAlbumModelById(albumId);
                    if (am == null) {
                        am = new AlbumModel();
                        am.bucketId = albumId;
                        am.name = cur.getString(BUCKET_NAME_FIELD);
                        albumModels.add(am);
                    }
                    im = new ImageModel();
                    im.bucketId = albumId;
                    im.id = cur.getLong(IMAGE_ID_FIELD);
                    im.mediaType = 1;
                    am.addImageModel(im);
                } while (cur.moveToNext());
            }
            cur.close();
        }
        // Albums are re-sorted by AlbumModel's own ordering once all videos are added.
        Collections.sort(albumModels);
    }

}
