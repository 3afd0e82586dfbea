// Stand-in for the AdMob SDK (com.google.android.gms.ads): an ad service that is not rebuilt; it never fills.
package com.google.android.gms.ads;

/**
 * An ad request.
 */
public class AdRequest {

    /** The error code this stand-in reports for every load: no ad was available. */
    static final int NO_FILL = 3;

    /** Builds an {@link AdRequest}. */
    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }

    private AdRequest() {
    }
}
