/*
 * Layout picker screen that shows a banner ad and, when a layout is chosen, opens the collage
 * editor that matches the layout's kind. The editor receives an empty path array sized to the
 * layout's image count, a timestamped JPEG output path and the layout's index in its list. The
 * banner is released in onDestroy.
 */
package com.quanonix.videolib;

import android.content.Intent;

import com.velsavex.corephoto.LayoutSelectActivity;
import com.velsavex.corephoto.ads.BannerAdManager;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.curve.shape.CurveData;
import com.velsavex.corephoto.curve.shape.ZigzagCurve;
import com.velsavex.corephoto.shapes.ShapeCallback;
import com.velsavex.corephoto.util.AppUtils;

import java.io.File;

public class TemplateActivity extends LayoutSelectActivity {
	private BannerAdManager myBannerAd;

	@Override
	protected void initAdv() {
		myBannerAd = new BannerAdManager(this, R.id.adv_ll);
	}

	@Override
	public void onDestroy() {
		if (myBannerAd != null) {
			myBannerAd.destroy();
			myBannerAd = null;
		}
		super.onDestroy();
	}

	@Override
	public void goCollageEditor(CurveMeta layout) {
		// The cast expects every layout to be a CurveData; its count sizes the path array and is
		// passed to findIndex.
		int count = ((CurveData)layout).getCount();
		Class<?> editorClass;
		// Zigzag layouts keep index 0; the other two kinds look up their position in layoutsS or
		// layoutsD.
		int index = 0;
		if (layout instanceof ZigzagCurve) {
			editorClass = CollageFEditorActivity.class;
		} else if (layout instanceof ShapeCallback) {
			editorClass = CollageSEditorActivity.class;
			index = findIndex(layoutsS, count, layout);
		} else {
			editorClass = CollageDEditorActivity.class;
			index = findIndex(layoutsD, count, layout);
		}
		Intent intent = new Intent(this, editorClass);
		// The elements stay null, so only the array's length carries information to the editor.
		String[] paths = new String[count];
		// The output name is the formatted timestamp plus .jpg, placed inside the app root folder.
		File outputFile = new File(AppUtils.getInstance().getRootFolder(),
				AppUtils.formatTimestamp() + ".jpg");
		intent.putExtra("INTENT_PATHS", paths);
		intent.putExtra("INTENT_OUT_PATH", outputFile.getAbsolutePath());
		intent.putExtra("INTENT_TEMPLATE_INDEX", index);
		startActivityForResult(intent, 1);
	}
}
