/*
 * Binds grid cells for a media picker in two modes. While albumIndex is -1, each cell is an album
 * showing its first item as cover, with a name and a count. Otherwise each cell is one item of the
 * chosen album, with a selection badge. Items whose mediaType is 1 are drawn with the video loader
 * and, in detail mode, get a visible preview button whose tag carries the item for the preview
 * listener. Cells are built by createViewHolder as VideoViewHolder, which is what lets
 * onBindViewHolder cast every holder to that type.
 */
package com.velsavex.corevideo.view.picker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velsavex.corephoto.util.ImageLoader;
import com.velsavex.corephoto.view.selector.adapter.PhotoSelectorAdapter;
import com.velsavex.corephoto.view.selector.model.AlbumModel;
import com.velsavex.corephoto.view.selector.model.ImageModel;

import java.util.List;

/**
 * 浏览系统相册的适配器
 */
public class VideoPickerAdapter extends PhotoSelectorAdapter {
    /**
     * Handed to every VideoViewHolder and fired by its preview button; it reads the ImageModel
     * stored in that button's tag.
     */
    private View.OnClickListener previewClickListener;

    public VideoPickerAdapter(Context context, View.OnClickListener imageListener, View.OnClickListener perviewListener,
                              List<AlbumModel> albums,
                              int itemWidth) {
        super(context, imageListener, albums, itemWidth);
        this.previewClickListener = perviewListener;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Album mode: position indexes albumModels, and the album must hold at least one item,
        // since item 0 supplies the cover.
        if (albumIndex == -1) { // overview
            AlbumModel am = albumModels.get(position);
            holder.headerView.setVisibility(View.VISIBLE);
            holder.badgeView.setVisibility(View.GONE);

            holder.nameView.setText(am.name);
            holder.countView.setText(String.valueOf(am.getImageCount()));
            ((VideoViewHolder) holder).previewView.setVisibility(View.GONE);
            ((VideoViewHolder) holder).previewView.setTag(null);

            if (am.getImageModel(0).mediaType == 1) {
                ImageLoader.displayVideo(context, am.getImageModel(0).id, am.getImageModel(0).orientation, options, holder.imageView, placeholder);
            } else {
                ImageLoader.displayImage(context, am.getImageModel(0).id, am.getImageModel(0).orientation, options, holder.imageView, placeholder);
            }
            holder.itemView.setTag(am);
        } else { // detail
            ImageModel im = albumModels.get(albumIndex).getImageModel(position);
            holder.headerView.setVisibility(View.GONE);

            // The badge shows how many times the item is selected, e.g. 2; a count of 0 hides it.
            if (im.selectedCount > 0) {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setText(String.valueOf(im.selectedCount));
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }

            if (im.mediaType == 1) { // video
                ((VideoViewHolder) holder).previewView.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).previewView.setTag(im);
                ImageLoader.displayVideo(context, im.id, im.orientation, options, holder.imageView, placeholder);
            } else {
                ((VideoViewHolder) holder).previewView.setVisibility(View.GONE);
                ImageLoader.displayImage(context, im.id, im.orientation, options, holder.imageView, placeholder);
            }

            holder.itemView.setTag(im);
        }
    }

    @Override
    protected VideoViewHolder createViewHolder(View item) {
        return new VideoViewHolder(item, imageClickListener, previewClickListener);
    }

    public static class VideoViewHolder extends PhotoViewHolder {

        public ImageView previewView;

        public VideoViewHolder(View itemView, View.OnClickListener imageListener, View.OnClickListener previewListener) {
            super(itemView, imageListener);
            previewView = (ImageView) itemView.findViewById(com.velsavex.corevideo.R.id.item_preview_iv);
            previewView.setOnClickListener(previewListener);
        }
    }
}
