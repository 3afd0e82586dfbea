// Stand-in for the Facebook SDK (com.facebook.share.model): a social sharing service that is not rebuilt; this is only the data model.
package com.facebook.share.model;

import android.net.Uri;

/**
 * A photo to share.
 */
public final class SharePhoto {

    /** Builds a {@link SharePhoto}. */
    public static class Builder {

        private Uri imageUrl;

        public Builder() {
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(imageUrl);
        }
    }

    /**
     * Nothing reads it here, while the SDK's getImageUrl returns it.
     */
    private final Uri imageUrl;

    private SharePhoto(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }
}
