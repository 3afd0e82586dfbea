/*
 * Overlay item whose path is already a local image file, so resolvePath hands it to
 * BaseItem.prepare unchanged. CREATOR rebuilds items from a Parcel through the protected
 * constructor, using the same delegating pattern as StickerItem.
 */
package com.velsavex.corevideo.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Text layer over a VideoView
 */
public class TextItem extends BaseItem {

    /**
     * A raw Creator; createFromParcel and newArray delegate to createItem and createArray, which
     * build TextItem objects.
     */
    public static final Parcelable.Creator<BaseItem> CREATOR = new Parcelable.Creator() {
        public BaseItem createItem(Parcel pParcel) {
            return new TextItem(pParcel);
        }

        public TextItem[] createArray(int pSize) {
            return new TextItem[pSize];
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

    /**
     * Constructor
     *
     * @param pPath local file path
     */
    public TextItem(String pPath) {
        super(pPath);
    }

    protected TextItem(Parcel in) {
        super(in);
    }

    @Override
    protected String resolvePath(Context pContext) throws Exception {
        // Returns the path as given, with no copy, so prepare loads it directly.
        return path;
    }
}
