package com.quanonix.videolib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.curve.shape.CurveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** Choosing a template opens the collage editor of its kind, with one empty slot per photo. */
@RunWith(RobolectricTestRunner.class)
public class TemplateActivityTest {

    private static ShadowActivity.IntentForResult choose(TemplateActivity t, CurveMeta layout) {
        t.goCollageEditor(layout);
        return shadowOf(t).getNextStartedActivityForResult();
    }

    @Test
    public void eachKindOfTemplateOpensItsEditorWithItsIndexAmongTemplatesOfTheSameCount() {
        TemplateActivity t = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        List<CurveMeta> grids = t.get2DLayouts();
        // The second template with the same photo count as the first one of that count.
        CurveMeta first = grids.get(1);
        int count = ((CurveData) first).getCount();
        CurveMeta second = null;
        for (int i = 2; i < grids.size() && second == null; i++) {
            if (((CurveData) grids.get(i)).getCount() == count) {
                second = grids.get(i);
            }
        }
        ShadowActivity.IntentForResult grid = choose(t, second);
        assertEquals(CollageDEditorActivity.class.getName(), grid.intent.getComponent().getClassName());
        assertEquals(count, grid.intent.getStringArrayExtra("INTENT_PATHS").length);
        assertEquals(1, grid.intent.getIntExtra("INTENT_TEMPLATE_INDEX", -1));
        assertEquals(1, grid.requestCode);

        // The 3D page starts with the free (zigzag) collage, then the shape collages.
        assertEquals(CollageFEditorActivity.class.getName(),
                choose(t, t.get3DLayouts().get(0)).intent.getComponent().getClassName());
        assertEquals(CollageSEditorActivity.class.getName(),
                choose(t, t.get3DLayouts().get(1)).intent.getComponent().getClassName());
    }
}
