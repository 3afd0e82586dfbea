/*
 * Builds the home page view from an overridable layout. It then shows the icon of a promo app
 * picked by PromoHelper on the recommend button, or hides the button when no app is picked.
 * Subclasses swap the layout through getLayoutId and add views in initAdv, which runs after the
 * button is set up.
 */
package com.velsavex.corephoto.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.velsavex.corephoto.R;
import com.velsavex.corephoto.promo.PromoHelper;

/**
 * The home page: the drawer, rate, Instagram and gift buttons, the recommended app and the tiles.
 * Each button calls the activity's onBtnClick (android:onClick in the layout).
 */
public class BaseHomeFragment extends Fragment {
    /**
     * Reassigned on every onCreateView, so it can change each time the view is rebuilt; it is null
     * before the first build.
     */
    private String packageName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        // The recommended app is one of the other apps, picked each time the page is built.
        packageName = PromoHelper.pickPromoPackage(getActivity());
        // Any layout that getLayoutId returns must contain btn_recommend, since the lookup result
        // is used without a null check.
        ImageButton recommendBtn = (ImageButton) v.findViewById(R.id.btn_recommend);
        if (packageName != null) {
            recommendBtn.setImageResource(PromoHelper.getPromoIconResId(getResources(), packageName));
        } else {
            recommendBtn.setVisibility(View.GONE);
        }
        initAdv(v);
        return v;
    }

    protected int getLayoutId() {
        return R.layout.frag_home;
    }

    /** The package of the recommended app, or null when there is none. */
    public String getPackageName() {
        return packageName;
    }

    protected void initAdv(View v) {

    }
}
