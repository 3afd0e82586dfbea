/*
 * Builds two lists of collage layouts and shows each one through its own ViewPager, with two tab
 * buttons switching between them. onCreate fills the grid list from OperationFactory.createEffects
 * and the shape list from a ZigzagCurve followed by OperationFactory.createStages. It then gives
 * each pager an adapter sized by its list and the page size. get2DLayouts, get3DLayouts and
 * getCountPerPage hand the same lists and page size to other code. Subclasses decide what a choice
 * opens by implementing goCollageEditor, and can add views in initAdv.
 */
package com.velsavex.corephoto;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.curve.shape.CurveData;
import com.velsavex.corephoto.curve.shape.ZigzagCurve;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.OperationFactory;
import com.velsavex.corephoto.view.adapter.LayoutPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user choose a collage template from pages of layouts: the 2D tab pages through the
 * grid layouts, the 3D tab through the shape layouts. The chosen layout is handed to
 * goCollageEditor, which opens the editor for it.
 */
public abstract class LayoutSelectActivity extends AppCompatActivity {
    /**
     * Layouts on one page: 3 columns of 4 rows.
     */
    private static final int COUNT_PER_PAGE = 12;

    /**
     * The shape layouts of every image count, after a free layout that starts with no images.
     */
    protected List<CurveMeta> layoutsS;
    /**
     * The grid layouts of every image count.
     */
    protected List<CurveMeta> layoutsD;

    private ViewPager layouts2dVp;
    private ViewPager layouts3dVp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getInstance(this);

        setContentView(R.layout.activity_layout_select);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        layoutsD = OperationFactory.createEffects(10);
        layoutsS = new ArrayList<>();
        // The free layout takes position 0 of the shape list, so the first shape stage sits at
        // position 1.
        layoutsS.add(new ZigzagCurve());
        layoutsS.addAll(OperationFactory.createStages(6));

        // One pager per tab, so each keeps the pages of its own list.
        layouts2dVp = (ViewPager) findViewById(R.id.layouts_2d_vp);
        // Both adapters share the support fragment manager, and each is told only its list's size,
        // not the list itself.
        layouts2dVp.setAdapter(new LayoutPagerAdapter(getSupportFragmentManager(), layoutsD.size(), 1, COUNT_PER_PAGE));
        layouts3dVp = (ViewPager) findViewById(R.id.layouts_3d_vp);
        layouts3dVp.setAdapter(new LayoutPagerAdapter(getSupportFragmentManager(), layoutsS.size(), 2, COUNT_PER_PAGE));
        // The 2D tab is the one shown on start.
        showTab(R.id.btn_layout_2d);

        initAdv();
    }

    protected void initAdv() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Click handler of the 2D and 3D tabs.
     */
    public void onBtnClick(View view) {
        showTab(view.getId());
    }

    private void showTab(int tabId) {
        // Any id other than the 2D button counts as the 3D tab, so the two pagers and the two
        // buttons always end in opposite states.
        boolean is2d = tabId == R.id.btn_layout_2d;
        layouts2dVp.setVisibility(is2d ? View.VISIBLE : View.GONE);
        layouts3dVp.setVisibility(is2d ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_layout_2d).setSelected(is2d);
        findViewById(R.id.btn_layout_3d).setSelected(!is2d);
    }

    public List<CurveMeta> get2DLayouts() {
        return layoutsD;
    }

    public List<CurveMeta> get3DLayouts() {
        return layoutsS;
    }

    public int getCountPerPage() {
        return COUNT_PER_PAGE;
    }

    /**
     * @return the position of the layout among the layouts of the list that hold count images,
     * which is its position in the group of that count in OperationFactory; -1 if it is not in
     * the list
     */
    protected int findIndex(List<CurveMeta> layouts, int count, CurveMeta layout) {
        // index counts the earlier layouts that have the same count. Example: for [A(2), B(3),
        // C(2)] and count 2, looking for C passes A (index becomes 1), skips B, and returns 1.
        int index = 0;
        for (CurveMeta op : layouts) {
            // Matching is by identity, so an equal but distinct object is not found.
            if (op == layout) {
                return index;
            }
            // Every item checked before a match is cast to CurveData, so a list holding other
            // CurveMeta kinds ahead of the layout throws ClassCastException.
            if (((CurveData) op).getCount() == count) {
                index++;
            }
        }
        return -1;
    }

    /**
     * Opens the collage editor for the chosen layout.
     */
    public abstract void goCollageEditor(CurveMeta layout);
}
