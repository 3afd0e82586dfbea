/*
 * Builds the option lists that the editor and camera screens display, each as a fresh List of
 * CurveMeta items: aspect ratios, timers, shapes, asset patterns, frames and effects. Effects are
 * numbered by list position and flagged by the caller's headerOnly choice. adjustPreviewSize fits
 * a GL view inside the preview_rl layout at a given width-to-height ratio.
 */
package com.velsavex.corephoto.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BaseEditorAndCameraActivity;
import com.velsavex.corephoto.fbo.editor.BaseGLView;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect0;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect1;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect10;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect11;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect12;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect13;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect14;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect15;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect16;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect17;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect2;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect3;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect4;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect5;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect6;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect7;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect8;
import com.velsavex.corephoto.fbo.thumb.effect.BuiltInEffect9;
import com.velsavex.corephoto.fbo.thumb.effect.EffectItem;
import com.velsavex.corephoto.fbo.thumb.effect.FxEffectItem;
import com.velsavex.corephoto.fbo.thumb.frame.FrameItem;
import com.velsavex.corephoto.thumb.pattern.PatternThumb;
import com.velsavex.corephoto.thumb.resolution.ResolutionThumb;
import com.velsavex.corephoto.thumb.resource.ResourceThumb;
import com.velsavex.corephoto.thumb.shape.ShapeThumb;

import java.util.ArrayList;
import java.util.List;

public class OptionLists {
    /**
     * Only indices 1 to 5 are read, by getPatterns.
     */
    private static final String[] folderNames = {"a","b","c","d","e","f","g","h","i","j","k","l","m","n"};

	public static List<CurveMeta> getResolutions() {
		List<CurveMeta> list = new ArrayList<CurveMeta>();
		// Each ratio is width over height; the entries above 1 come first, then their inverses.
		list.add(new ResolutionThumb("11.png", 1.0f));
		list.add(new ResolutionThumb("43.png", 4/3f));
		list.add(new ResolutionThumb("32.png", 3/2f));
		list.add(new ResolutionThumb("53.png", 5/3f));
		list.add(new ResolutionThumb("21.png", 2.0f));
		list.add(new ResolutionThumb("34.png", 3/4f));
		list.add(new ResolutionThumb("23.png", 2/3f));
		list.add(new ResolutionThumb("35.png", 3/5f));
		list.add(new ResolutionThumb("12.png", 1/2f));
		return list;
	}

	public static List<CurveMeta> getTimers(Resources res) {
		List<CurveMeta> list = new ArrayList<CurveMeta>();
		list.add(new ResourceThumb(R.drawable.self_timer_off_d, 0, res));
		list.add(new ResourceThumb(R.drawable.self_timer_on3_d, 3, res));
		list.add(new ResourceThumb(R.drawable.self_timer_on6_d, 6, res));
		list.add(new ResourceThumb(R.drawable.self_timer_on10_d, 10, res));
		return list;
	}

	public static List<CurveMeta> getShapes(String path,int len, int shapeTextId, boolean isCamera) {
		List<CurveMeta> list = new ArrayList<CurveMeta>();
		// Indices run from 1 to len, so a len of 0 or less gives an empty list.
		for (int i = 1; i<=len; i++) {
			list.add(new ShapeThumb(path,i, shapeTextId, isCamera));
		}
		return list;
	}

    public static List<CurveMeta> getPatterns(Context context) {
        String THUMB_PATH = "thumbs/patterns/";
        List<CurveMeta> patternOps = new ArrayList<CurveMeta>();
        try {
            // Reads the asset folders named by folderNames[1] through folderNames[5]. The size
            // check runs only after a whole folder is added, so the list can exceed 60 before the
            // loop stops. If any exception occurs, the entries gathered so far are returned.
            for (int i = 1;i<=5;i++) {
                String[] fileNames = context.getAssets().list(THUMB_PATH+ folderNames[i]);
                for (String fileName : fileNames) {
                        PatternThumb patternOp = new PatternThumb(THUMB_PATH+ folderNames[i]+"/"+fileName);
                        patternOps.add(patternOp);
                }
                if (patternOps.size()>60){
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return patternOps;
    }

	public static List<CurveMeta> getFrames(Resources res)  {
        final int numOfFrames = 35;
		List<CurveMeta> frames = new ArrayList<CurveMeta>();
		// The bound is inclusive, giving 36 frames named "0" to "35".
		for (int i = 0; i<= numOfFrames; i++) {
			frames.add(new FrameItem(i+""));
		}

		return frames;
	}

	public static List<CurveMeta> getEffects(boolean headerOnly) {

		List<CurveMeta> effectItems = new ArrayList<CurveMeta>();
		effectItems.add(new BuiltInEffect0());
		effectItems.add(new BuiltInEffect1());

		effectItems.add(new BuiltInEffect2());
        effectItems.add(new BuiltInEffect3());

        effectItems.add(new BuiltInEffect4());
        effectItems.add(new BuiltInEffect5());

		effectItems.add(new BuiltInEffect6());
		effectItems.add(new BuiltInEffect7());
		effectItems.add(new BuiltInEffect8());
		effectItems.add(new BuiltInEffect9());
		effectItems.add(new BuiltInEffect10());
		effectItems.add(new BuiltInEffect11());
		effectItems.add(new BuiltInEffect12());
		effectItems.add(new BuiltInEffect13());
		effectItems.add(new BuiltInEffect14());
		effectItems.add(new BuiltInEffect15());
		effectItems.add(new BuiltInEffect16());
		effectItems.add(new BuiltInEffect17());

        // the first item keeps no index
        for (int i = 1;i< effectItems.size(); i++) {
            EffectItem effectItem = (EffectItem) effectItems.get(i);
            effectItem.setIndex(i);
        }


		// Adds 30 items, FX-100 through FX-129, each reading from the matching effects/ asset
		// path.
		for (int i = 100;i<130; i++) {
			effectItems.add(new FxEffectItem("FX-"+i, "effects/" + i));
		}

        // Applies headerOnly to every item except the first, including the FX items added above.
        for (int i = 1;i< effectItems.size(); i++) {
            EffectItem effectItem = (EffectItem) effectItems.get(i);
            effectItem.setHeaderOnly(headerOnly);
        }
		return effectItems;
	}

	public static void adjustPreviewSize(BaseEditorAndCameraActivity activity, BaseGLView surfaceView, float whRatio) {
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.preview_rl);
		if (layout!=null) {
			float maxWidth = layout.getWidth();
			float maxHeight = layout.getHeight();
			float nH, nW;
			// A ratio of 0 fills the whole layout.
			if (whRatio == 0) {
				 nW = maxWidth;
				 nH = maxHeight;
			} else {
				float screenRatio = maxWidth/maxHeight;
				// Fits the ratio inside the layout. Example: a 1080x1920 layout has a ratio of
				// 0.5625; for 0.75 that is not greater, so the width stays 1080 and the height
				// becomes 1440.
				if (screenRatio>whRatio) {
					nH = maxHeight;
					nW = nH*whRatio;
				} else {
					nW = maxWidth;
					nH = nW/whRatio;
				}
			}

			// Layout is requested only when a size changes, which avoids a layout pass each call.
			// The float-to-int comparison means fractional sizes always count as changed.
			if (surfaceView.getLayoutParams().height != nH ||
                    surfaceView.getLayoutParams().width != nW) {
				surfaceView.getLayoutParams().height = (int) nH;
				surfaceView.getLayoutParams().width = (int) nW;
				layout.requestLayout();
			}
		}
	}
}
