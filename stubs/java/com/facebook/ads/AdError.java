// Stand-in for the Audience Network SDK (com.facebook.ads): an ad service that is not rebuilt; it never fills.
package com.facebook.ads;

/**
 * Why an ad request failed. The stand-in only ever reports {@link #NO_FILL}.
 */
public class AdError {

    /** The one error this stand-in reports: no ad was available. */
    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
