/*
 * Shows a grid of effects for two layers, foreground and background, and keeps one selected effect
 * for each. A radio group picks which layer is being edited. The grid highlights that layer's
 * stored position, and a tap stores the effect and position for that layer and passes the effect
 * to the hosting activity through OperationListener. The adapter, items, itemSize and
 * selectedDrawable fields are shared with EffectsFragment, and the adapter is only built while it
 * is still null.
 */
package com.velsavex.corevideo.filterpanel;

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
import android.widget.RadioGroup;

import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corevideo.R;
import com.velsavex.corevideo.OperationListener;
import com.velsavex.corevideo.fragments.EffectsFragment;

public class EffectOpsFragment extends EffectsFragment {

    /**
     * Both stay null until the user taps an item for that layer; only the positions have defaults.
     */
    private CurveMeta fgOperation;
    private CurveMeta bgOperation;
    // true while the foreground layer is being edited, false for the background
    private boolean isForeground = false;
    /**
     * Default highlighted indices into items before any tap: 9 for the foreground and 12 for the
     * background.
     */
    private int fgPosition = 9;
    private int bgPosition = 12;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_viv_filter, container, false);

        RadioGroup opsRg = (RadioGroup) view.findViewById(R.id.ops_rg);
        opsRg.setVisibility(View.VISIBLE);
        opsRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching layer changes no selection; the redraw only moves the highlight to the
                // other layer's stored position.
                if (checkedId == R.id.fg_rb) {
                    isForeground = true;
                } else if (checkedId == R.id.bg_rb) {
                    isForeground = false;
                }
                adapter.notifyDataSetChanged();
            }
        });

        GridView opsGv = (GridView) view.findViewById(R.id.ops_gv);
        final AbsListView.LayoutParams itemLp = new AbsListView.LayoutParams(itemSize, itemSize);
        // Built once and reused by later onCreateView calls on the same instance, so the highlight
        // follows the fields, not the old view.
        if (adapter == null) {
            adapter = new BaseAdapter() {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Recycled views are reused as they are; new ones are plain ImageViews with 10
                    // px padding on every side.
                    if (convertView == null) {
                        convertView = new ImageView(getActivity());
                        convertView.setPadding(10, 10, 10, 10);
                    }

                    convertView.setLayoutParams(itemLp);
                    if (position < items.size()) {
                        CurveMeta op = items.get(position);
                        ImageView iv = (ImageView) convertView;

                        // A non-null subtitle is passed to loadAssetBitmap for the thumbnail;
                        // otherwise the item's own icon bitmap is shown.
                        if (op.getSubtitle() != null) {
                            iv.setImageBitmap(AppUtils.getInstance().loadAssetBitmap(op.getSubtitle()));
                        } else {
                            iv.setImageBitmap(op.getIcon());
                        }

                        // Non-selected positions must have their background cleared, because a
                        // recycled view may still carry the highlight from another position.
                        if (isForeground) {
                            if (position == fgPosition) {
                                iv.setBackgroundDrawable(selectedDrawable);
                            } else {
                                iv.setBackgroundDrawable(null);
                            }
                        } else {
                            if (position == bgPosition) {
                                iv.setBackgroundDrawable(selectedDrawable);
                            } else {
                                iv.setBackgroundDrawable(null);
                            }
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
                    // Returns null; the click handler reads items directly instead of going
                    // through getItem.
                    return null;
                }

                @Override
                public int getCount() {
                    return items == null ? 0 : items.size();
                }
            };
        }

        opsGv.setAdapter(adapter);
        opsGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The hosting activity must implement OperationListener, or the casts below throw
                // ClassCastException.
                if (isForeground) {
                    fgOperation = items.get(position);
                    fgPosition = position;
                    ((OperationListener) getActivity()).updateFgOperation(fgOperation);
                } else {
                    bgOperation = items.get(position);
                    bgPosition = position;
                    ((OperationListener) getActivity()).updateBgOperation(bgOperation);
                }

                adapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    /**
     * Callers read the current selection for each layer through these indices; the effects
     * themselves have no getter.
     */
    public int getFgPosition() {
        return fgPosition;
    }

    public int getBgPosition() {
        return bgPosition;
    }
}
