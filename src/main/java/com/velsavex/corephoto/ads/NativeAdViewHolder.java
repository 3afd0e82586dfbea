/*
 * Holds the child views of one native-ad list item, so bindNativeAdView can fill them without
 * looking them up again.
 */
package com.velsavex.corephoto.ads;

import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

public class NativeAdViewHolder {
    public RatingBar ratingBar;
    public Button ctaButton;
    public TextView bodyText;
    public TextView titleText;
    public RelativeLayout adChoicesContainer;
    public MediaView mediaView;
}
