/*
 * Shows one category page: it reads its folder name and sticker names from arguments and lays them
 * out four per row in a RecyclerView. The StickerAdapter it creates gets the parent picker's
 * shared selection map and sticker limit. notifyCountChanged passes counts up to the parent's
 * counter.
 */
package com.velsavex.corephoto.sticker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.sticker2.StickerAdapter;

public class StickerGridFragment extends Fragment {
    private StickerCategoryFragment parentFragment;
    private String[] stickerNames;
    private String folderName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stickerNames = getArguments().getStringArray("BUNDLE_STICKERS");
        folderName = getArguments().getString("BUNDLE_FOLDER_NAME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView v = (RecyclerView) inflater.inflate(R.layout.frag_editor_sticker_pager, container, false);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        v.setLayoutManager(layoutManager);
        // The parent must be a StickerCategoryFragment, or this cast throws.
        parentFragment = (StickerCategoryFragment) getParentFragment();
        StickerAdapter stickerGridAdapter = new StickerAdapter(this, parentFragment.getStickerMap(), parentFragment.getMaxStickerCount(), folderName, stickerNames);
        v.setAdapter(stickerGridAdapter);
        return v;
    }

    /**
     * Works only after onCreateView has set parentFragment.
     */
    public void notifyCountChanged(int count){
        parentFragment.updateCountText(count);
    }
}
