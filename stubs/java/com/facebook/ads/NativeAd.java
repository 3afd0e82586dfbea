// Stand-in for the Audience Network SDK (com.facebook.ads): an ad service that is not rebuilt; it never fills.
package com.facebook.ads;

import android.view.View;

/**
 * A native ad. The stand-in never serves one, so no instance is ever created.
 */
public class NativeAd implements Ad {

    /** An image of a native ad (icon or cover). */
    public static class Image {

        private final String url;
        private final int width;
        private final int height;

        private Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** The star rating of a native ad: value out of scale. */
    public static class Rating {

        private final double value;
        private final double scale;

        private Rating(double value, double scale) {
            this.value = value;
            this.scale = scale;
        }

        public double getValue() {
            return value;
        }

        public double getScale() {
            return scale;
        }
    }

    /**
     * Private here, unlike the SDK's public constructor taking a context and a placement id.
     */
    private NativeAd() {
    }

    /** Always false: no ad is ever loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    public String getId() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Rating getAdStarRating() {
        return null;
    }

    /**
     * Ignores the listener, while the SDK keeps it and reports loads, errors and clicks to it.
     */
    public void setAdListener(AdListener listener) {
    }

    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public void destroy() {
    }
}
