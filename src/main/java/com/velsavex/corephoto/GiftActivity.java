/*
 * Shows a list of promoted apps, built from a package-name string array resource, in a
 * RecyclerView that switches between a one-column list and a two-column grid. onCreate fills
 * appList first, then builds the adapter from it, then reads the saved mode and applies the
 * matching layout manager. The menu toggles the mode, saves it to preferences and rebuilds itself,
 * so the saved mode is restored the next time the screen opens.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.velsavex.corephoto.promo.PromoHelper;
import com.velsavex.corephoto.promo.PromoItem;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.PrefsManager;
import com.velsavex.corephoto.view.adapter.PromoAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GiftActivity extends AppCompatActivity {

    /**
     * Preference key for the grid-mode flag; it is read in onCreate and written each time the menu
     * switches mode.
     */
    private static final String GIFT_IS_GRID_MODE = "GIFT_IS_GRID_MODE";
    protected PromoAdapter mAdapter;
    /**
     * Filled by populateAppList before createAdapter hands it to the adapter, so an override of
     * either method must keep that order.
     */
    protected List<Object> appList;
    private RecyclerView mRecyclerView;
    /**
     * Both layout managers are created once in onCreate, and updateView swaps between them rather
     * than building new ones.
     */
    private RecyclerView.LayoutManager mLinearLayoutManager;
    private RecyclerView.LayoutManager mGridLayoutManager;
    private boolean isGridMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance(this);

        setContentView(R.layout.activity_gift);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // This must run before createAdapter, or the adapter would receive a null list.
        populateAppList();

        mRecyclerView = (RecyclerView) findViewById(R.id.promo_lv);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mGridLayoutManager = new GridLayoutManager(this, 2);

        createAdapter();

        // Defaults to false, so the first launch shows the linear list.
        isGridMode = PrefsManager.peekInstance().getBoolean(GIFT_IS_GRID_MODE, false);
        // updateView calls mAdapter.setGridMode, so the adapter must already exist at this point.
        updateView();
        mRecyclerView.setAdapter(mAdapter);

        initAdv();
    }

    /**
     * Empty hook, called as the last step of onCreate.
     */
    protected void initAdv() {

    }

    protected void createAdapter() {
        mAdapter = new PromoAdapter(appList, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the busy indicator that showBusyLayer may have shown before the user left this
        // screen.
        findViewById(R.id.process_tv).setVisibility(View.GONE);
    }

    public void showBusyLayer() {
        findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the adapter's grid flag and the RecyclerView's layout manager in step, using the
     * current value of isGridMode.
     */
    private void updateView() {
        mAdapter.setGridMode(isGridMode);
        if (isGridMode) {
            mRecyclerView.setLayoutManager(mGridLayoutManager);
        } else {
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_gift, menu);
        // Only the item that switches to the other mode is visible: gift_gl in list mode and
        // gift_ll in grid mode.
        menu.findItem(R.id.gift_gl).setVisible(!isGridMode);
        menu.findItem(R.id.gift_ll).setVisible(isGridMode);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.gift_gl) {
            isGridMode = true;
            PrefsManager.peekInstance().putBoolean(GIFT_IS_GRID_MODE, true);
            updateView();
            // Makes onCreateOptionsMenu run again, so the visible toggle item matches the new
            // mode.
            invalidateOptionsMenu();
        } else if (id == R.id.gift_ll) {
            isGridMode = false;
            PrefsManager.peekInstance().putBoolean(GIFT_IS_GRID_MODE, false);
            updateView();
            invalidateOptionsMenu();
        }

        // Returns true for every item id, including ones not handled above.
        return true;
    }

    /**
     * Builds one PromoItem per package name and passes its array position i to the constructor,
     * skipping this app's own package. For example, the array [a, self, b] yields items for a with
     * index 0 and for b with index 2.
     */
    protected void populateAppList() {
        appList = new ArrayList<Object>();
        String[] apps = getResources().getStringArray(R.array.promoPackageNames);
        int len = apps.length;
        String curPackageName = getPackageName();

        for (int i = 0; i < len; i++) {
            PromoItem appModel = new PromoItem(apps[i],
                    PromoHelper.getPromoName(getResources(), apps[i]),
                    PromoHelper.getPromoDescription(getResources(), apps[i]),
                    PromoHelper.getPromoDrawableResId(getResources(), apps[i]),
                    PromoHelper.getPromoIconResId(getResources(), apps[i]),
                    i
                    );
            // The installed flag is read once, while the list is built.
            appModel.setInstalled(AppUtils.isPackageInstalled(apps[i], this));
            if (!curPackageName.equals(appModel.getPackageName())) {
                appList.add(appModel);
            }
        }

        // Every element is cast to Comparable, so the order is the one that PromoItem's compareTo
        // defines.
        Collections.sort(appList, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return ((Comparable) lhs).compareTo(rhs);
            }
        });
    }
}
