/*
 * Pager adapter that makes one sticker grid fragment per page. Each fragment gets its folder name
 * and the sticker file names listed from assets under thumbs/stickers/<folder>. Listings are
 * cached by position so a page shown again skips the asset lookup. The caller sets the page count;
 * each position indexes the 14 folder names, so positions must stay below 14.
 */
package com.velsavex.corephoto.sticker2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.velsavex.corephoto.sticker.StickerGridFragment;

public class StickerPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page position i uses the i-th name, for example position 0 uses folder "a".
     */
    private static final String[] folderNames = new String[]{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n"};

    private Context context;
    private int pageCount;
    private ArrayMap<Integer, String[]> stickerCache;

    public StickerPagerAdapter(FragmentManager fm, Context context, int numOfPage) {
        super(fm);
        this.context = context;
        this.pageCount = numOfPage;
        stickerCache = new ArrayMap<>(folderNames.length);
    }

    @Override
    public Fragment getItem(int position) {

        String[] curStickers = loadStickers(position);

        StickerGridFragment fragment = new StickerGridFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_FOLDER_NAME", folderNames[position]);
        args.putStringArray("BUNDLE_STICKERS", curStickers);

        Log.d("StickerPagerAdapter", "getItem() folderName:" + folderNames[position]);

        fragment.setArguments(args);
        return fragment;
    }

    private String[] loadStickers(int position) {

        // Cached listings are returned directly. If listing throws, the trace is printed and null
        // is returned without being cached, so the next call tries the lookup again.
        if (stickerCache.get(position) != null) {
            return stickerCache.get(position);
        }

        try {
            String[] curStickers = context.getAssets().list("thumbs/stickers/" + folderNames[position]);
            stickerCache.put(position, curStickers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stickerCache.get(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
