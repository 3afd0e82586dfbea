/*
 * Reuses the collage layout picker for video collages. onCreate hides the shape layouts and
 * retitles the screen. goCollageEditor opens, instead of the photo editor, an editor class whose
 * name comes from a string resource.
 */
package com.velsavex.corevideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velsavex.corephoto.LayoutSelectActivity;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.curve.shape.CurveData;

/**
 * The video mixer: pages of the grid collage layouts, one cell per video or photo. The chosen
 * layout opens the collage video editor, named by the string activity_collage_video, with one
 * empty slot per cell and the layout's index among the layouts of its cell count.
 */
public class BaseTemplateActivity extends LayoutSelectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A video collage is made of rectangles only, so the shape (3D) layouts are not offered.
        findViewById(R.id.btn_layout_3d).setVisibility(View.GONE);
        setTitle(R.string.btn_video_collage);
    }

    @Override
    public void goCollageEditor(CurveMeta layout) {
        // The layout must be a CurveData, or the cast throws ClassCastException.
        int count = ((CurveData) layout).getCount();
        try {
            // The editor class is looked up by name at run time; if it is missing, the error is
            // only logged and nothing opens.
            Intent intent = new Intent(this, Class.forName(getString(R.string.activity_collage_video)));
            // For example, a four-cell layout sends an array of four nulls, one per slot.
            intent.putExtra("INTENT_PATHS", new String[count]);
            intent.putExtra("INTENT_TEMPLATE_INDEX", findIndex(layoutsD, count, layout));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
