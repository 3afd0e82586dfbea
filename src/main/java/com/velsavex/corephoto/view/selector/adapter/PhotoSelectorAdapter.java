/*
 * Drives a RecyclerView picker in two modes over one album list: albumIndex -1 lists the albums,
 * and any other value lists that album's items. getItemCount and onBindViewHolder both branch on
 * albumIndex. The navigation methods only change that index, and goBack also refreshes the grid.
 * Thumbnails go to ImageLoader with shared RGB_565 decode options and one placeholder bitmap.
 */
package com.velsavex.corephoto.view.selector.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.util.ImageLoader;
import com.velsavex.corephoto.view.selector.model.AlbumModel;
import com.velsavex.corephoto.view.selector.model.ImageModel;

import java.util.List;

/**
 * Grid of the device's albums (albumIndex -1) or of the images of one album. The item view's tag
 * is the AlbumModel or ImageModel it shows, which the click listener reads.
 */
public class PhotoSelectorAdapter extends RecyclerView.Adapter<PhotoSelectorAdapter.PhotoViewHolder> {
    protected Context context;
    protected View.OnClickListener imageClickListener;
    protected List<AlbumModel> albumModels;
    /**
     * -1 for the album list, else an index into albumModels.
     */
    protected int albumIndex = -1;
    /** The album that back returns to: -1 (the album list) unless selectAlbum fixed one. */
    private int homeIndex = -1;
    /**
     * Width and height, in pixels, of every square cell.
     */
    private int itemSize;
    protected BitmapFactory.Options options;
    protected Bitmap placeholder;

    public PhotoSelectorAdapter(Context context, View.OnClickListener imageClickListener, List<AlbumModel> albumModels, int itemSize) {
        this.context = context;
        this.imageClickListener = imageClickListener;
        this.albumModels = albumModels;
        this.itemSize = itemSize;
        options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4, halving thumbnail memory, and has no
        // alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_empty_photo);
    }

    public int getCurrentAlbumIndex() {
        return albumIndex;
    }

    /** Opens an album as the home of the picker: back from it leaves the picker. */
    public void selectAlbum(int index) {
        // Neither this nor showAlbum calls notifyDataSetChanged, so the caller must refresh the
        // grid.
        homeIndex = index;
        albumIndex = index;
    }

    public void showAlbum(int index) {
        albumIndex = index;
    }

    /** Returns true when already home; otherwise goes back home and returns false. */
    public boolean goBack() {
        // For example, after selectAlbum(2) and then showAlbum(5), goBack() returns to album 2
        // with false, and the next goBack() returns true. Without selectAlbum the home is -1, so
        // back from any album shows the list.
        if (albumIndex == homeIndex) {
            return true;
        }
        albumIndex = homeIndex;
        notifyDataSetChanged();
        return false;
    }

    @Override
    public int getItemCount() {
        // In album mode the count is that album's item count, so albumIndex must then be a valid
        // index.
        return albumIndex == -1 ? albumModels.size() : albumModels.get(albumIndex).getImageCount();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_photo_selector, parent, false);
        // Both sides are set to itemSize, so every cell is square whatever sizes the item layout
        // declares.
        item.getLayoutParams().width = itemSize;
        item.getLayoutParams().height = itemSize;
        return createViewHolder(item);
    }

    /**
     * Subclasses can return their own holder type for the same item view.
     */
    protected PhotoViewHolder createViewHolder(View item) {
        return new PhotoViewHolder(item, imageClickListener);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        if (albumIndex == -1) {
            AlbumModel am = albumModels.get(position);
            // Each branch sets both the header and the badge visibility, because a recycled holder
            // may still carry the other mode's state.
            holder.headerView.setVisibility(View.VISIBLE);
            holder.badgeView.setVisibility(View.GONE);
            holder.nameView.setText(am.name);
            holder.countView.setText(String.valueOf(am.getImageCount()));
            // The first item is the album's cover, so every listed album must hold at least one
            // item.
            ImageModel cover = am.getImageModel(0);
            ImageLoader.displayImage(context, cover.id, cover.orientation, options, holder.imageView, placeholder);
            holder.itemView.setTag(am);
        } else {
            ImageModel im = albumModels.get(albumIndex).getImageModel(position);
            holder.headerView.setVisibility(View.GONE);
            if (im.selectedCount > 0) {
                holder.badgeView.setVisibility(View.VISIBLE);
                // Shows the pick count, e.g. 2 when the same item was picked twice.
                holder.badgeView.setText(String.valueOf(im.selectedCount));
            } else {
                holder.badgeView.setVisibility(View.GONE);
            }
            ImageLoader.displayImage(context, im.id, im.orientation, options, holder.imageView, placeholder);
            holder.itemView.setTag(im);
        }
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView badgeView;
        public TextView nameView;
        public TextView countView;
        public View headerView;

        public PhotoViewHolder(View itemView, View.OnClickListener imageClickListener) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_image_iv);
            badgeView = (TextView) itemView.findViewById(R.id.item_count_tv);
            headerView = itemView.findViewById(R.id.item_header_ll);
            nameView = (TextView) itemView.findViewById(R.id.item_name_tv);
            countView = (TextView) itemView.findViewById(R.id.item_album_count_tv);
            // The shared listener tells items apart by the tag set on each bind.
            itemView.setOnClickListener(imageClickListener);
        }
    }
}
