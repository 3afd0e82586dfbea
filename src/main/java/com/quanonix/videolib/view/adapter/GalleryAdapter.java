/*
 * Grid adapter over a mixed list in which each entry is either a native ad or a File, sizing cells
 * to the inherited itemSize. getView dispatches on the entry type. Ads and .mp4 files each inflate
 * their own layout with a holder stored in the view tag. A .jpg file goes to renderPhotoView. Any
 * other entry yields a blank View. A recycled view is reused only when its tag holds the matching
 * holder class, so a cell of another kind is inflated again instead of being cast to the wrong
 * holder.
 */
package com.quanonix.videolib.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.quanonix.videolib.R;
import com.velsavex.corephoto.ads.NativeAdViewHolder;
import com.velsavex.corephoto.ads.NativeAdViews;
import com.velsavex.corephoto.util.ImageLoader;
import com.velsavex.corephoto.view.adapter.GalleryAdapter2;

import java.io.File;
import java.util.List;

public class GalleryAdapter extends GalleryAdapter2 {

    public GalleryAdapter(Activity activity, List<Object> filesWithAd) {
        super(activity, filesWithAd);
    }

    /**
     * Holds a video cell's image view, and the class of this holder is what marks a recycled view
     * as a video cell.
     */
    static class VideoViewHolder {
        ImageView photoView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Entries must be NativeAd or File; any other type fails the File cast below with a
        // ClassCastException.
        Object object = filesWithAd.get(position);

        if (object instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) object;

            NativeAdViewHolder nativeViewHolder;
            // Inflate when there is nothing to recycle or the tag is not an ad holder, for example
            // when a video cell scrolls off and comes back for an ad position.
            if (convertView == null
                    || convertView.getTag() == null
                    || !(convertView.getTag() instanceof NativeAdViewHolder)) {

                LayoutInflater vi = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.item_photo_ads, viewGroup, false);

                nativeViewHolder = new NativeAdViewHolder();
                nativeViewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.nativeAdStarRating);
                nativeViewHolder.bodyText = (TextView) convertView.findViewById(R.id.nativeAdSocialContext);
                nativeViewHolder.titleText = (TextView) convertView.findViewById(R.id.nativeAdTitle);
                nativeViewHolder.ctaButton = (Button) convertView.findViewById(R.id.nativeAdCTA);
                nativeViewHolder.mediaView = (MediaView) convertView.findViewById(R.id.nativeAdMv);
                nativeViewHolder.adChoicesContainer = (RelativeLayout) convertView.findViewById(R.id.top_ll);

                // The tag keeps the looked-up child views, so later recycling skips findViewById.
                convertView.setTag(nativeViewHolder);

            } else {
                nativeViewHolder = (NativeAdViewHolder) convertView.getTag();
            }

            // While itemSize is 0, the cell keeps its inflated height and the ad is not bound to
            // it.
            if (itemSize != 0) {
                AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
                // Params are rewritten only when the height differs, so an unchanged cell does not
                // request a new layout; a null lp skips resizing but still binds.
                if (lp != null && lp.height != itemSize) {
                    lp.height = itemSize;
                    convertView.setLayoutParams(lp);
                }

                NativeAdViews.bindNativeAdView(activity.getApplication(), nativeAd, nativeViewHolder, itemSize);
            }

            return convertView;
        } else {
            // Existence is checked first, so a deleted file gets a blank cell even if its
            // extension is valid.
            File file = (File) object;
            // Missing files and names without .mp4 or .jpg fall through and return an empty cell.
            if (file.exists()) {
                // endsWith is case-sensitive, so a name ending in .MP4 falls through to the blank
                // cell.
                if (file.getName().endsWith(".mp4")) {
                    return renderVideoView(convertView, viewGroup, file);
                } else if (file.getName().endsWith(".jpg")) {
                    return renderPhotoView(convertView, viewGroup, file);
                }
            }
        }

        // The blank cell is an untagged View, so if it is recycled later, either render path
        // inflates a fresh layout.
        return new View(activity);
    }

    /**
     * Follows the ad branch: it reuses a tagged video cell or inflates item_video, sets the height
     * to itemSize, then loads the file into photo_iv through ImageLoader.
     */
    private View renderVideoView(View convertView, ViewGroup viewGroup, File file) {
        VideoViewHolder videoViewHolder;
        if (convertView == null
                || convertView.getTag() == null
                || !(convertView.getTag() instanceof VideoViewHolder)) {

            LayoutInflater vi = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_video, viewGroup, false);

            videoViewHolder = new VideoViewHolder();
            videoViewHolder.photoView = (ImageView) convertView.findViewById(R.id.photo_iv);

            convertView.setTag(videoViewHolder);

        } else {
            videoViewHolder = (VideoViewHolder) convertView.getTag();
        }

        // As in the ad branch, nothing is loaded into the view while itemSize is 0.
        if (itemSize != 0) {
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
            if (lp != null && lp.height != itemSize) {
                lp.height = itemSize;
                convertView.setLayoutParams(lp);
            }

            // The absolute path is passed so that ImageLoader gets a full file path, along with
            // the inherited placeHolder and options fields.
            ImageLoader.displayVideoFile(activity.getApplication(), file.getAbsolutePath(), videoViewHolder.photoView, placeHolder, options);
        }
        return convertView;
    }
}
