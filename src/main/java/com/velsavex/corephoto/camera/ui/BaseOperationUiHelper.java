/*
 * Builds and animates the temporary panels of an editor or camera screen: a text banner, a colour
 * palette with optional alpha bar, one or two seek bars, a grid or horizontal strip of operation
 * icons, and the menu strip. The palette, seek-bar, grid and list show methods toggle on
 * curOpType: a second call with the same type dismisses the open panel and resets to
 * OP_TYPE_EMPTY, otherwise a view is built and passed to slideShow. slideShow slides the view in
 * from an offset and records it in curTempView and fromY, which dismissViewModal uses to slide it
 * back out and remove it. User input reaches subclasses only through the empty protected hooks
 * such as onOperationClick, onMenuClick, onColorChanged and the onProgress methods. curOps and
 * curOpIndex are read by the grid adapter, the strip builder and updateSelectedOp.
 */
package com.velsavex.corephoto.camera.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.activity.BaseEditorAndCameraActivity;
import com.velsavex.corephoto.curve.CurveMeta;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.DrawableRecycler;

import java.util.List;

/**
 * The inflate calls pass a null parent; layout params are applied later when slideShow adds the
 * view to its container.
 */
@SuppressLint("InflateParams")
public class BaseOperationUiHelper {
    /**
     * Panel identifiers stored in curOpType. OP_TYPE_EMPTY means no panel is open; inside this
     * class only OP_TYPE_EFFECT is tested, in createOperationView.
     */
    public static final int OP_TYPE_EMPTY = -1;
    public static final int OP_TYPE_EFFECT = 1;
    public static final int OP_TYPE_FRAME = 2;
    public static final int OP_TYPE_RESOLUTION = 3;
    public static final int OP_TYPE_ADJUST = 4;
    public static final int OP_TYPE_TEXT = 5;
    public static final int OP_TYPE_COLOR = 6;
    public static final int OP_TYPE_PATTERN = 7;
    public static final int OP_TYPE_BG = 8;
    public static final int OP_TYPE_MENU = 9;
    public static final int OP_TYPE_STICKER = 10;
    public static final int OP_TYPE_RANDOM = 11;
    public static final int OP_TYPE_CROP = 12;
    public static final int OP_TYPE_EDITOR = 13;

    protected static final String TAG = "BaseUIHelper";

    /**
     * Source of the layout inflater, resources, UI thread and every container view looked up in
     * the constructor.
     */
    protected BaseEditorAndCameraActivity activity;

    protected Toolbar toolbar;

    /**
     * Containers found by id in the constructor. operationsUpperLl stays null when the layout has
     * no up_operations_ll, and showOperationUpperList needs it to be non-null.
     */
    protected ViewGroup rootRl;
    protected ViewGroup centerRl;
    protected ViewGroup operationsLl;
    protected ViewGroup operationsUpperLl;
    protected ViewGroup previewRl;
    protected ViewGroup menusLl;
    /**
     * Replaced on every createOperationListView call, so these always refer to the most recently
     * built strip, which is the one updateSelectedOp highlights and scrolls.
     */
    protected LinearLayout operationsView;
    protected HorizontalScrollView operationsScrollView;
    /**
     * Grid from the last showOperationGrid; updateSelectedOp uses it only while it is still
     * attached to a parent.
     */
    protected GridView opsGv;
    protected View toolbarView;

    /**
     * slideShow adds every panel with hLayoutParams (full width, wrap height); showOperationGrid
     * swaps it briefly to force a fixed height. vLayoutParams (wrap width, full height) is used
     * for the scroll view and the back button.
     */
    protected LinearLayout.LayoutParams hLayoutParams;
    protected LinearLayout.LayoutParams vLayoutParams;

    /**
     * Screen size in pixels; screenWidth sets menu item widths and centres the selected strip
     * item.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * partListHeight is the row height of a strip and the base unit for grid height; partItemSize
     * is the side of each square grid cell.
     */
    private int partListHeight;
    private int partItemSize;

    /*********************
     *
     * current operation
     *
     ********************
     */
    protected int curOpIndex;
    /**
     * curOpIndex above is the highlighted position in curOps (-1 for none, and showMenuList
     * briefly uses -2 as a marker); curOpType is the open panel's OP_TYPE value.
     */
    protected int curOpType;
    /**
     * Items shown by both the strip and the grid. The index in this list is the view id or grid
     * position passed to onOperationClick and onMenuClick.
     */
    protected List<CurveMeta> curOps;
    /**
     * Decoded once on the first palette and reused; only its pixel row 10 is sampled.
     */
    protected Bitmap colorPaletteBitmap;
    /**
     * ARGB colour being edited: the palette changes only the RGB bits and the alpha bar changes
     * only the top byte.
     */
    protected int curColor;
    /**
     * enableHalfEffect adds the half/full toggle button to the effect strip; halfEffect is the
     * toggle's current state.
     */
    protected boolean enableHalfEffect;
    protected boolean halfEffect;

    /**
     * Text size and padding for showText banners.
     */
    protected int textSize = 32;
    protected int paddingSize = 10;
    /**
     * A single GradientDrawable instance set as the background of every panel, so changing it
     * affects all of them.
     */
    protected GradientDrawable operationViewBg;
    /**
     * Highlight background for the selected item in both the strip and the grid.
     */
    private Drawable borderDrawable;

    /**
     * the view currently slid into an operations container
     */
    protected View curTempView;
    /**
     * Start offset of the last slid-in panel; dismissViewModal animates back to it, so a panel
     * that came from above leaves upward.
     */
    private float fromY;
    /**
     * Kept so a new showMenuList call can cancel a transition that is still running.
     */
    private ValueAnimator menuAnim;

    /**
     * False after construction; when true the back button is placed before the menu strip and its
     * width is taken from the item widths.
     */
    protected boolean showBackBtn;

    /**
     * Slides a white monospace banner in from 200 px below. It does not touch curOpType, so it
     * does not toggle; it stays until dismissViewModal is called.
     */
    protected void showText(String showString) {
        TextView tV = new TextView(activity);
        tV.setText(showString);
        tV.setTextSize(textSize);
        tV.setPadding(paddingSize, paddingSize * 2, paddingSize, paddingSize * 2);
        tV.setGravity(Gravity.CENTER);
        tV.setTypeface(Typeface.MONOSPACE);
        tV.setTextColor(Color.WHITE);

        tV.setBackgroundDrawable(operationViewBg);
        // This padding replaces the padding set a few lines above and is the one that takes
        // effect.
        tV.setPadding(10, 50, 10, 50);

        slideShow(tV, 300, 200);
    }

    /**
     * Resource-id hooks that subclasses override. getMenuBgColor is called from this class's
     * constructor, before subclass fields are initialised, so an override must not depend on
     * subclass state.
     */
    protected int getMenuBgColor() {
        return 0;
    }

    protected int getMenuBgTopDrawable() {
        return 0;
    }

    protected int getMenuBgBottomDrawable() {
        return 0;
    }

    /**
     * Receives the full ARGB colour after each palette touch or alpha-bar change.
     */
    protected void onColorChanged(int color) {
    }

    protected void showColorPickView(int opType, int selectedColor) {
        showColorPickView(opType, selectedColor, false);
    }

    /**
     * Inflates the palette panel and slides it in from 300 px below. With supportAlpha the bottom
     * bar edits the alpha byte; the palette image edits RGB by sampling colorPaletteBitmap at the
     * touched column.
     */
    protected void showColorPickView(final int opType, final int selectedColor, boolean supportAlpha) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = OP_TYPE_EMPTY;
        } else {
            curOpType = opType;
            View view = activity.getLayoutInflater().inflate(R.layout.part_operations_palette, null);
            view.setBackgroundDrawable(operationViewBg);
            view.setPadding(50, 50, 50, 50);
            curColor = selectedColor;
            if (supportAlpha) {
                view.findViewById(R.id.bottom_ll).setVisibility(View.VISIBLE);
                SeekBar alphaSb = (SeekBar) view.findViewById(R.id.operation_sb);
                alphaSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Maps 0..100 to 0..255 and keeps RGB. Example: progress 50 gives 0.5 *
                        // 255 = 127.5, truncated to 127 (0x7f), so curColor becomes 0x7fRRGGBB.
                        int alpha = (int) ((progress / 100f) * 0xff);
                        curColor = alpha << 24 | (curColor & 0x00ffffff);
                        onColorChanged(curColor);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // Unsigned shift so an alpha of 0xff reads as 255 and not -1. Example: alpha 128
                // gives 128 / 255 * 100 = 50.2, so the bar starts at 50.
                int alpha = curColor >>> 24;
                alphaSb.setProgress((int) ((alpha / 255f) * 100));
            } else {
                view.findViewById(R.id.bottom_ll).setVisibility(View.GONE);
            }
            if (colorPaletteBitmap == null) {
                colorPaletteBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.color_palette);
            }
            final View paletteView = view.findViewById(R.id.operation_iv);
            final View pickerView = view.findViewById(R.id.operation_color_picker);
            final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pickerView.getLayoutParams();
            final int bitmapWidth = colorPaletteBitmap.getWidth();
            paletteView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    float viewX = motionEvent.getX();
                    // Centres the picker marker under the finger; the margin is not clamped, so
                    // the marker can move past either edge while dragging.
                    lp.leftMargin = (int) viewX - pickerView.getWidth() / 2;
                    pickerView.setLayoutParams(lp);

                    // Scales the touch x from view width to bitmap width. Example: view 600 px,
                    // bitmap 300 px, touch at 150 gives x = 75. Touches at or outside the edges
                    // give x <= 0 or x >= bitmapWidth and are skipped, which keeps getPixel in
                    // range.
                    int x = (int) ((viewX / view.getWidth()) * bitmapWidth);
                    if (x > 0 && x < bitmapWidth) {
                        int color = colorPaletteBitmap.getPixel(x, 10);
                        // Keeps the current alpha byte and takes only the RGB from the sampled
                        // pixel.
                        curColor = (curColor & 0xff000000) | (0x00ffffff & color);
                        onColorChanged(curColor);
                    }
                    // Returning true consumes the touch, so the view keeps receiving MOVE events
                    // during a drag.
                    return true;
                }
            });

            //set picker to be in the right place
            paletteView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once widths are known. It scans every view column for the first bitmap
                    // pixel whose RGB equals selectedColor; if none matches, the picker keeps its
                    // layout margin.
                    int viewWidth = paletteView.getWidth();
                    for (int i = 0; i < viewWidth; i++) {
                        int x = (int) ((i * 1f / viewWidth) * bitmapWidth);
                        int color = colorPaletteBitmap.getPixel(x, 10);
                        if ((color & 0xffffff) == (selectedColor & 0xffffff)) {
                            lp.leftMargin = i - pickerView.getWidth() / 2;
                            pickerView.setLayoutParams(lp);
                            break;
                        }
                    }
                    // Removing the listener makes the scan run only once. API 16 renamed the
                    // removal method, so older devices use the deprecated name.
                    if (Build.VERSION.SDK_INT >= 16) {
                        paletteView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        paletteView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
            slideShow(view, 300, 300);
        }
    }

    /**
     * Two-bar panel sliding in from 200 px below; the defaults are fractions scaled by 100 to
     * seek-bar progress.
     */
    protected void showDoubleSb(int opType, float defaultValue1, float defaultValue2) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = OP_TYPE_EMPTY;
        } else {
            curOpType = opType;
            View view = createDoubleRangeView(defaultValue1, defaultValue2);
            view.setBackgroundDrawable(operationViewBg);
            view.setPadding(10, 20, 10, 10);
            slideShow(view, 300, 200);
        }
    }

    /**
     * Single titled bar sliding in from 200 px below; see createOperationRangeView for the
     * callbacks it fires.
     */
    protected void showOperationSb(int opType, int stringRes, float defaultValue) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = OP_TYPE_EMPTY;
        } else {
            curOpType = opType;
            View view = createOperationRangeView(stringRes, defaultValue);
            view.setBackgroundDrawable(operationViewBg);
            view.setPadding(10, 20, 10, 10);
            slideShow(view, 300, 200);
        }
    }

    /**
     * Created on the first grid and reused after that. It reads curOps and curOpIndex at bind
     * time, so notifyDataSetChanged in updateSelectedOp is enough to move the highlight. It keeps
     * the itemLp captured on the call that created it.
     */
    protected BaseAdapter gridAdapter;
    protected void showOperationGrid(final int opType) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = OP_TYPE_EMPTY;
        } else {
            curOpType = opType;
            View view = activity.getLayoutInflater().inflate(R.layout.part_grid_operations, null);

            view.setBackgroundDrawable(operationViewBg);
            view.setPadding(10, 20, 10, 10);
            opsGv = (GridView) view.findViewById(R.id.ops_gv);
            final AbsListView.LayoutParams itemLp = new AbsListView.LayoutParams(partItemSize, partItemSize);
            if (gridAdapter == null) {
                gridAdapter = new BaseAdapter() {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Recycled cells keep the padding set when they were created; only layout
                        // params, image and background are reset.
                        if (convertView == null) {
                            convertView = new ImageView(activity);
                            convertView.setPadding(10, 10, 10, 10);
                        }
                        convertView.setLayoutParams(itemLp);
                        if (position < curOps.size()) {
                            CurveMeta op = curOps.get(position);
                            ImageView iv = ((ImageView) convertView);
                            DrawableRecycler.recycle(iv.getBackground());

                            // A non-null subtitle is passed to loadAssetBitmap in place of the
                            // bitmap from getIcon.
                            if (op.getSubtitle() != null) {
                                iv.setImageBitmap(AppUtils.getInstance().loadAssetBitmap(op.getSubtitle()));
                            } else {
                                iv.setImageBitmap(op.getIcon());
                            }

                            if (position == curOpIndex) {
                                iv.setBackgroundDrawable(borderDrawable);
                            } else {
                                iv.setBackgroundDrawable(null);
                            }

                        }
                        return convertView;
                    }

                    @Override
                    public int getCount() {
                        // A null curOps shows an empty grid.
                        return curOps == null ? 0 : curOps.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        // No item objects are exposed; clicks are forwarded by position.
                        return null;
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }
                };

            }
            opsGv.setAdapter(gridAdapter);
            // Scrolls the grid so the selected item is visible.
            opsGv.setSelection(curOpIndex);
            opsGv.setOnItemClickListener(onOperationGridClickListener);
            // curOps must be non-null here. Example with partListHeight 100: 5 ops give 150 px, 10
            // ops give 200 px, 20 ops give 300 px.
            int height;
            if(curOps.size() <= 6){
                height = partListHeight * 3 / 2;
            }else if(curOps.size() <= 12){
                height = partListHeight * 2;
            }else{
                height = partListHeight  * 3;
            }
            // slideShow adds views with the hLayoutParams field, so it is swapped for a
            // fixed-height copy during the call and restored afterwards so later panels wrap
            // again. Passing height as the offset makes the grid slide up from its full height.
            LinearLayout.LayoutParams tempParams = hLayoutParams;
            hLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            slideShow(view, 300, height);

            hLayoutParams = tempParams;
        }
    }

    protected void showOperationList(int opType) {
        showOperationList(opType, false);
    }

    /**
     * Builds a strip (wrapped with the half-effect toggle when applicable) and slides it in from
     * 200 px below. forMenu switches to screen-width-based item sizes and skips the initial
     * highlight and scroll.
     */
    protected void showOperationList(int opType, boolean forMenu) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = OP_TYPE_EMPTY;
        } else {
            curOpType = opType;
            View scrollListView = createOperationListView(onOperationListClickListener, forMenu);
            View rootView = createOperationView(scrollListView);
            slideShow(rootView, 300, 200);
        }
    }

    /**
     * Same as the list panel, but placed in operationsUpperLl, sized like menu items and sliding
     * in from 200 px above; fromY becomes -200, so dismissal also exits upward.
     */
    protected void showOperationUpperList(int opType) {
        if (curOpType == opType) {
            dismissViewModal();
            curOpType = OP_TYPE_EMPTY;
        } else {
            curOpType = opType;
            View scrollListView = createOperationListView(onOperationListClickListener, true);
            View rootView = createOperationView(scrollListView);
            slideShow(operationsUpperLl, rootView, 300, -200);
        }
    }

    /**
     * Replaces the contents of menusLl with a new menu strip. It does not use curOpType or
     * curTempView, so it is never toggled or removed by dismissViewModal.
     */
    protected void showMenuList() {
        Log.d(TAG, "showMenuList()");
        final ViewGroup newView = (ViewGroup) createOperationListView(onMenuClickListener, true);
        newView.setPadding(10, 25, 10, 10);
        if (menuAnim != null && menuAnim.isRunning()) {
            menuAnim.cancel();
        }

        if (menusLl.getChildCount() != 0) {
            // -2 marks that the old strip has not been swapped out yet; getChildAt(-2) returns
            // null, so updateSelectedOp clears every highlight without setting a new one.
            curOpIndex = -2;
            updateSelectedOp(false);
            // Before the first layout the height is 0, so 200 px is used as the slide distance.
            final int currentHeight = menusLl.getHeight() == 0 ? 200 : menusLl.getHeight();
            // Over 400 ms the value runs from -1 to 0 (old strip fades out and moves down) and
            // then from 0 to 1 (new strip fades in and moves up).
            menuAnim = ValueAnimator.ofFloat(-1, 0, 1);
            menuAnim.setDuration(400);
            final int height = currentHeight;
            menuAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    if (value < 0) {
                        // Example: at value -0.5 the alpha is 127 and the old children sit half
                        // their height down; at 0 they are a full height down and transparent.
                        menusLl.getBackground().setAlpha((int) (-value * 0xff));
                        toolbar.getBackground().setAlpha((int) (-value * 0xff));
                        menusLl.getChildAt(0).setTranslationY((value + 1) * height);
                        if (menusLl.getChildAt(1) != null) {
                            menusLl.getChildAt(1).setTranslationY((value + 1) * height);
                        }
                    } else {
                        // The first frame at or after 0 performs the swap once, then sets
                        // curOpIndex to -1 so later frames animate the fade-in.
                        if (curOpIndex == -2) {
                            curOpIndex = -1;
                            menusLl.removeAllViews();
                            if (showBackBtn) {
                                menusLl.addView(backButton);
                                backButton.setY(-height);
                            }
                            menusLl.addView(newView);
                            newView.setY(-height);
                            // Reapplying the resources gives new background drawables, which the
                            // following frames fade in from their alpha.
                            menusLl.setBackgroundResource(getMenuBgBottomDrawable());
                            toolbar.setBackgroundResource(getMenuBgTopDrawable());
                        } else {
                            menusLl.getBackground().setAlpha((int) (value * 0xff));
                            toolbar.getBackground().setAlpha((int) (value * 0xff));
                            // The offset goes from the full height at value 0 to zero at value 1.
                            newView.setTranslationY((1 - value) * height);
                            if (showBackBtn) {
                                backButton.setTranslationY((1 - value) * height);
                            }
                        }
                    }
                }
            });
            // onAnimationEnd also runs after cancel, so backgrounds return to full opacity even
            // when a newer menu cuts this transition short.
            menuAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    menusLl.getBackground().setAlpha(0xff);
                    toolbar.getBackground().setAlpha(0xff);
                }
            });
            menuAnim.start();
        } else {
            // First menu (menusLl empty): swap in directly with no animation.
            menusLl.removeAllViews();
            if (showBackBtn) {
                menusLl.addView(backButton);
            }
            menusLl.addView(newView);
            menusLl.setBackgroundResource(getMenuBgBottomDrawable());
            toolbar.setBackgroundResource(getMenuBgTopDrawable());
            menusLl.getBackground().setAlpha(0xff);
            toolbar.getBackground().setAlpha(0xff);
        }
    }

    /**
     * For the effect panel with enableHalfEffect, puts the toggle button and the just-built
     * operationsScrollView side by side in a centred row; otherwise the scroll strip itself is the
     * panel. Either way it gets the shared background and padding.
     */
    private View createOperationView(View scrollListView) {
        View rootView;
        if (curOpType == OP_TYPE_EFFECT && enableHalfEffect) {
            rootView = new LinearLayout(activity);
            ((LinearLayout) rootView).setGravity(Gravity.CENTER);
            ((LinearLayout) rootView).setOrientation(LinearLayout.HORIZONTAL);
            ImageButton halfEffectIb = createEffectIB();
            ((LinearLayout) rootView).addView(halfEffectIb);
            ((LinearLayout) rootView).addView(operationsScrollView, hLayoutParams);
        } else {
            rootView = scrollListView;
        }
        rootView.setBackgroundDrawable(operationViewBg);
        rootView.setPadding(10, 20, 10, 10);
        return rootView;
    }


    /**
     * Measured once in the constructor and subtracted from the menu width when showBackBtn is set.
     */
    private int backButtonWidth;

    private ImageButton backButton;


    /**
     * Builds a horizontal strip with one clickable view per entry of curOps. Menu items share the
     * screen width: with 6 or fewer items, (screenWidth - 10) / count, for example 1080 px and 4
     * items gives 267 px; with more, a sixth of the width plus 10 px, for example 190, so the
     * strip scrolls. Non-menu items are squares of partListHeight.
     */
    private View createOperationListView(View.OnClickListener onClickListener, boolean forMenu) {
        operationsView = new LinearLayout(activity);
        operationsView.setLayoutParams(hLayoutParams);
        operationsScrollView = new HorizontalScrollView(activity);
        operationsScrollView.setHorizontalScrollBarEnabled(false);
        operationsScrollView.setFillViewport(true);
        operationsScrollView.addView(operationsView);
        operationsScrollView.setLayoutParams(vLayoutParams);
        if (curOps != null && curOps.size() != 0) {
            View view;
            LinearLayout.LayoutParams params;
            int itemSize = 0;
            if(forMenu){
                if(curOps.size() <= 6){
                    if(showBackBtn){
                        itemSize = (screenWidth - backButtonWidth - 10) / curOps.size();
                    }else{
                        itemSize = (screenWidth - 10) / curOps.size();
                    }
                }else{
                    if(showBackBtn){
                        itemSize = (screenWidth - backButtonWidth )/ 6;
                    }else{
                        itemSize = screenWidth / 6;
                    }
                    itemSize += 10;
                }
            }else{
                itemSize = partListHeight;
            }
            params = new LinearLayout.LayoutParams(itemSize, partListHeight);
            for (int i = 0; i < curOps.size(); i++) {
                if (i < curOps.size()) {
                    CurveMeta op = curOps.get(i);
                    Bitmap bitmap;
                    if (op.getSubtitle() != null) {
                        bitmap = AppUtils.getInstance().loadAssetBitmap(op.getSubtitle());
                    } else {
                        bitmap = op.getIcon();
                    }
                    // Titled items become a TextView with the icon above at two thirds of the row
                    // height; untitled items are plain ImageViews.
                    if (op.getTitle() != null) {
                        view = new TextView(activity);
                        ((TextView) view).setGravity(Gravity.CENTER);
                        ((TextView) view).setTextColor(Color.WHITE);
                        ((TextView) view).setTextSize(12);
                        Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
                        drawable.setBounds(0, 0, partListHeight * 2 / 3, partListHeight * 2 / 3);
                        ((TextView) view).setCompoundDrawables(null, drawable, null, null);
                        ((TextView) view).setText(op.getTitle());
                    } else {
                        view = new ImageView(activity);
                        view.setPadding(10, 20, 10, 20);
                        ((ImageView) view).setImageBitmap(bitmap);
                    }

                    view.setLayoutParams(params);
                    // The list index is stored as the view id, which the click listeners pass on
                    // as the position in curOps.
                    view.setId(i);
                    view.setOnClickListener(onClickListener);
                    view.setClickable(true);
                    view.setBackgroundResource(R.drawable.btn_clickable_bg);
                    operationsView.addView(view);
                }
            }
        }
        // Posted so it runs after the strip is attached and laid out, when getLeft and getWidth
        // are valid for scrolling to the selection.
        if (!forMenu) {
            operationsScrollView.post(new Runnable() {
                @Override
                public void run() {
                    updateSelectedOp(true);
                }
            });
        }
        return operationsScrollView;
    }

    /**
     * Forwards the index stored in the clicked strip item's id.
     */
    protected View.OnClickListener onOperationListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onOperationClick(v.getId());
        }
    };

    protected void onOperationClick(int id) {
    }

    /**
     * Grid clicks report the adapter position, matching the index used by the strip.
     */
    private AdapterView.OnItemClickListener onOperationGridClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onOperationClick(position);
        }
    };


    /**
     * Hook for menu-strip clicks; position is the index in curOps.
     */
    protected void onMenuClick(int position){

    }

    private View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onMenuClick(v.getId());
        }
    };

    /**
     * Toggle shown at 45 dp; for example, density 2.0 gives (int) (90 + 0.5) = 90 px. Each click
     * flips halfEffect, redraws the icon from a freshly decoded and scaled resource, then calls
     * onHalfEffectChange.
     */
    private ImageButton createEffectIB() {
        final ImageButton ib = new ImageButton(activity);
        float scale = activity.getResources().getDisplayMetrics().density;
        final int pixels = (int) (45 * scale + 0.5f);
        ib.setBackgroundDrawable(null);
        int effectRes = halfEffect ? R.drawable.effect_half : R.drawable.effect_full;
        Bitmap bMap = BitmapFactory.decodeResource(activity.getResources(), effectRes);
        Bitmap bMapScaled = Bitmap.createScaledBitmap(bMap, pixels, pixels, true);
        ib.setImageBitmap(bMapScaled);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                halfEffect = !halfEffect;
                int resId = halfEffect ? R.drawable.effect_half : R.drawable.effect_full;
                Bitmap bMap = BitmapFactory.decodeResource(activity.getResources(), resId);
                Bitmap bMapScaled = Bitmap.createScaledBitmap(bMap, pixels, pixels, true);
                ib.setImageBitmap(bMapScaled);
                onHalfEffectChange(halfEffect);
            }
        });
        return ib;
    }

    /**
     * Receives the new halfEffect value after each toggle click.
     */
    protected void onHalfEffectChange(boolean halfEffect) {

    }

    /**
     * Both bars report while moving, through onProgressChanged and onProgress2Changed; neither
     * fires onProgressChangedDone on release.
     */
    private View createDoubleRangeView(float defaultValue1, float defaultValue2) {
        View view = activity.getLayoutInflater().inflate(R.layout.part_operations_range2, null);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.operation_sb);
        seekBar.setProgress((int) (100 * defaultValue1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                BaseOperationUiHelper.this.onProgressChanged(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // On down and move, asks operationsLl and its ancestors not to intercept the drag, so
        // scrolling parents cannot take it. Returning false lets the SeekBar still handle the
        // event.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    operationsLl.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });

        SeekBar seekBar2 = (SeekBar) view.findViewById(R.id.operation_sb2);
        seekBar2.setProgress((int) (100 * defaultValue2));
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onProgress2Changed(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBar2.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    operationsLl.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        return view;
    }

    /**
     * creates a titled seek bar view
     *
     * @param stringRes title string resource
     * @param defaultValue around 0-1
     * @return the inflated view
     */
    protected View createOperationRangeView(int stringRes, float defaultValue) {
        View view = activity.getLayoutInflater().inflate(R.layout.part_operations_range, null);
        TextView tv = (TextView) view.findViewById(R.id.operation_tv);
        tv.setText(stringRes);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.operation_sb);
        seekBar.setProgress((int) (100 * defaultValue));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                BaseOperationUiHelper.this.onProgressChanged(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the final value once when the finger lifts, unlike onProgressChanged,
                // which fires on every step.
                int progress = seekBar.getProgress();
                onProgressChangedDone(progress / 100f);

            }
        });
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    operationsLl.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Hooks receiving seek-bar progress divided by 100.
     */
    protected void onProgressChanged(float progress) {
    }

    protected void onProgressChangedDone(float progress) {
    }

    protected void onProgress2Changed(float progress) {
    }

    /**
     * Uses the grid if one is attached, otherwise the strip. It resets every strip item to the
     * clickable background and then borders the item at curOpIndex; an out-of-range index
     * highlights nothing.
     */
    protected void updateSelectedOp(boolean autoScroll) {
        if(gridAdapter != null && opsGv != null && opsGv.getParent() != null){
            gridAdapter.notifyDataSetChanged();
        }else if (operationsView != null && curOps != null) {
            for (int i = 0; i < curOps.size(); i++) {
                View pView = operationsView.getChildAt(i);
                if (pView != null) {
                    pView.setBackgroundResource(R.drawable.btn_clickable_bg);
                }
            }
            View pView = operationsView.getChildAt(curOpIndex);

            if (pView != null) {
                if (autoScroll) {
                    int x = pView.getLeft();
                    int y = pView.getTop();
                    int tWidth = pView.getWidth();

                    // Centres the selected item. Example: screenWidth 1080, item left 900, width
                    // 180 gives scrollX = 900 - 450 = 450; HorizontalScrollView clamps values past
                    // either end.
                    x -= (screenWidth - tWidth) / 2;

                    operationsScrollView.scrollTo(x, y);
                }
                pView.setBackgroundDrawable(borderDrawable);
            }
        }
    }

    /**
     * The activity's layout must already be set, because all containers are found by id here. The
     * back button is measured once so its width is known before any menu strip is built.
     */
    public BaseOperationUiHelper(BaseEditorAndCameraActivity activity) {
        this.activity = activity;
        operationViewBg = new GradientDrawable();
        // Fixed fill colour; the 10 px stroke colour comes from the getMenuBgColor hook.
        operationViewBg.setColor(0xff003300);
        operationViewBg.setStroke(10, activity.getResources().getColor(getMenuBgColor()));

        borderDrawable = activity.getResources().getDrawable(R.drawable.border_selected_op);

        hLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        vLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        rootRl = (ViewGroup) activity.findViewById(R.id.root_rl);
        toolbar =  (Toolbar) activity.findViewById(R.id.toolbar_ll);
        centerRl = (ViewGroup) activity.findViewById(R.id.center_rl);
        previewRl = (ViewGroup) activity.findViewById(R.id.preview_rl);
        menusLl = (ViewGroup) activity.findViewById(R.id.menus_ll);
        operationsLl = (ViewGroup) activity.findViewById(R.id.operations_ll);
        if (activity.findViewById(R.id.up_operations_ll) != null) {
            operationsUpperLl = (ViewGroup) activity.findViewById(R.id.up_operations_ll);
        }

        screenWidth = DeviceUtils.getScreenWidth(activity);
        screenHeight = DeviceUtils.getScreenHeight(activity);

        partListHeight = activity.getResources().getDimensionPixelSize(R.dimen.part_list_height);
        partItemSize = activity.getResources().getDimensionPixelSize(R.dimen.part_item_size);

        showBackBtn = false;
        backButton = new ImageButton(activity);
        backButton.setImageResource(R.drawable.btn_back_down_d);
        //noinspection deprecation
        backButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.btn_menu_back));
        backButton.setLayoutParams(vLayoutParams);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
        backButton.measure(screenWidth, screenHeight);
        backButtonWidth = backButton.getMeasuredWidth();
    }

    /**
     * Default back action; subclasses may override.
     */
    protected void onBackClick() {
        activity.onBackPressed();
    }

    /**
     * Returns true when a panel was open and a dismissal started.
     */
    public boolean dismissViewModal() {
        return dismissViewModal(null);
    }

    /**
     * Slides the current panel back to fromY, then empties and removes it. The adapter's
     * onAnimationEnd is called after the slide, or at once with a null animator when there is
     * nothing to animate. curOpType is not reset here; the toggling callers do that.
     */
    public boolean dismissViewModal(AnimatorListenerAdapter adapter) {
        final int duration = 200;
        boolean isDismissed = false;
        if (curTempView != null) {
            final ViewGroup parentView = (ViewGroup) curTempView.getParent();
            final View dismissedView = curTempView;
            if (parentView != null) {
                curTempView.animate()
                        .setDuration(duration)
                        .translationY(fromY)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (dismissedView instanceof ViewGroup) {
                                    ((ViewGroup) dismissedView).removeAllViews();
                                }
                                parentView.removeView(dismissedView);
                                // A newer panel may have been shown during the 200 ms slide, so
                                // curTempView is cleared only if it still refers to the view being
                                // removed.
                                if (curTempView == dismissedView) {
                                    curTempView = null;
                                }
                                if (adapter != null) {
                                    adapter.onAnimationEnd(animation);
                                }
                            }
                        });
            } else {
                // The view is already detached, so it is dropped without animation.
                if (adapter != null) {
                    adapter.onAnimationEnd(null);
                }
                curTempView = null;
            }
            isDismissed = true;
        } else {
            if (adapter != null) {
                adapter.onAnimationEnd(null);
            }
        }
        return isDismissed;
    }

    private void slideShow(View view, int duration, float translationY) {
        slideShow(operationsLl, view, duration, translationY);
    }

    /**
     * curTempView is set before the null check, so passing null clears it. The view starts
     * translationY pixels away (positive is below, negative is above) and animates to 0; fromY
     * stores that offset for the reverse slide.
     */
    private void slideShow(ViewGroup container, View view, int duration, float translationY) {
        curTempView = view;
        if (view != null) {
            Log.d(TAG, "slideshow view height:" + view.getHeight());
            container.addView(view, hLayoutParams);
            fromY = translationY;
            view.setTranslationY(translationY);
            view.animate()
                    .setDuration(duration)
                    .translationY(0);
        }
    }

    /**
     * Posts to the UI thread so it can be called from worker threads. The visibility check means
     * repeated calls do nothing, and 0x60000000 dims the centre with translucent black.
     */
    public void showBusyLayer() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (activity.findViewById(R.id.process_tv).getVisibility() == View.GONE) {
                    activity.findViewById(R.id.process_tv).setVisibility(View.VISIBLE);
                    centerRl.setBackgroundColor(0x60000000);
                }
            }
        });
    }

    /**
     * Undoes showBusyLayer, using a fully transparent colour for the centre background; it does
     * nothing when the label is already gone.
     */
    public void hideBusyLayer() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.findViewById(R.id.process_tv).getVisibility() == View.VISIBLE) {
                    activity.findViewById(R.id.process_tv).setVisibility(View.GONE);
                    centerRl.setBackgroundColor(0x00ffffff);
                }
            }
        });
    }
}
