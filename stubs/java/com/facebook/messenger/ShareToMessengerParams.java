// Stand-in for the Facebook SDK (com.facebook.messenger): a messaging service that is not rebuilt; this is only the data model.
package com.facebook.messenger;

import android.net.Uri;

/**
 * What to share to Messenger: a content URI and its MIME type.
 */
public final class ShareToMessengerParams {

    /** Builds a {@link ShareToMessengerParams}. */
    public static final class Builder {

        private final Uri uri;
        private final String mimeType;

        private Builder(Uri uri, String mimeType) {
            this.uri = uri;
            this.mimeType = mimeType;
        }

        public ShareToMessengerParams build() {
            return new ShareToMessengerParams(uri, mimeType);
        }
    }

    public static Builder newBuilder(Uri uri, String mimeType) {
        return new Builder(uri, mimeType);
    }

    /**
     * Private here with no getter, while the SDK exposes uri and mimeType as public fields.
     */
    private final Uri uri;
    private final String mimeType;

    private ShareToMessengerParams(Uri uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }
}
