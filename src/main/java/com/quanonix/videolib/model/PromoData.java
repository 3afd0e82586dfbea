/*
 * Supplies the icon, promo image, display name and description for a package name. All four
 * lookups follow one pattern. Each starts from the slideshow entry as the default, then switches
 * on the package string over the same three known names. Any package that matches none of them
 * gets the slideshow values. A null pkg throws NullPointerException at the switch, because
 * switching on a String calls its methods.
 */
package com.quanonix.videolib.model;

import android.content.res.Resources;

import com.quanonix.videolib.R;
import com.velsavex.corephoto.promo.PromoDataProvider;

public class PromoData implements PromoDataProvider {
    @Override
    public int getPromoIconId(Resources res, String pkg) {
        // This default covers unknown packages, and the slideshow case assigns the same value
        // again.
        int promoIconId = R.drawable.ic_logo_slideshow;
        // String switch cases match with equals, so a name must match exactly, including case, to
        // select a case.
        switch (pkg) {
            case "com.quanonix.videoeditor":
                promoIconId = R.drawable.ic_logo_video_editor;
                break;
            case "com.quanonix.slideshow":
                promoIconId = R.drawable.ic_logo_slideshow;
                break;
            case "com.quanonix.viveditor":
                promoIconId = R.drawable.ic_logo_viv_editor;
                break;
        }
        return promoIconId;
    }

    @Override
    public int getPromoDrawableId(Resources res, String pkg) {
        // Same fallback as the icon lookup, but it resolves the larger promo drawable.
        int promoIconId = R.drawable.promo_slideshow;
        switch (pkg) {
            case "com.quanonix.videoeditor":
                promoIconId = R.drawable.promo_video_editor;
                break;
            case "com.quanonix.slideshow":
                promoIconId = R.drawable.promo_slideshow;
                break;
            case "com.quanonix.viveditor":
                promoIconId = R.drawable.promo_viv_editor;
                break;
        }
        return promoIconId;
    }

    @Override
    public String getPromoName(Resources res, String pkg) {
        // Names are literal strings, so they are not translated through res like resource text
        // would be.
        String promoIconId = "Slideshow";
        switch (pkg) {
            case "com.quanonix.videoeditor":
                promoIconId = "Video Editor";
                break;
            case "com.quanonix.slideshow":
                promoIconId = "Slideshow";
                break;
            case "com.quanonix.viveditor":
                promoIconId = "ViV Editor";
                break;
        }
        return promoIconId;
    }

    @Override
    public String getPromoDesc(Resources res, String pkg) {
        // Descriptions use the same default-then-override order, so unknown packages get the
        // slideshow description.
        String promoIconId = "Slideshow with many transition effects";
        switch (pkg) {
            case "com.quanonix.videoeditor":
                promoIconId = "Square size video editor.";
                break;
            case "com.quanonix.slideshow":
                promoIconId = "Slideshow with many transition effects";
                break;
            case "com.quanonix.viveditor":
                promoIconId = "Video in Video effect editor.";
                break;
        }
        return promoIconId;
    }

}
