/*
 * Lets the user pick photos from the device's external image store, grouped into albums and shown
 * in a three-column grid. onCreate loads the images, builds the adapter and reads the arguments;
 * onCreateView then wires the grid and, for multi-pick actions, a footer tray of thumbnails. A tap
 * on an album opens it. A tap on a photo either adds it to the tray, within a maximum count, or
 * hands it straight to the host. The selected list and the tray's child views are kept in the same
 * order, and the host activity receives the list through OnOkClickListener.
 */
package com.velsavex.corephoto.view.selector;

import android.app.Fragment;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.util.AppUtils;
import com.velsavex.corephoto.util.ImageLoader;
import com.velsavex.corephoto.util.IntentUtils;
import com.velsavex.corephoto.view.selector.adapter.PhotoSelectorAdapter;
import com.velsavex.corephoto.view.selector.model.AlbumModel;
import com.velsavex.corephoto.view.selector.model.ImageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiPhotoSelectorFragment extends Fragment {

    private static final String TAG = MultiPhotoSelectorFragment.class.getSimpleName();

    protected List<AlbumModel> albumModels;
    /**
     * Shared decode options for footer thumbnails; RGB_565 uses two bytes per pixel instead of
     * four, which halves thumbnail memory.
     */
    protected BitmapFactory.Options options;
    protected PhotoSelectorAdapter photoSelectorAdapter;
    private int screenWidth;
    private RecyclerView photoRv;

    private LinearLayout footerLl;
    private LinearLayout footerSelectedLl;
    private Button footerCountBtn;
    private HorizontalScrollView footerSelectedHsv;

    private TextView headerCountTv;

    /**
     * Upper bound on selectedImageModelList.size(), which counts repeated picks of the same image
     * separately.
     */
    private int maxNumOfSelected;
    /**
     * May hold the same ImageModel more than once, once for each time the user tapped it.
     */
    private List<ImageModel> selectedImageModelList;
    /**
     * Selection mode; any value containing "ACTION_MULTIPLE_PICK" enables the footer, and
     * "ACTION_MULTIPLE_PICK_FOR_COLLAGE" also moves the counter into the header.
     */
    private String action;

    public static final String EXTRA_SPECIFIC_PATH = "EXTRA_SPECIFIC_PATH";
    public static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";
    public static final String EXTRA_ACTION = "EXTRA_ACTION";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each null or zero check keeps a value that is already set, so a retained instance is not
        // reloaded from the media store.
        if (albumModels == null) {
            loadImageData();
        }

        if (selectedImageModelList == null) {
            selectedImageModelList = new ArrayList<>();
        }

        if (screenWidth == 0) {
            screenWidth = DeviceUtils.getScreenWidth(getActivity());
        }

        if (options == null) {
            options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }

        // Each grid cell is a third of the screen width, matching the three-span
        // GridLayoutManager; for example 1080 px gives 360 px cells.
        int itemSize = screenWidth / 3;

        // The adapter has to exist before the specific-path loop below, which calls selectAlbum on
        // it.
        createPhotoSelectorAdapter(itemSize);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent, which makes the limit zero rather
            // than the default of 10.
            maxNumOfSelected = bundle.getInt(EXTRA_MAX_COUNT);
            action = bundle.getString(EXTRA_ACTION);
            String specificPath = bundle.getString(EXTRA_SPECIFIC_PATH);
            if (specificPath != null) {
                // index counts every entry, including null or empty albums, so that it stays equal
                // to the album's position in albumModels.
                int index = 0;
                for (AlbumModel model : albumModels) {
                    if (model != null && model.imageModels.size() > 0) {
                        Uri uri = getUriFromId(model.imageModels.get(0));
                        String path = IntentUtils.getPathFromUri(getActivity(), uri);
                        // Only the first image of each album is checked, with a substring match;
                        // the first album that matches is opened and its name becomes the title.
                        if (path != null && path.contains(specificPath)) {
                            photoSelectorAdapter.selectAlbum(index);
                            getActivity().setTitle(model.name);
                            return;
                        }
                    }
                    index++;
                }
            }
        } else {
            maxNumOfSelected = 10;
            action = "ACTION_MULTIPLE_PICK";
        }
    }

    protected Uri getUriFromId(ImageModel imageModel) {
        // Appends the numeric id to the images content URI; for example id 42 becomes the external
        // images URI followed by "/42".
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageModel.id));
    }

    protected void createPhotoSelectorAdapter(int itemSize) {
        photoSelectorAdapter = new PhotoSelectorAdapter(getActivity(), onImageClickListener, albumModels, itemSize);
    }

    protected View.OnClickListener onImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // An index of -1 means the album list is showing, so the tag is an AlbumModel rather
            // than an ImageModel.
            if (photoSelectorAdapter.getCurrentAlbumIndex() == -1) {
                AlbumModel albumModel = (AlbumModel) view.getTag();
                int index = albumModels.indexOf(albumModel);
                photoSelectorAdapter.showAlbum(index);
                photoSelectorAdapter.notifyDataSetChanged();
                getActivity().setTitle(albumModel.name);
            } else if (action.contains("ACTION_MULTIPLE_PICK")) {
                // The limit is checked against total picks, not distinct images; with a maximum of
                // 10 and 10 entries, the next tap only shows the toast.
                if (selectedImageModelList.size() < maxNumOfSelected) {
                    ImageModel imageModel = (ImageModel) view.getTag();
                    // selectedCount drives the badge on the grid cell, and the remove listener
                    // decrements it again.
                    imageModel.selectedCount++;

                    TextView countTv = (TextView) view.findViewById(R.id.item_count_tv);
                    if (!countTv.isShown()) countTv.setVisibility(View.VISIBLE);
                    countTv.setText(String.valueOf(imageModel.selectedCount));

                    addThumbToFooter(imageModel);
                } else {
                    AppUtils.showToast(getActivity(), MultiPhotoSelectorFragment.this.getString(R.string.str_max_sticker, maxNumOfSelected));
                }
            } else {
                ImageModel imageModel = (ImageModel) view.getTag();
                selectedImageModelList.add(imageModel);
                // In single-pick mode one tap completes the pick; a null view is passed because
                // onOkClickListener ignores its argument.
                onOkClickListener.onClick(null);
            }
        }
    };

    public boolean backToHome() {
        // Returns whatever the adapter's goBack reports, so the host can decide whether to handle
        // back itself.
        return photoSelectorAdapter.goBack();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_multi_photo_selector, null);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        photoRv = (RecyclerView) view.findViewById(R.id.photo_grid_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        photoRv.setLayoutManager(gridLayoutManager);
        photoRv.setAdapter(photoSelectorAdapter);

        if (action.contains("ACTION_MULTIPLE_PICK")) {
            footerLl = (LinearLayout) view.findViewById(R.id.footer);
            footerSelectedHsv = (HorizontalScrollView) footerLl.findViewById(R.id.footer_selected_hsv);
            footerSelectedLl = (LinearLayout) footerLl.findViewById(R.id.footer_selected_ll);

            final LinearLayout footerLl = (LinearLayout) view.findViewById(R.id.footer);
            // Footer height is not known until layout, so the listener waits until it is non-zero
            // and then makes the count button square at 90% of it, for example 100 px giving 90
            // px.
            footerLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int size = footerLl.getHeight();
                    if (size != 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerCountBtn.getLayoutParams();
                        params.width = (int) (size * 0.9);
                        params.height = (int) (size * 0.9);
                        footerCountBtn.setLayoutParams(params);

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            footerCountBtn.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            footerCountBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            });

            // Assigned after the layout listener is registered; the listener reads it only when a
            // layout pass runs, after onCreateView has returned.
            footerCountBtn = (Button) view.findViewById(R.id.footer_count_btn);
            // In collage mode headerCountTv is set; it stays null in every other mode, which the
            // null checks in the remove and add paths rely on.
            if (action.equals("ACTION_MULTIPLE_PICK_FOR_COLLAGE")) {
                footerCountBtn.setVisibility(View.GONE);
                headerCountTv = (TextView) view.findViewById(R.id.header_count_tv);
                headerCountTv.setVisibility(View.VISIBLE);
                headerCountTv.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);

                view.findViewById(R.id.footer_collage_ll).setVisibility(View.VISIBLE);
            } else {
                footerCountBtn.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
                footerCountBtn.setOnClickListener(onOkClickListener);
            }
        } else {
            // Outside multi-pick the footer views and footerCountBtn stay null, which is safe
            // because only the multi-pick tap path reaches addThumbToFooter.
            view.findViewById(R.id.footer).setVisibility(View.GONE);
        }
        initAdv(view);
        return view;
    }

    /**
     * Empty hook called last in onCreateView with the inflated view, so subclasses can add their
     * own views to the layout.
     */
    protected void initAdv(View view) {

    }

    private View.OnClickListener onImageRemoveListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageModel imageModel = (ImageModel) v.getTag();

            // The remove button's parent is the thumbnail item, and its position in the tray
            // equals its position in selectedImageModelList because addThumbToFooter appends to
            // both together.
            int index = footerSelectedLl.indexOfChild((View) v.getParent());
            if (index != -1 && index < selectedImageModelList.size()) {
                footerSelectedLl.removeView((View) v.getParent());
                imageModel.selectedCount--;
                selectedImageModelList.remove(index);

                // Only grid cells currently attached to the RecyclerView are updated; each cell
                // whose image id matches has its badge hidden at zero or set to the new count.
                for (int i = 0; i < photoRv.getChildCount(); i++) {
                    View view = photoRv.getChildAt(i);
                    if (view != null) {
                        if (view.getTag() instanceof ImageModel) {
                            ImageModel viewImageModel = (ImageModel) view.getTag();
                            if (viewImageModel.id == imageModel.id) {
                                TextView tv = (TextView) view.findViewById(R.id.item_count_tv);
                                if (imageModel.selectedCount == 0) {
                                    tv.setVisibility(View.GONE);
                                } else {
                                    tv.setText(String.valueOf(imageModel.selectedCount));
                                }
                            }
                        }
                    }
                }
                footerCountBtn.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
                if (headerCountTv != null) {
                    headerCountTv.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
                }
            }
        }
    };

    /**
     * Appends to the selected list and the tray together, keeping the index match that the remove
     * listener relies on.
     */
    private void addThumbToFooter(final ImageModel imageModel) {
        selectedImageModelList.add(imageModel);
        View view = LayoutInflater.from(footerSelectedLl.getContext()).inflate(R.layout.item_selector_footer_photo, null);

        ImageView removeBtn = (ImageView) view.findViewById(R.id.item_selector_delete_iv);
        removeBtn.setTag(imageModel);
        removeBtn.setOnClickListener(onImageRemoveListener);

        ImageView iv = (ImageView) view.findViewById(R.id.item_selector_footer_iv);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setImageBitmap(loadFooterThumb(imageModel));
        // Reads the footer's height at call time; thumbnails are 70% of it, for example 100 px
        // giving 70 px.
        int height = footerLl.getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        params.width = (int) (height * 0.7);
        params.height = (int) (height * 0.7);
        iv.setLayoutParams(params);

        footerSelectedLl.addView(view);
        // A one-shot listener runs after the new thumbnail is laid out; if the tray is wider than
        // the screen it scrolls to the end, so with a 1500 px tray and a 1080 px screen it scrolls
        // by 420 px and the newest thumbnail shows.
        footerSelectedLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    footerSelectedLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    footerSelectedLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int width = footerSelectedLl.getWidth();
                if (width > screenWidth) {
                    footerSelectedHsv.scrollTo(width - screenWidth, 0);
                }
            }
        });
        footerCountBtn.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
        if (headerCountTv != null) {
            headerCountTv.setText(selectedImageModelList.size() + " / " + maxNumOfSelected);
        }
    }

    protected Bitmap loadFooterThumb(ImageModel imageModel) {
        // Decodes with the shared options, so every footer thumbnail is RGB_565.
        return ImageLoader.getImageThumbnail(getActivity(), imageModel.id, imageModel.orientation, options);
    }

    private View.OnClickListener onOkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes the fragment's own list object, not a copy; if the host does not implement
            // OnOkClickListener, the tap does nothing.
            if (getActivity() != null && getActivity() instanceof OnOkClickListener) {
                ((OnOkClickListener) getActivity()).onOkClick(selectedImageModelList);
            }
        }
    };

    public interface OnOkClickListener {
        void onOkClick(List<ImageModel> selectedModels);
    }

    public List<ImageModel> getSelectedImageModelList() {
        // Returns the field itself, so callers see and can change the live selection.
        return selectedImageModelList;
    }

    protected void loadImageData() {
        // Rebuilt from scratch; if the query returns null, the list stays empty and the grid shows
        // no albums.
        albumModels = new ArrayList<>();
        ContentResolver contentResolver = getActivity().getContentResolver();

        // the selection closes the WHERE clause early so rows are grouped by id and bucket name
        Cursor cur = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.ImageColumns.ORIENTATION},
                "1) GROUP BY 1,(2",
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        if (cur != null) {
            if (cur.moveToFirst()) {
                int BUCKET_NAME_FIELD = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int BUCKET_ID_FIELD = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int IMAGE_ID_FIELD = cur.getColumnIndex(MediaStore.Images.Media._ID);
                int IMAGE_ORIENTATION_FIELD = cur.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);

                // Rows arrive newest-modified first, so each album is created from its most recent
                // image and takes that row's bucket name.
                do {
                    int albumId = cur.getInt(BUCKET_ID_FIELD);
                    AlbumModel albumModel = findAlbumModelById(albumId);
                    if (albumModel == null) {
                        albumModel = new AlbumModel();
                        albumModel.bucketId = albumId;
                        albumModel.name = cur.getString(BUCKET_NAME_FIELD);
                        albumModels.add(albumModel);
                    }

                    ImageModel imageModel = new ImageModel();
                    imageModel.bucketId = albumId;
                    imageModel.id = cur.getLong(IMAGE_ID_FIELD);
                    imageModel.orientation = cur.getInt(IMAGE_ORIENTATION_FIELD);
                    // Every image starts with order 0.
                    imageModel.order = 0;
                    albumModel.addImageModel(imageModel);

                } while (cur.moveToNext());
            }
            cur.close();
        }
        // Albums end up in AlbumModel's natural order, not in the query's date order.
        Collections.sort(albumModels);
    }

    protected AlbumModel findAlbumModelById(int albumId) {
        // Linear scan that returns the first album with a matching bucket id, or null so that the
        // caller creates a new one; this runs once per cursor row.
        AlbumModel albumModel = null;
        for (AlbumModel aAlbumModel : albumModels) {
            if (albumId == aAlbumModel.bucketId) {
                albumModel = aAlbumModel;
                break;
            }
        }
        return albumModel;
    }

}
