/*
 * Groups media items under one bucket and orders albums by name, ignoring case. A null name sorts
 * as the empty string, so it comes before every named album.
 */
package com.velsavex.corephoto.view.selector.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder (media store bucket) with its images and videos, newest first; albums sort by name.
 */
public class AlbumModel implements Comparable<AlbumModel> {
    public String name;
    public int bucketId;
    public List<ImageModel> imageModels = new ArrayList<>();

    public void addImageModel(ImageModel imageModel) {
        imageModels.add(imageModel);
    }

    public int getImageCount() {
        return imageModels.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getImageCount() - 1.
     */
    public ImageModel getImageModel(int index) {
        return imageModels.get(index);
    }

    @Override
    public int compareTo(AlbumModel another) {
        String a = name == null ? "" : name;
        String b = another.name == null ? "" : another.name;
        return a.compareToIgnoreCase(b);
    }
}
