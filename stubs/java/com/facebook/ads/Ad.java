// Stand-in for the Audience Network SDK (com.facebook.ads): an ad service that is not rebuilt; it never fills.
package com.facebook.ads;

/**
 * An ad object, as passed back to {@link AdListener} callbacks.
 */
public interface Ad {
}
