/*
 * Grid adapter that shows one sticker folder's thumbnails and lets the user toggle stickers into a
 * selection shared by all folders. The map given to it holds one list per folder name. This
 * adapter changes only its own folder's list, but the limit is checked against the total across
 * every folder. Each click toggles the item, recolors its background and reports the new total to
 * the fragment. Binding reads the same list, so recycled views show the right state.
 */
package com.velsavex.corephoto.sticker2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.sticker.StickerGridFragment;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    private Bitmap placeholderBitmap;

    /**
     * Both values come from a quarter of the screen width; see the constructor.
     */
    private int thumbSize, padding;

    private Activity activity;
    private StickerGridFragment fragment;
    /**
     * The same list object stored under folderName in selectedMap, so changes here show up in
     * countSelected.
     */
    private List<String> selectedStickers;
    private ArrayMap<String, List<String>> selectedMap;
    /**
     * sampleSize is 2, or 4 on devices where DeviceUtils.isTrimMem is true.
     */
    private int sampleSize, maxCount;

    private String[] stickers;
    private String folderName;
    /**
     * One listener is shared by every holder; it finds the sticker through the position tag set in
     * onBindViewHolder.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Example with maxCount 10 and 10 already picked: tapping a picked sticker removes it
            // and reports 9, tapping any other shows the toast and reports 10.
            int countSelected = countSelected();
            // Once the limit is reached, only deselecting is allowed; otherwise only the toast is
            // shown and the count passed on below is unchanged.
            if (countSelected < maxCount || selectedStickers.contains(stickers[(int) v.getTag()])) {
                int idx = (int) v.getTag();
                String sticker = stickers[idx];
                if (selectedStickers.contains(sticker)) {
                    selectedStickers.remove(sticker);
                    countSelected--;

                    v.setBackgroundResource(R.drawable.btn_clickable_bg);
                } else {
                    selectedStickers.add(sticker);
                    countSelected++;
                    // 0xa0ffffff is a partly transparent white that marks a picked sticker, the
                    // same color onBindViewHolder uses.
                    v.setBackgroundColor(0xa0ffffff);
                }
            } else {
                AppUtils.showToast(activity, activity.getString(R.string.str_max_sticker, maxCount));
            }
            fragment.notifyCountChanged(countSelected);
        }
    };

    public StickerAdapter(StickerGridFragment fragment, ArrayMap<String, List<String>> selectedMap, int maxCount, String folderName, String[] stickers) {
        this.folderName = folderName;
        this.stickers = stickers;
        this.maxCount = maxCount;

        this.selectedMap = selectedMap;
        // Reuses this folder's existing list, so earlier picks stay marked; if there is none, a
        // new empty list is put under the folder name.
        selectedStickers = selectedMap.get(folderName);
        if (selectedStickers == null) {
            selectedStickers = new ArrayList<>();
            selectedMap.put(folderName, selectedStickers);
        }

        this.activity = fragment.getActivity();
        this.fragment = fragment;
        placeholderBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_empty_photo);

        int screenWidth = DeviceUtils.getScreenWidth(activity);
        final double heightPertg = 0.8, paddingPertg = 0.05;

        // For a 1080 px wide screen: thumbSize = 0.8 * 1080 / 4 = 216 and padding = (int)(0.05 *
        // 1080 / 4) = (int) 13.5 = 13.
        thumbSize = (int) (heightPertg * screenWidth / 4d);
        padding = (int) (paddingPertg * screenWidth / 4d);

        // thumbnails are decoded at a smaller scale on low-memory devices
        sampleSize = 2;
        if (DeviceUtils.isTrimMem(activity)) {
            sampleSize = 4;
        }
    }

    /**
     * Sums the sizes of every folder's list and skips null lists; a null map gives 0.
     */
    private int countSelected() {
        int count = 0;
        if (selectedMap != null) {
            for (Map.Entry<String, List<String>> entry : selectedMap.entrySet()) {
                if (entry.getValue() != null) {
                    count += entry.getValue().size();
                }
            }
        }
        return count;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // Each cell is thumbSize square, with the same padding value used for both its margin and
        // its inner padding.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.width = thumbSize;
        layoutParams.height = thumbSize;
        layoutParams.setMargins(padding, padding, padding, padding);

        imageView.setPadding(padding, padding, padding, padding);

        imageView.setLayoutParams(layoutParams);

        StickerViewHolder viewHolder = new StickerViewHolder(imageView, itemClickListener);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        String curSticker = stickers[position];
        if (selectedStickers.contains(curSticker)) {
            holder.itemView.setBackgroundColor(0xa0ffffff);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.btn_clickable_bg);
        }

        // Loads assets/thumbs/stickers/<folder>/<name> scaled by sampleSize, and shows the
        // placeholder until it is ready.
        ImageLoader.displayScaledFile(activity, "thumbs/stickers/" + folderName + "/" + curSticker, holder.thumbView, placeholderBitmap, sampleSize);
        // thumbView is the item view itself, so this tag is what the click listener reads from
        // v.getTag().
        holder.thumbView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }

    /**
     * The item view must be an ImageView, because the constructor casts it.
     */
    public static class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;

        public StickerViewHolder(View itemView, View.OnClickListener onClickListener) {
            super(itemView);
            thumbView = ((ImageView) itemView);
            itemView.setOnClickListener(onClickListener);
        }
    }
}
