/*
 * Tests the screen listing other apps. The first test registers one package with a launcher
 * activity in the shadow package manager, so that package alone counts as installed. It then finds
 * rows by title and checks each button's label and the intent its click starts. `row` forces a
 * measure and a layout, because a `RecyclerView` creates view holders only for positions that have
 * been laid out. The second test switches the layout from the menu, then checks that a newly built
 * activity reads the choice back, which shows the choice is stored beyond a single instance.
 */
package com.quanonix.videolib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list of the other apps: each opens when installed, else its store page is asked for. */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest {

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // `measure(0, 0)` passes unspecified specs. The layout then gives a 10000-pixel height, so
        // every row gets a holder instead of null for off-screen positions.
        list.measure(0, 0);
        list.layout(0, 0, 720, 10000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listsTheOtherAppsAndOpensOrOffersEach() {
        PackageInfo slideshow = new PackageInfo();
        slideshow.packageName = "com.quanonix.slideshow";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(slideshow);
        // A package alone has no launch intent. The activity, together with a `MAIN`/`LAUNCHER`
        // filter, gives the open button something to start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName("com.quanonix.slideshow", "com.quanonix.slideshow.Main"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new android.content.ComponentName("com.quanonix.slideshow", "com.quanonix.slideshow.Main"),
                new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});

        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) gift.findViewById(R.id.promo_lv);
        String[] all = gift.getResources().getStringArray(R.array.promoPackageNames);
        // One entry of the package-name array is not listed, so the row count is one fewer than
        // the array.
        assertEquals(all.length - 1, list.getAdapter().getItemCount());

        // Both stay null if a title is missing, and the test then fails with a
        // `NullPointerException` at its assertion.
        Button open = null;
        Button install = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = row(list, i);
            String title = ((TextView) row.itemView.findViewById(R.id.promo_item_tv1)).getText().toString();
            if (title.equals("Slideshow")) {
                open = (Button) row.itemView.findViewById(R.id.promo_item_tv2);
            } else if (title.equals("ViV Editor")) {
                install = (Button) row.itemView.findViewById(R.id.promo_item_tv2);
            }
        }
        // The slideshow app is installed: it opens.
        assertEquals(gift.getString(R.string.btn_open), open.getText().toString());
        open.performClick();
        // Only the package of the started component is checked, not the activity class.
        assertEquals("com.quanonix.slideshow", shadowOf(gift).getNextStartedActivity().getComponent().getPackageName());

        // The ViV editor is not: its store page is asked for.
        assertEquals(gift.getString(R.string.btn_install), install.getText().toString());
        install.performClick();
        // The data is a store URI built from the missing app's package name.
        assertEquals("market://details?id=com.quanonix.viveditor", shadowOf(gift).getNextStartedActivity().getDataString());
    }

    private static android.view.Menu menu(GiftActivity gift) {
        return ((android.support.v7.widget.Toolbar) gift.findViewById(R.id.toolbar)).getMenu();
    }

    @Test
    public void theMenuSwitchesGridAndListAndTheChoiceStays() {
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        RecyclerView list = (RecyclerView) gift.findViewById(R.id.promo_lv);
        // The list layout is the default before any choice has been made.
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        // Idling lets the options menu build before its items are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu(gift).findItem(R.id.gift_gl).isVisible());
        // `clickMenuItem` returns true only when the activity handled the item.
        assertTrue(shadowOf(gift).clickMenuItem(R.id.gift_gl));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        GiftActivity reopened = Robolectric.buildActivity(GiftActivity.class).setup().get();
        RecyclerView list2 = (RecyclerView) reopened.findViewById(R.id.promo_lv);
        assertTrue(list2.getLayoutManager() instanceof GridLayoutManager);
        shadowOf(Looper.getMainLooper()).idle();
        // The menu offers only the layout not in use: after choosing the grid, only the list item
        // shows.
        assertTrue(menu(reopened).findItem(R.id.gift_ll).isVisible());
        assertFalse(menu(reopened).findItem(R.id.gift_gl).isVisible());
    }
}
