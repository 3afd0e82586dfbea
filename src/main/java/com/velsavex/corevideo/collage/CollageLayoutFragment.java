/*
 * Shows the collage layout templates for one photo count in a grid and tracks which template is
 * selected. onCreate reads the photo count and starting template index from the arguments, loads
 * the matching templates and picks the starting selection. onCreateView binds the templates to a
 * grid and draws a border around the selected cell. Tapping a cell updates the selection, redraws
 * the highlights and passes the chosen template to the hosting CollageHost.
 */
package com.velsavex.corevideo.collage;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.OperationFactory;
import com.velsavex.corevideo.R;
import com.velsavex.corevideo.CollageHost;

import java.util.List;

public class CollageLayoutFragment extends Fragment {
    private BaseAdapter adapter;

    protected List<CurveMeta> layouts;


    private int itemSize;
    private Drawable selectedDrawable;
    protected CurveMeta selectedLayout;
    private int selectedIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemSize = getActivity().getResources().getDimensionPixelSize(R.dimen.part_item_size);
        selectedDrawable = getActivity().getResources().getDrawable(R.drawable.border_selected_photo);

        // getArguments() must be non-null. A key that is missing reads as 0.
        int numOfPhotos = getArguments().getInt("BUNDLE_NUM_OF_PHOTOS");
        int templateIndex = getArguments().getInt("BUNDLE_INDEX");
        layouts = OperationFactory.effectsOfGroup(numOfPhotos);
        // An index past the end leaves selectedIndex at 0, so the list must not be empty for the
        // get below.
        if (templateIndex < layouts.size()) {
            selectedIndex = templateIndex;
        }
        selectedLayout = layouts.get(selectedIndex);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_collage_layout, container, false);
        GridView opsGv = view.findViewById(R.id.ops_gv);

        final AbsListView.LayoutParams itemLp = new AbsListView.LayoutParams(itemSize, itemSize);

        // The adapter outlives the view, so a recreated view keeps the same adapter and selection.
        if (adapter == null) {
            adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return layouts == null? 0 : layouts.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = new ImageView(getActivity());
                        ((ImageView) convertView).setPadding(10, 10, 10, 10);
                    }
                    // The layout params are reapplied on every bind so that recycled views keep
                    // the square item size.
                    convertView.setLayoutParams(itemLp);

                    if (position < layouts.size()) {
                        CurveMeta op = layouts.get(position);
                        ImageView iv = (ImageView) convertView;
                        // A non-null subtitle is used as an asset path to load the thumbnail;
                        // otherwise the template's own icon bitmap is shown.
                        if (op.getSubtitle() != null) {
                            iv.setImageBitmap(AppUtils.getInstance().loadAssetBitmap(op.getSubtitle()));
                        } else {
                            iv.setImageBitmap(op.getIcon());
                        }
                        // The background is cleared at other positions because a recycled view may
                        // still carry the highlight.
                        if (position == selectedIndex) {
                            iv.setBackgroundDrawable(selectedDrawable);
                        } else {
                            iv.setBackgroundDrawable(null);
                        }
                    }

                    return convertView;
                }
            };
        }
        opsGv.setAdapter(adapter);
        opsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedLayout = layouts.get(position);
                selectedIndex = position;
                // Redraws every cell so the old highlight disappears and the new one appears
                // before the host is told.
                adapter.notifyDataSetChanged();
                ((CollageHost) getActivity()).updateLayout(selectedLayout);
            }
        });
        return view;
    }

    /**
     * Returns the last tapped template, or the starting template from onCreate if nothing has been
     * tapped.
     */
    public CurveMeta getSelectedLayout() {
        return selectedLayout;
    }
}
