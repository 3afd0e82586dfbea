/*
 * Overlay item whose path names an app asset. resolvePath copies that asset into a cache file and
 * returns the file's path, so BaseItem.prepare can load it with OpenCV. CREATOR rebuilds items
 * from a Parcel through the protected constructor.
 */
package com.velsavex.corevideo.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.velsavex.corevideo.util.VideoFileManager;

import java.io.File;

/**
 * Sticker layer over a VideoView
 */
public class StickerItem extends BaseItem {

    /**
     * A raw Creator whose createFromParcel and newArray delegate to createItem and createArray,
     * returning StickerItem instances.
     */
    public static final Parcelable.Creator<BaseItem> CREATOR = new Parcelable.Creator() {
        public StickerItem createItem(Parcel pParcel) {
            return new StickerItem(pParcel);
        }

        public StickerItem[] createArray(int pSize) {
            return new StickerItem[pSize];
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return createItem(in);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    };

    protected StickerItem(Parcel in) {
        super(in);
    }

    /**
     * Constructor
     *
     * @param pPath asset path
     */
    public StickerItem(String pPath) {
        super(pPath);
    }

    @Override
    protected String resolvePath(Context pContext) throws Exception {
        // The copy always goes to the same file name in the cache directory and is overwritten on
        // each call; if copyAsset throws, the exception reaches prepare, which marks the item as
        // failed.
        File file = new File(pContext.getCacheDir(), ".sticker.png");
        VideoFileManager.copyAsset(pContext, path, file.getAbsolutePath());
        return file.getAbsolutePath();
    }
}
