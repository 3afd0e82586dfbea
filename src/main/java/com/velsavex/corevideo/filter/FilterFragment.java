/*
 * Base grid of selectable operations. A subclass fills items in prepareItems, and the fragment
 * shows each item's thumbnail in a grid with a border around the selected cell. onCreate loads the
 * item size and highlight drawable, prepares the items once and selects index 0. A tap records the
 * new selection, reports it to the optional OpSelectionListener and then redraws the grid. Callers
 * read the current position with getSelectedIndex.
 */
package com.velsavex.corevideo.filter;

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
import com.velsavex.corevideo.R;

import java.util.List;

public class FilterFragment extends Fragment {
    protected BaseAdapter adapter;

    /**
     * Receives the operation the user tapped; it is set through setListener.
     */
    public interface OpSelectionListener {
        void onOpSelected(CurveMeta operation);
    }
    protected List<CurveMeta> items;


    protected int itemSize;
    /**
     * Loaded in onCreate only when still null, so a subclass can supply its own highlight first.
     */
    protected Drawable selectedDrawable;
    private OpSelectionListener listener;
    private CurveMeta selectedOp;
    private int selectedIndex;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemSize = getActivity().getResources().getDimensionPixelSize(R.dimen.part_item_size);
        if (selectedDrawable == null) {
            selectedDrawable = getActivity().getResources().getDrawable(R.drawable.border_selected_photo);
        }

        // The items are prepared only once. prepareItems must leave items non-null and non-empty,
        // because the entry at selectedIndex (0 at this point) is read right after.
        if (items == null) {
            prepareItems();
            selectedOp = items.get(selectedIndex);
        }
    }

    /** Fills {@link #items}; subclasses provide the operations to show. */
    protected void prepareItems() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_viv_filter, container, false);
        GridView opsGv = view.findViewById(R.id.ops_gv);

        final AbsListView.LayoutParams itemLp = new AbsListView.LayoutParams(itemSize, itemSize);

        // Kept across view recreation, so the grid reuses one adapter and its selection state.
        if (adapter == null) {
            adapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return items == null? 0 : items.size();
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
                    convertView.setLayoutParams(itemLp);

                    // Guards positions beyond the list; a view at such a position is returned
                    // unbound.
                    if (position < items.size()) {
                        CurveMeta op = items.get(position);
                        ImageView iv = (ImageView) convertView;
                        // A non-null subtitle is loaded as an asset bitmap; otherwise the
                        // operation's icon is used.
                        if (op.getSubtitle() != null) {
                            iv.setImageBitmap(AppUtils.getInstance().loadAssetBitmap(op.getSubtitle()));
                        } else {
                            iv.setImageBitmap(op.getIcon());
                        }
                        // The background must be cleared on other cells because convertView may be
                        // a recycled cell that was highlighted.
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
                selectedOp = items.get(position);
                selectedIndex = position;
                // The listener runs before the redraw. With no listener set, a tap only moves the
                // highlight.
                if (listener != null) {
                    listener.onOpSelected(selectedOp);
                }
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Starts at 0, the first prepared item, until a tap changes it.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setListener(OpSelectionListener listener) {
        this.listener = listener;
    }
}
