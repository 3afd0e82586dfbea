// Stand-in for the Facebook SDK (com.facebook.share.model): a social sharing service that is not rebuilt; this is only the data model.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Photos to share in one post.
 */
public final class SharePhotoContent {

    /** Builds a {@link SharePhotoContent}. */
    public static class Builder {

        private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

        public Builder() {
        }

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }

    /**
     * No getter here, while the SDK's getPhotos returns this list.
     */
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = Collections.unmodifiableList(new ArrayList<SharePhoto>(photos));
    }
}
