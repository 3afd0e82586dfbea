/*
 * Lists a fixed set of PipThumb templates in a grid and keeps one of them selected. onCreate
 * builds the list only once per instance and picks position 13 by default. onCreateView wires a
 * lazily built adapter that draws each thumbnail and highlights the selected position. A tap
 * updates the selection, redraws the grid and passes the template to the hosting activity through
 * OperationListener. getSelectedTemplate exposes the current choice, which is the default until
 * the user taps.
 */
package com.velsavex.corevideo.filterpanel;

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
import com.velsavex.corephoto.thumb.pip.PipThumb;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corevideo.R;
import com.velsavex.corevideo.OperationListener;

import java.util.ArrayList;
import java.util.List;

public class TemplateFragment extends Fragment {

    private List<CurveMeta> templates;
    private CurveMeta selectedTemplate;
    private BaseAdapter templateAdapter;
    private int itemSize;
    private Drawable borderDrawable;
    /**
     * Index into templates of the highlighted entry, which is kept in step with selectedTemplate.
     */
    private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // itemSize is read on every onCreate, while the border drawable is loaded only once.
        itemSize = getActivity().getResources().getDimensionPixelSize(R.dimen.part_item_size);
        if (borderDrawable == null) {
            borderDrawable = getActivity().getResources().getDrawable(R.drawable.border_selected_photo);
        }

        // The null check keeps an existing list and selection when onCreate runs again on the same
        // instance.
        if (templates == null) {
            // Index 13 falls in the first group, whose ids start at 101, so the default template
            // is PipThumb(114).
            selectedPosition = 13;
            templates = createTemplates();
            selectedTemplate = templates.get(selectedPosition);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_viv_template, container, false);

        GridView opsGv = (GridView) view.findViewById(R.id.ops_gv);
        final AbsListView.LayoutParams itemLp = new AbsListView.LayoutParams(itemSize, itemSize);
        // Built once per instance and reused by later onCreateView calls.
        if (templateAdapter == null) {
            templateAdapter = new BaseAdapter() {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = new ImageView(getActivity());
                        convertView.setPadding(10, 10, 10, 10);
                    }

                    convertView.setLayoutParams(itemLp);
                    // Positions past the list leave the recycled view as it was.
                    if (position < templates.size()) {
                        CurveMeta op = templates.get(position);
                        ImageView iv = (ImageView) convertView;

                        if (op.getSubtitle() != null) {
                            iv.setImageBitmap(AppUtils.getInstance().loadAssetBitmap(op.getSubtitle()));
                        } else {
                            iv.setImageBitmap(op.getIcon());
                        }

                        // Clearing the background matters because a recycled view may still show
                        // the border from the previous selection.
                        if (position == selectedPosition) {
                            iv.setBackgroundDrawable(borderDrawable);
                        } else {
                            iv.setBackgroundDrawable(null);
                        }
                    }

                    return convertView;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public Object getItem(int arg0) {
                    return null;
                }

                @Override
                public int getCount() {
                    return templates == null ? 0 : templates.size();
                }
            };
        }

        opsGv.setAdapter(templateAdapter);
        opsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stores the choice, redraws so the border moves, then notifies the activity,
                // which must implement OperationListener.
                selectedTemplate = templates.get(position);
                selectedPosition = position;
                templateAdapter.notifyDataSetChanged();
                ((OperationListener) getActivity()).updateTemplate(selectedTemplate);
            }
        });

        return view;
    }

    /**
     * Before any tap this is the default PipThumb(114); it is null only if onCreate has not run.
     */
    public CurveMeta getSelectedTemplate() {
        return selectedTemplate;
    }

    // template ids are grouped by hundreds; 308 is left out
    protected List<CurveMeta> createTemplates() {
        // Builds 64 templates in id order: 16 in the 100s, 15 in the 200s, 11 in the 300s, 7 in
        // the 400s and 15 in the 500s.
        List<CurveMeta> templates = new ArrayList<CurveMeta>();
        int i;

        for (i = 101; i <= 116; i++) {
            templates.add(new PipThumb(i));
        }

        for (i = 201; i <= 215; i++) {
            templates.add(new PipThumb(i));
        }

        // Skipping 308 shifts the later ids by one index: 307 is at index 37 and 309 at index 38.
        for (i = 301; i <= 312; i++) {
            if (i != 308) {
                templates.add(new PipThumb(i));
            }
        }

        for (i = 401; i <= 407; i++) {
            templates.add(new PipThumb(i));
        }

        for (i = 501; i <= 515; i++) {
            templates.add(new PipThumb(i));
        }

        return templates;
    }

}
