/*
 * Tests two plain screens. `containsText` walks the view tree depth first and reports whether any
 * `TextView` shows exactly the given text. The ad test builds its screen, idles the main looper so
 * posted ad callbacks run, and then scans the logs under its tag for the error message.
 */
package com.quanonix.videolib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The legal page shows the legal text; the ad test screen reaches onAdError, since no ad fills. */
@RunWith(RobolectricTestRunner.class)
public class LegalAndTestActivityTest {

    @Test
    public void legalPageShowsTheLegalText() {
        LegalActivity legal = Robolectric.buildActivity(LegalActivity.class).setup().get();
        String shown = legal.getString(R.string.legal_text);
        assertTrue(containsText(legal.getWindow().getDecorView(), shown));
    }

    @Test
    public void adTestReachesOnAdError() {
        Robolectric.buildActivity(TestActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        boolean error = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Scroll View")) {
            // The loop does not stop early. `|=` keeps the flag true once any entry matches.
            error |= item.msg.equals("onAdError");
        }
        assertTrue(error);
    }

    private static boolean containsText(android.view.View v, String text) {
        // This is an exact match by characters, not a substring match. `contentEquals` also lets
        // styled text match its plain characters.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (containsText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
