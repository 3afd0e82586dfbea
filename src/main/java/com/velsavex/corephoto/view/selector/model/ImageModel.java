/*
 * Plain data holder for one media item. PhotoSelectorAdapter reads its id and orientation for the
 * thumbnail and its selectedCount for the badge.
 */
package com.velsavex.corephoto.view.selector.model;

/**
 * One image or video of the device's media store, as the pickers list it.
 */
public class ImageModel {
    /** The media store id (_ID) of the image, or of the video when mediaType is 1. */
    public long id;
    public int bucketId;
    public int orientation;
    public int order;
    /** How many times the item is picked; the same item may be picked more than once. */
    public int selectedCount;
    /** 1 marks a video; anything else an image. */
    public int mediaType;
}
