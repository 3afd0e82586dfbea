/*
 * Picks a promoted package and maps package names to display data. pickPromoPackage reads the
 * promoPackageNames array. It prefers the first three entries that are neither installed nor this
 * app. If none qualify, it widens the search, then returns a random candidate. The four lookup
 * methods each switch over the same set of known package names. Unknown names go to a
 * PromoDataProvider whose class name is read from a string resource. A fixed default is kept if
 * that provider cannot be loaded or called.
 */
package com.velsavex.corephoto.promo;

import android.content.Context;
import android.content.res.Resources;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PromoHelper {
	public static String pickPromoPackage(Context context) {
		String[] promoPkgs = context.getResources().getStringArray(
				R.array.promoPackageNames);
		String pkg = AppUtils.getPackageInfo(context).packageName;

		List<String> candidatePkgs = new ArrayList<String>();
		
		// The first pass looks only at the first three entries and keeps those that are neither
		// installed nor equal to this app's package. Arrays with fewer than three entries skip
		// this pass.
		if (promoPkgs.length >= 3) {
			
			for (int i = 0; i < 3; i++) {
				if (!AppUtils.isPackageInstalled(promoPkgs[i], context) && !pkg.equals(promoPkgs[i]))
					candidatePkgs.add(promoPkgs[i]);
			}
			
		}
		
		
		// The fallback widens to every uninstalled entry. If that gives fewer than five, every
		// entry other than this app is appended again, so uninstalled ones appear twice. Example:
		// with entries A, B, C, D, where B is this app and only D is uninstalled, the list becomes
		// [D, A, C, D], so D is picked half the time.
		if (candidatePkgs.size() == 0) {
			for (String pkgName : promoPkgs) {
				if (!AppUtils.isPackageInstalled(pkgName, context) && !pkg.equals(pkgName))
					candidatePkgs.add(pkgName);
			}
			if(candidatePkgs.size() < 5){
				for (String pkgName : promoPkgs) {
					if  (!pkg.equals(pkgName))
						candidatePkgs.add(pkgName);
				}
			}
		}
		
		// Math.random() is below 1, so the index runs from 0 to size-1. The result is null only
		// when no entry differs from this app's package.
		return candidatePkgs.size() == 0 ? null : candidatePkgs.get((int) (Math
				.random() * candidatePkgs.size()));
	}
	
	/**
	 * Known package names map to built-in icon drawables.
	 */
	public static int getPromoIconResId(Resources r,String name){
		int res = R.drawable.icon_editor_mirrorphoto;
		switch(name){
		case "com.velsavex.mirrorphoto":
			res = R.drawable.icon_editor_mirrorphoto;
			break;
		case "com.velsavex.blendercamera":
			res = R.drawable.icon_editor_blendercamera;
			break;
		case "com.velsavex.photoslideshow":
			res = R.drawable.photoslideshow;
			break;
		case "com.velsavex.squarephoto":
			res = R.drawable.icon_editor_squarephoto;
			break;
		case "com.velsavex.squarevideo":
			res = R.drawable.icon_editor_squarevideo;
			break;
		case "com.velsavex.videocollage":
			res = R.drawable.icon_editor_videocollage;
			break;
		case "com.velsavex.videoslideshow":
			res = R.drawable.icon_editor_videoslideshow;
			break;
		case "com.velsavex.pip":
			res = R.drawable.icon_editor_pip;
			break;
		case "com.velsavex.photoeditor":
			res = R.drawable.icon_editor_photoeditor;
			break;
		case "com.velsavex.blurcamera":
			res = R.drawable.icon_editor_blur_camera;
			break;
		case "com.velsavex.mirrorblur":
			res = R.drawable.icon_editor_mirrorblur;
			break;
		case "com.velsavex.funnyface":
			res = R.drawable.icon_editor_funnyface;
			break;
		case "com.velsavex.instasquare":
			res = R.drawable.icon_editor_instasquare;
			break;
		case "com.velsavex.collagephoto":
			res = R.drawable.icon_editor_collagephoto;
			break;
		case "com.velsavex.photolayout":
			res = R.drawable.icon_editor_photolayout;
			break;
		// Unknown names go to the class named by R.string.activity_promo_data, created through its
		// no-argument constructor. Any exception, including a class of the wrong type, is printed,
		// and the mirrorphoto icon is kept.
		default:
			res = R.drawable.icon_editor_mirrorphoto;
			try {
				Class<?> promoDatClass = Class.forName(r
						.getString(R.string.activity_promo_data));
				PromoDataProvider promoData = (PromoDataProvider) promoDatClass
						.newInstance();
				res = promoData.getPromoIconId(r, name);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		
		return res;

	}
	
	/**
	 * Uses the same lookup and provider fallback as getPromoIconResId, but returns the promo
	 * drawables and calls getPromoDrawableId.
	 */
	public static int getPromoDrawableResId(Resources r, String name) {
		int res = R.drawable.icon_editor_mirrorphoto;
		switch (name) {
		case "com.velsavex.mirrorphoto":
			res = R.drawable.promo_mirrorphoto;
			break;
		case "com.velsavex.blendercamera":
			res = R.drawable.promo_blendercamera;
			break;
		case "com.velsavex.photoslideshow":
			res = R.drawable.promo_slideshow;
			break;
		case "com.velsavex.squarephoto":
			res = R.drawable.promo_squarephoto;
			break;
		case "com.velsavex.squarevideo":
			res = R.drawable.promo_squarevideo;
			break;
		case "com.velsavex.videocollage":
			res = R.drawable.promo_videocollage;
			break;
		case "com.velsavex.videoslideshow":
			res = R.drawable.promo_videoslideshow;
			break;
		case "com.velsavex.pip":
			res = R.drawable.promo_pip;
			break;
		case "com.velsavex.photoeditor":
			res = R.drawable.promo_photoeditor;
			break;
		case "com.velsavex.blurcamera":
			res = R.drawable.promo_blurcamera;
			break;
		case "com.velsavex.mirrorblur":
			res = R.drawable.promo_mirrorblur;
			break;
		case "com.velsavex.funnyface":
			res = R.drawable.promo_funnyface;
			break;
		case "com.velsavex.instasquare":
			res = R.drawable.promo_instasquare;
			break;
		case "com.velsavex.collagephoto":
			res = R.drawable.promo_collagephoto;
			break;
		case "com.velsavex.photolayout":
			res = R.drawable.promo_photolayout;
			break;
		default:
			res = R.drawable.icon_editor_mirrorphoto;
			try {
				Class<?> promoDatClass = Class.forName(r
						.getString(R.string.activity_promo_data));
				PromoDataProvider promoData = (PromoDataProvider) promoDatClass
						.newInstance();
				res = promoData.getPromoDrawableId(r, name);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}

		return res;

	}
	
	public static String getPromoName(Resources r,String name){
		String res = null;
		// A null name returns null without consulting the provider.
		if(name != null){
			
			switch(name){
			case "com.velsavex.mirrorphoto":
				res = "Mirror Photo";
				break;
			case "com.velsavex.blendercamera":
				res = "Blender Camera";
				break;
			case "com.velsavex.photoslideshow":
				res = "Photo2Video";
				break;
			case "com.velsavex.squarephoto":
				res = "Square Photo";
				break;
			case "com.velsavex.squarevideo":
				res = "Square Video";
				break;
			case "com.velsavex.videocollage":
				res = "Video Collage";
				break;
			case "com.velsavex.videoslideshow":
				res = "Slideshow";
				break;
			case "com.velsavex.pip":
				res = "Photo in Photo";
				break;
			case "com.velsavex.photoeditor":
				res = "Photo Editor";
				break;
			case "com.velsavex.blurcamera":
				res = "Blur Camera";
				break;
			case "com.velsavex.mirrorblur":
				res = "Mirror Blur";
				break;
			case "com.velsavex.funnyface":
				res = "Funny Face";
				break;
			case "com.velsavex.instasquare":
				res = "Shape Blur";
				break;
			case "com.velsavex.collagephoto":
				res = "Collage Editor";
				break;
			case "com.velsavex.photolayout":
				res = "Layout Editor";
				break;
			default:
				// This default survives only if the provider cannot be loaded or called. A
				// provider that returns null makes the result null.
				res = "Mirror Photo";
				try {
					Class<?> promoDatClass = Class.forName(r
							.getString(R.string.activity_promo_data));
					PromoDataProvider promoData = (PromoDataProvider) promoDatClass
							.newInstance();
					res = promoData.getPromoName(r, name);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
		}
		
		return res;
	}
	
	public static String getPromoDescription(Resources r, String name) {
		String res = null;
		// There is no null check here, so a null name throws NullPointerException from the string
		// switch.
		switch (name) {
		case "com.velsavex.mirrorphoto":
			res = "The perfect App for you to create Mirror Photo and Collage Photo.";
			break;
		case "com.velsavex.blendercamera":
			res = "Blend your photos in a very creative way! You can blend two, three or four photo together.";
			break;
		case "com.velsavex.photoslideshow":
			res = "Create slideshow video by your photos with stickers and text on it.";
			break;
		case "com.velsavex.squarephoto":
			res = "The best app to post full size photo to Instagram.";
			break;
		case "com.velsavex.squarevideo":
			res = "Create your video in square size with blur background in a fast and easy way.";
			break;
		case "com.velsavex.videocollage":
			res = "Merge multiple videos and photos together.";
			break;
		case "com.velsavex.videoslideshow":
			res = "The perfect app to create slideshow with awesome transition effects.";
			break;
		case "com.velsavex.pip":
			res = "The best app to create Photo in Photo effect.";
			break;
		case "com.velsavex.photoeditor":
			res = "Photo Editor has complete set of photo editing tools.";
			break;
		case "com.velsavex.blurcamera":
			res = "Post full size square photo with blur background on Instagram.";
			break;
		case "com.velsavex.mirrorblur":
			res = "The perfect app to create blur background mirror effect photo.";
			break;
		case "com.velsavex.funnyface":
			res = "A funny app to morph your face with animal face.";
			break;
		case "com.velsavex.instasquare":
			res = "Create square size photo and square size collage photo.";
			break;
		case "com.velsavex.collagephoto":
			res = "The most flexible and comprehensive photo collage app.";
			break;
		case "com.velsavex.photolayout":
			res = "Mix your photos in many different layouts.";
			break;
		default:
			// When the provider fails, the fallback is the name "Mirror Photo", not a description.
			res = "Mirror Photo";
			try {
				Class<?> promoDatClass = Class.forName(r
						.getString(R.string.activity_promo_data));
				PromoDataProvider promoData = (PromoDataProvider) promoDatClass
						.newInstance();
				res = promoData.getPromoDesc(r, name);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		}
		return res;
	}
}
