/*
 * Runs a base video-editing screen with a square preview that overlays text and sticker images.
 * Each image is an ImageView on videoRl, and the user drags or pinch-scales it by touch. onCreate
 * builds the editor and list fragments and wires their save callbacks to addText and addSticker.
 * initUI binds the views and waits for the first layout to make the preview square and pick the
 * output size. Each added item goes into stickerItems or textItems, and the matching list panel is
 * shown. populateItems later turns each view's position and scale into item data for an intent.
 * The touch fields hold state across one gesture, and subclasses supply playback through pause.
 */
package com.velsavex.corevideo.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavex.corephoto.log.Logger;
import com.velsavex.corephoto.sticker.StickerCategoryFragment;
import com.velsavex.corephoto.sticker.TextEditorFragment;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.DrawableRecycler;
import com.velsavex.corevideo.R;
import com.velsavex.corevideo.fragments.DefaultEffectFragment;
import com.velsavex.corevideo.fragments.StickerFragment;
import com.velsavex.corevideo.fragments.TextListFragment;
import com.velsavex.corevideo.model.BaseItem;
import com.velsavex.corevideo.model.StickerItem;
import com.velsavex.corevideo.model.TextItem;
import com.velsavex.corevideo.util.VideoFileManager;
import com.velsavex.corevideo.view.MyProgressBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseVideoUIActivity extends AppCompatActivity {

    protected static final String TAG = "BaseVideoUIActivity";

    /**
     * These are the touch gesture states. onItemTouch reads and sets them through mode.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    protected View toolbarView;
    protected TextView actionTv;

    protected RelativeLayout videoRl;

    protected ImageView playIv;
    protected ImageView replayIv;
    protected MyProgressBar playPb;

    protected int previewWidth, previewHeight;
    protected int videoWidth, videoHeight;

    /**
     * tempStart holds the raw pointer position at touch down, and start holds the view's
     * translation at that moment. Each drag delta is measured against them.
     */
    private PointF tempStart = new PointF();
    private PointF start = new PointF();
    private int mode;
    /**
     * These are the scale and the scaled finger distance captured when a second finger goes down,
     * used in the pinch formula.
     */
    private float startScale;
    private double tempDist;
    private View curIv;

    /**
     * curFrag is the panel fragment currently chosen. Subclasses put it into the layout.
     */
    protected Fragment curFrag;
    protected long lastClickTime;

    protected TextEditorFragment textEditorFrag;
    private TextListFragment textListFrag;

    private StickerCategoryFragment stickerEditorFrag;
    private StickerFragment stickerListFrag;

    private List<BaseItem> stickerItems;
    private List<BaseItem> textItems;

    /**
     * One listener is shared by all item views and sends every event to onItemTouch.
     */
    private View.OnTouchListener onItemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return onItemTouch(v, event);
        }
    };

    /**
     * This holds the last trim level reported since the most recent resume. The save callbacks
     * read it.
     */
    private int trimMemoryLevel;
    /**
     * Set when a text or sticker is confirmed, and read by the done-button delay in the subclass.
     */
    protected long lastFragConfirmTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both singletons get the context here, while addSticker later calls the no-argument
        // AppUtils.getInstance.
        AppUtils.getInstance(this);
        VideoFileManager.getInstance(this);

        stickerItems = new ArrayList<>();
        textItems = new ArrayList<>();

        textListFrag = new TextListFragment();
        stickerListFrag = new StickerFragment();
        textEditorFrag = new DefaultEffectFragment();
        stickerEditorFrag= new StickerCategoryFragment();
        textEditorFrag.setOnSaveListener(new TextEditorFragment.OnSaveListener() {
            @Override
            public void onSaved(String path) {
                // Items are only added when no trim level of 5 or above other than UI_HIDDEN has
                // been seen since the last resume, which resets the level.
                if (trimMemoryLevel<5||trimMemoryLevel==TRIM_MEMORY_UI_HIDDEN) {
                    addText(path);
                }
                lastFragConfirmTime = System.currentTimeMillis();
            }
        });
        stickerEditorFrag.setOnStickersSelectedListener(new StickerCategoryFragment.OnStickersSelectedListener() {
            @Override
            public void onStickersSelected(String[] paths) {
                if (trimMemoryLevel<5||trimMemoryLevel==TRIM_MEMORY_UI_HIDDEN) {
                    addSticker(paths);
                }
                // The time is recorded even when the stickers were not added.
                lastFragConfirmTime =System.currentTimeMillis();
            }
        });
    }

    protected void initUI() {
        playPb = (MyProgressBar) findViewById(R.id.play_pb);
        playIv = (ImageView) findViewById(R.id.play_iv);
        replayIv=(ImageView)findViewById(R.id.replay_iv);
        // Replay stays hidden until a pause shows it.
        replayIv.setVisibility(View.GONE);
        videoRl = (RelativeLayout) findViewById(R.id.video_rl);
        initToolBar();

        initPreview();
    }

    protected void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setContentInsetsAbsolute(0,0);

        // The inflate call gets a throwaway parent so the layout params resolve, but the view is
        // not attached. It is added to the toolbar by hand below.
        toolbarView = getLayoutInflater().inflate(R.layout.toolbar_video_editor, new LinearLayout(this), false);

        actionTv = (TextView) toolbarView.findViewById(R.id.action_tv);
        actionTv.setVisibility(View.VISIBLE);

        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);

        toolbar.addView(toolbarView);
    }

    private void initPreview() {
        videoRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first call, so the sizing runs once. Versions
                // before Jelly Bean use the older method name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    videoRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    videoRl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                ViewGroup.LayoutParams layoutParams = videoRl.getLayoutParams();
                // Height is set to the laid-out width, so the preview is square; a 1080 px wide
                // container becomes 1080×1080.
                previewHeight = videoRl.getWidth();
                previewWidth = previewHeight;

                layoutParams.height = previewHeight;
                layoutParams.width = previewWidth;
                videoRl.setLayoutParams(layoutParams);
                videoRl.requestLayout();

                onPreviewSizeFixed();
            }
        });
    }

    protected void onPreviewSizeFixed() {
        int last;
        // Output is always square. A preview of 1440 or more gives 720, 1080 gives 640, 720 gives
        // 480 because the check is strictly greater, and 640 or less gives 320.
        if (previewWidth >= 1440) {
            last = 720;
        } else if (previewWidth > 720) {
            last = 640;
        } else if (previewWidth > 640) {
            last = 480;
        } else {
            last = 320;
        }
        videoHeight =last;
        videoWidth=last;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts from level 0, which allows adding items again.
        trimMemoryLevel = 0;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.logDebug(TAG, "trimMemoryLevel:" + level);
        trimMemoryLevel = level;
        // The toast appears for running-moderate and higher levels, except the UI-hidden level
        // reported when the app goes to the background.
        if (trimMemoryLevel>=5&&trimMemoryLevel!=TRIM_MEMORY_UI_HIDDEN) {
            AppUtils.showToast(this, "Memory Low! Please save the photo first.");
        }
    }

    public void onBtnClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_editor_text) {
            // When any item of this kind exists, its list panel opens; with none, the full-screen
            // editor opens directly.
            int size = textItems.size();
            if (size > 0) {
                curFrag = textListFrag;
                updateFragment();
            } else if (size < 10) {
                showTextEditorFrag();
            } else {
                AppUtils.showToast(this, getString(R.string.str_max_sticker));
            }
        }else if (id == R.id.btn_editor_sticker) {
            int size = stickerItems.size();
            if (size > 0) {
                curFrag = stickerListFrag;
                updateFragment();
            } else if (size < 10) {
                showStickerEditorFrag();
            } else {
                AppUtils.showToast(this, getString(R.string.str_max_sticker));
            }
        }
    }

    public void updateFragment() {
        // Only the border is set here. Swapping the fragment in is left to the subclass override.
        if (curFrag == textListFrag) {
            findViewById(R.id.btn_editor_text).setBackgroundResource(R.drawable.editor_bottom_border);
        } else if (curFrag == stickerListFrag) {
            findViewById(R.id.btn_editor_sticker).setBackgroundResource(R.drawable.editor_bottom_border);
        }
    }

    public void showTextEditorFrag() {
        // Playback pauses before the full-screen editor covers the preview. The back-stack entry
        // lets the back key close the editor.
        pause();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.full_fl, textEditorFrag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void addText(String path) {
        ImageView iv = new ImageView(this);
        Bitmap bmp = AppUtils.readFileBitmap(path, 1);
        iv.setImageBitmap(bmp);
        iv.setOnTouchListener(onItemTouchListener);

        BaseItem textItem =new TextItem(path);
        textItem.setView(iv);
        videoRl.addView(iv);
        textItems.add(textItem);

        // The image is centred by its own size; a 400 px wide bitmap in a 1080 px preview gets x =
        // 340.
        int x = (previewWidth - bmp.getWidth())/2;
        int y = (previewHeight - bmp.getHeight())/2;
        iv.setTranslationX(x);
        iv.setTranslationY(y);

        // If the list is already showing, it only refreshes; otherwise it becomes curFrag and is
        // highlighted.
        if (curFrag== textListFrag) {
            textListFrag.refreshAdapter();
        } else {
            curFrag = textListFrag;
            updateFragment();
        }
    }

    public void removeText(BaseItem item){
        View iv = item.getView();
        if (iv!=null) {
            // The background drawable is recycled before the view is detached, and the item's link
            // to its view is cleared.
            DrawableRecycler.recycle(iv.getBackground());
            videoRl.removeView(iv);
            item.setView(null);
        }
        textItems.remove(item);
    }

    /**
     * Returns the live list, so changes made by the list fragment reach this activity.
     */
    public List<BaseItem> getTexts(){
        return textItems;
    }

    public void showStickerEditorFrag() {
        int count = stickerItems.size();
        showStickerEditorFrag(count);
    }

    protected void showStickerEditorFrag(int count) {
        pause();
        // An existing arguments bundle is reused and updated. Its limit is the remaining slots out
        // of 10; three stickers leave 7.
        Bundle bundle = stickerEditorFrag.getArguments();
        if (bundle==null) {
            bundle = new Bundle();
            stickerEditorFrag.setArguments(bundle);
        }
        bundle.putInt("MAX_STICKER_COUNT", 10 - count);
        // This uses the support manager, which is why onBackPressed checks the support back stack.
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.full_fl, stickerEditorFrag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void addSticker(String[] stickerPaths) {
        if (stickerPaths!=null&&stickerPaths.length>0) {
            for (String stickerPath : stickerPaths) {
                final ImageView iv = new ImageView(this);
                Bitmap bitmap = AppUtils.getInstance().loadAssetBitmap(stickerPath);
                iv.setImageBitmap(bitmap);
                iv.setOnTouchListener(onItemTouchListener);

                // a new sticker takes a third of the preview width
                int width = bitmap.getWidth();
                // The width ratio is applied to both axes, which keeps the aspect ratio. For
                // example, a 1080 px preview and a 200 px bitmap give 360 / 200 = 1.8.
                float targetSize = previewWidth * 0.33333334F;
                iv.setScaleX(targetSize/width);
                iv.setScaleY(targetSize/width);

                BaseItem stickerItem = new StickerItem(stickerPath);
                stickerItem.setView(iv);
                videoRl.addView(iv);
                stickerItems.add(stickerItem);

                // Centring uses the unscaled size. Scaling pivots on the view centre by default,
                // so the sticker stays visually centred.
                int x = (previewWidth - bitmap.getWidth()) / 2;
                int y = (previewHeight - bitmap.getHeight()) / 2;
                iv.setTranslationX(x);
                iv.setTranslationY(y);

                Logger.logDebug(TAG, "left:" + iv.getLeft() + "translateX:" + iv.getTranslationX() + " x:" + iv.getX());
                Logger.logDebug(TAG, "width:" + iv.getWidth() + " scale:" +iv.getScaleX());
            }

            if (curFrag== stickerListFrag) {
                stickerListFrag.refreshAdapter();
            } else {
                curFrag = stickerListFrag;
                updateFragment();
            }
        }
    }

    public void removeSticker(BaseItem item){
        View iv = item.getView();
        if (iv!=null) {
            DrawableRecycler.recycle(iv.getBackground());
            videoRl.removeView(iv);
        }
        stickerItems.remove(item);
    }

    public List<BaseItem> getStickers(){
        return stickerItems;
    }

    /**
     * Does nothing here; subclasses override it to pause playback.
     */
    protected void pause() {}

    /**
     * Each item sets its own visibility for the given time in milliseconds.
     */
    protected void showOrHideItems(float msec){
        for (Iterator<BaseItem> iterator = stickerItems.iterator(); iterator.hasNext(); ) {
            BaseItem item = iterator.next();
            item.updateVisibility(msec);
        }
        for (Iterator<BaseItem> iterator = textItems.iterator(); iterator.hasNext(); ) {
            BaseItem item = iterator.next();
            item.updateVisibility(msec);
        }
    }

    protected void populateItems(Intent intent) {
        for (Iterator<BaseItem> iterator = stickerItems.iterator(); iterator.hasNext(); ) {
            BaseItem item = iterator.next();
            // Each item reads its view's current position and scale, using the preview size and
            // output width, before the items are parcelled.
            item.syncFromView(previewWidth, previewHeight, videoWidth);
        }
        for (Iterator<BaseItem> iterator = textItems.iterator(); iterator.hasNext(); ) {
            BaseItem item = iterator.next();
            item.syncFromView(previewWidth, previewHeight, videoWidth);
        }
        // The casts hold because both lists were created as ArrayList in onCreate.
        intent.putParcelableArrayListExtra("INTENT_TEXTS", (ArrayList) textItems);
        intent.putParcelableArrayListExtra("INTENT_STICKERS", (ArrayList) stickerItems);
    }

    public boolean onItemTouch(View iv, MotionEvent event) {
        // Masking removes the pointer-index bits, so multi-touch actions match these cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so that moving the view does not change the
                // reference for the drag.
                tempStart.set(event.getRawX(), event.getRawY());
                start.set(iv.getTranslationX(), iv.getTranslationY());
                Logger.logDebug(TAG, "left:" + iv.getLeft() + "translateX:" + iv.getTranslationX() + " x:" + iv.getX());
                Logger.logDebug(TAG, "width:" + iv.getWidth() + " scale:" +iv.getScaleX());
                mode = DRAG;
                curIv =iv;
                break;
            // ACTION_UP falls through to ACTION_POINTER_UP. Lifting any finger ends the gesture,
            // and a pinch does not turn back into a drag.
            case MotionEvent.ACTION_UP:
                Logger.logDebug(TAG, "ACTION_UP");
            case MotionEvent.ACTION_POINTER_UP:
                Logger.logDebug(TAG, "ACTION_POINTER_UP");
                mode = NONE;
                curIv =null;
                break;
            case MotionEvent.ACTION_MOVE:
                if(mode ==DRAG){
                    float dX = event.getRawX() - tempStart.x;
                    float dY = event.getRawY() - tempStart.y;
                    int nX = (int) (start.x + dX);
                    int nY = (int) (start.y + dY);

                    //drag within the bounds of video
                    int padding = (int) (iv.getWidth() * (iv.getScaleX() - 1)/2);
                    if (nX >= padding&&iv.getWidth() + nX + padding<=previewWidth) {
                        iv.setTranslationX(nX);
                    }
                    padding = (int) (iv.getHeight() * (iv.getScaleY() - 1)/2);
                    if (nY >=padding&&iv.getHeight() + nY + padding <previewHeight) {
                        iv.setTranslationY(nY);
                    }
                } else if(mode ==ZOOM){
                    // The formula reduces to the current scale times the ratio of the current
                    // finger distance to the distance at second-finger down. A scale of 1.0, 100
                    // px at down and 120 px now gives 1.2.
                    float nS = (float)(startScale * dist(event) * iv.getScaleX() / tempDist);
                    Logger.logDebug(TAG, "nS:" + nS);
                    Logger.logDebug(TAG, "dist:" + dist(event) + " tempDist:" + tempDist);
                    iv.setScaleX(nS);
                    iv.setScaleY(nS);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                Logger.logDebug(TAG, "ACTION_POINTER_DOWN");
                startScale = iv.getScaleX();
                // The distance is stored already multiplied by startScale, which cancels against
                // startScale in the zoom formula.
                tempDist =dist(event) * startScale;
                mode = ZOOM;
                break;
        }

        // Every event is consumed, so later move and up events keep coming to this view.
        return true;
    }

    private double dist(MotionEvent event) {
        // Only the first two pointers are measured, and zoom mode is entered only after a second
        // pointer goes down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }
}
