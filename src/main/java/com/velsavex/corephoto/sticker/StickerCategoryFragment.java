/*
 * Runs the sticker picker: a horizontal strip of category thumbnails, one per asset folder under
 * thumbs/stickers/menu, kept in step with a ViewPager whose adapter is built with the same folder
 * count. Thumbnail taps and page swipes both set selectedIndex and call updateSelection. That
 * method highlights the matching thumbnail, nudges the strip's scroll, and saves the index in
 * preferences so onCreate can restore it. Child grid pages read the shared stickerMap and the
 * limit through getters, and report counts back through updateCountText. Done turns the map into
 * asset paths, hands them to the listener and pops the back stack, while Cancel only pops it.
 */
package com.velsavex.corephoto.sticker;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.sticker2.StickerPagerAdapter;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.PrefsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StickerCategoryFragment extends Fragment implements View.OnClickListener {
    private LinearLayout categoryContainer;
    private HorizontalScrollView categoryScroll;
    private int thumbSize;
    private int screenWidth;
    private OnStickersSelectedListener listener;
    private String[] folderNames;
    private StickerPagerAdapter pagerAdapter;
    private ViewPager stickersPager;
    private int selectedIndex;
    private TextView statusText;
    private int maxStickerCount;
    private ArrayMap<String, List<String>> stickerMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only when absent, so an existing map of selections is never replaced.
        if(stickerMap == null) stickerMap = new ArrayMap<>();
        if(folderNames == null) loadFolderNames();
        if(thumbSize == 0){
            screenWidth = DeviceUtils.getScreenWidth(getActivity());
            // For example, a 1080 px wide screen gives 180 px square thumbnails, about six across.
            thumbSize = screenWidth / 6;
        }
        // Arguments must be present; Bundle.getInt returns 0 when the key is missing, which would
        // show "n / 0".
        maxStickerCount = getArguments().getInt("MAX_STICKER_COUNT");

        // PrefsManager is created here on first use, because peekInstance is dereferenced below
        // and again in updateSelection.
        if(PrefsManager.peekInstance() == null){
            PrefsManager.getInstance(getActivity());
        }

        selectedIndex = PrefsManager.peekInstance().getInt("STICKER_CATEGORY_INDEX", 0);
        // A saved index past the current folder count falls back to the first category.
        if(selectedIndex >= folderNames.length){
            selectedIndex = 0;
        }
        // Uses the child fragment manager, because StickerGridFragment casts getParentFragment()
        // to this class.
        pagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), getActivity(), folderNames.length);
    }

    @Override
    public void onDestroy() {
        // Selections are dropped when the fragment is destroyed.
        if(stickerMap != null){
            stickerMap.clear();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("FragmentStickers", "onCreateView() Starts");
        View view = inflater.inflate(R.layout.frag_editor_sticker, container, false);
        categoryScroll = (HorizontalScrollView) view.findViewById(R.id.stickers_list_hsv);

        view.findViewById(R.id.action_cancel).setOnClickListener(this);
        view.findViewById(R.id.action_done).setOnClickListener(this);
        statusText = (TextView) view.findViewById(R.id.action_text);

        stickersPager = (ViewPager) view.findViewById(R.id.stickers_vp);
        stickersPager.setAdapter(pagerAdapter);
        stickersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedIndex = position;
                updateSelection();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // On first creation categoryContainer is still null here, so any selection callback is
        // skipped by updateSelection's null check; the later call applies the highlight once
        // thumbnails exist.
        stickersPager.setCurrentItem(selectedIndex);

        categoryContainer = (LinearLayout) view.findViewById(R.id.stickers_list_ll);
        addThumbnails();
        updateSelection();
        // The counter starts at 0 whatever the map already holds.
        updateCountText(0);
        Log.d("FragmentStickers", "onCreateView() Ends");
        return view;
    }

    public void updateCountText(int count){
        // For example, count 3 and limit 10 give "3 / 10".
        statusText.setText(count+" / "+maxStickerCount);
    }

    public ArrayMap<String, List<String>> getStickerMap(){
        // Returns the field itself, not a copy, so grid pages and the Done handler share one map.
        return stickerMap;
    }

    public int getMaxStickerCount() {
        return maxStickerCount;
    }

    /**
     * View ids run 0 to n-1 in folder order, matching pager positions, so a thumbnail's id doubles
     * as its page index.
     */
    private void addThumbnails(){
        int id = 0;
        // One LayoutParams instance is shared by every thumbnail.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params1.width = thumbSize;
        params1.height = thumbSize;
        params1.setMargins(10, 10, 10, 10);

        ImageView iv;

        for(String stickerMenu : folderNames){
            iv = new ImageView(getActivity());
            iv.setPadding(20, 10, 20, 10);
            iv.setLayoutParams(params1);
            iv.setId(id++);
            iv.setOnClickListener(itemClickListener);
            iv.setBackgroundResource(R.drawable.btn_clickable_bg);

            Bitmap bitmap = AppUtils.getInstance().loadAssetBitmap("thumbs/stickers/menu/" + stickerMenu, 2);
            iv.setImageBitmap(bitmap);
            categoryContainer.addView(iv);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The id set in addThumbnails is the category index.
            selectedIndex = view.getId();
            stickersPager.setCurrentItem(selectedIndex);
            updateSelection();
        }
    };

    private void updateSelection(){
        if(categoryContainer != null){
            int count = categoryContainer.getChildCount();
            View view;
            int left, scrollX;
            for(int i=0; i<count; i++){
                view = categoryContainer.getChildAt(i);
                // Every child is cleared to transparent first, so only the selected one keeps the
                // semi-transparent white (alpha 0xa0) highlight.
                view.setBackgroundColor(0);
                if(i == selectedIndex){
                    view.setBackgroundColor(0xa0ffffff);
                    left = view.getLeft();
                    scrollX = categoryScroll.getScrollX();
                    Log.d("FragmentStickers", "left:" + left + " scrollX:" + scrollX);
                    // keep the highlighted thumbnail roughly within the visible strip
                    if(left - scrollX > screenWidth){
                        // For example, with a 1080 px screen, scrollX 0 and left 1200, the strip
                        // scrolls right by two thumbnail widths; a thumbnail left of scrollX
                        // scrolls it back by one width.
                        categoryScroll.scrollBy(view.getWidth()*2, 0);
                    }else if(left < scrollX){
                        categoryScroll.scrollBy(-view.getWidth(), 0);
                    }
                }
            }
            // Saved on every selection, but only once the strip view exists.
            PrefsManager.peekInstance().putInt("STICKER_CATEGORY_INDEX", selectedIndex);
        }
    }

    private void loadFolderNames(){
        try {
            // The order of this listing fixes the order of thumbnails and pager pages.
            folderNames = getActivity().getAssets().list("thumbs/stickers/menu");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int btnId = view.getId();
        if(btnId == R.id.action_cancel){
            if(getActivity() != null){
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }else if(btnId == R.id.action_done){
            List<String> stickerPaths = new ArrayList<>();
            // Each key is a folder name and each value its chosen file names; for example, key
            // animals with [cat.png] yields "thumbs/stickers/animals/cat.png".
            for(Map.Entry<String, List<String>> entry : stickerMap.entrySet()){
                String folderName = entry.getKey();
                for(String name : entry.getValue()){
                    stickerPaths.add("thumbs/stickers/"+folderName+"/"+name);
                }
            }
            // The listener must be set before Done is pressed; an empty map sends an empty array.
            listener.onStickersSelected(stickerPaths.toArray(new String[stickerPaths.size()]));
            if(getActivity() != null){
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }

    public void setOnStickersSelectedListener(OnStickersSelectedListener listener){
        this.listener = listener;
    }

    public interface OnStickersSelectedListener{
        void onStickersSelected(String[] stickers);
    }
}
