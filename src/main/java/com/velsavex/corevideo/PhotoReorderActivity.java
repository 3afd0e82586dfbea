/*
 * Lets the user reorder a list of photo file paths by dragging grid cells, then returns the new
 * order to the caller. The paths arrive and leave under the INTENT_PATHS extra, and a missing or
 * empty array closes the activity at once. Drag callbacks swap entries in photoPaths and in the
 * per-position sample-size cache together, so a cached size moves with its path. Thumbnails are
 * decoded at a power-of-two sample size that is computed from each file's bounds on first bind.
 * Each sample size has one shared decode Options object.
 */
package com.velsavex.corevideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.velsavex.corephoto.util.ImageLoader;
import com.velsavex.corevideo.view.reorder.DynamicGridView;
import com.velsavex.corevideo.view.reorder.ReorderGridAdapter;

public class PhotoReorderActivity extends AppCompatActivity {

    protected View toolbarView;

    private DynamicGridView gridView;

    private static final String TAG = PhotoReorderActivity.class.getName();

    private String[] photoPaths;

    /**
     * Shared bounds-only options, reused for every probe in computeInSampleSize; each call
     * overwrites its out fields.
     */
    private BitmapFactory.Options options;
    /**
     * Maps position to sample size; a missing key (read as -1) means the file at that position has
     * not been probed yet.
     */
    private android.util.SparseIntArray inSampleSizeArray;
    /**
     * Maps sample size to decode options, so photos needing the same reduction share one Options
     * object.
     */
    private SparseArray<BitmapFactory.Options> optionArray;
    private Bitmap placeHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_reorder);
        photoPaths = getIntent().getStringArrayExtra("INTENT_PATHS");
        if (photoPaths != null && photoPaths.length != 0) {
            placeHolder = BitmapFactory.decodeResource(getResources(), R.drawable.default_empty_photo);

            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            inSampleSizeArray = new android.util.SparseIntArray(photoPaths.length);
            optionArray = new SparseArray<>();

            initToolBar();

            gridView = (DynamicGridView) findViewById(R.id.dynamic_grid);
            // Three columns; the adapter is built over photoPaths, the array that the drag
            // listener below swaps in place.
            gridView.setAdapter(new PhotoGridAdapter(this, photoPaths, 3));
            gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
                @Override
                public void onDragStarted(int startPosition) {
                    Log.d(TAG, "drag started at position " + startPosition);
                }

                @Override
                public void onDragPositionsChanged(int startPosition, int endPosition) {
                    Log.d(TAG, String.format("drag item position changed from %d to %d", startPosition, endPosition));
                    // keep the path order in sync with the grid
                    String tmpPath = photoPaths[startPosition];
                    photoPaths[startPosition] = photoPaths[endPosition];
                    photoPaths[endPosition] = tmpPath;
                    // -1 stays the "not probed yet" marker that bindPhoto checks for
                    int tmpSize = inSampleSizeArray.get(startPosition, -1);
                    inSampleSizeArray.put(startPosition, inSampleSizeArray.get(endPosition, -1));
                    inSampleSizeArray.put(endPosition, tmpSize);
                }
            });
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                    // A long press puts the grid into edit mode from the pressed cell; returning
                    // true consumes the event, so no click follows.
                    gridView.startEditMode(position);
                    return true;
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                    Toast.makeText(PhotoReorderActivity.this, parent.getAdapter().getItem(position).toString(), Toast.LENGTH_SHORT).show();
                }
            });


        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    protected void initToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbar.setContentInsetsAbsolute(0, 0);

        // The throwaway LinearLayout only supplies layout params for inflation; attachToRoot is
        // false, so the explicit addView below attaches the view.
        toolbarView = getLayoutInflater().inflate(R.layout.toolbar_video_editor, new LinearLayout(PhotoReorderActivity.this), false);
        toolbar.addView(toolbarView);

        toolbarView.findViewById(R.id.action_random).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a press outside edit mode closes the activity.
        if (gridView.isEditMode()) {
            gridView.stopEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Computes the correct inSampleSize for specified params
     */
    private int computeInSampleSize(int position) {
        String path = photoPaths[position];
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        int MAX_SIZE = 300 * 150;
        // Halves both sides until the area fits 300*150 pixels, doubling the sample size each
        // step. Example: 4000x3000 goes through 2000x1500, 1000x750, 500x375 and 250x187 (46,750,
        // still above 45,000) to 125x93, giving 32. A file BitmapFactory cannot read leaves -1 by
        // -1, whose product 1 stops the loop at 1.
        while (outHeight * outWidth > MAX_SIZE) {
            inSampleSize *= 2;
            outHeight /= 2;
            outWidth /= 2;
        }

        return inSampleSize;
    }

    public void onBtnClick(View v) {
        int vId = v.getId();
        if (vId == R.id.action_cancel) {
            // Cancel closes without setting a result, so the caller sees RESULT_CANCELED.
            finish();
        } else if (vId == R.id.action_done) {
            // return result
            Intent intent = new Intent();
            // Hands back the reordered paths under the same key they arrived with.
            intent.putExtra("INTENT_PATHS", photoPaths);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    public class PhotoGridAdapter extends ReorderGridAdapter {

        public PhotoGridAdapter(Context context, String[] path, int mColumnNum) {
            super(context, path, mColumnNum);
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, which is why the InflateParams lint warning is
                // suppressed; the holder is cached in the view tag for recycled views.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_reorder_photo, null);

                holder = new PhotoViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (PhotoViewHolder) convertView.getTag();
            }
            holder.bindPhoto(position);
            return convertView;
        }

        private class PhotoViewHolder {
            private ImageView photoView;

            private PhotoViewHolder(View v) {
                photoView = (ImageView) v.findViewById(R.id.photo_iv);
            }

            @SuppressWarnings("all")
            void bindPhoto(int position) {
                // Probes the file only on the first bind of a position, then reuses the cached
                // sample size on later binds.
                int inSampleSize = inSampleSizeArray.get(position, -1);
                if (inSampleSize == -1) {
                    inSampleSize = computeInSampleSize(position);
                    inSampleSizeArray.put(position, inSampleSize);
                }
                BitmapFactory.Options o2 = optionArray.get(inSampleSize);
                if (o2 == null) {
                    o2 = new BitmapFactory.Options();
                    o2.inSampleSize = inSampleSize;
                    optionArray.put(inSampleSize, o2);
                }

                // o2 leaves inJustDecodeBounds false, so it asks for real pixels at the chosen
                // reduction; placeHolder is the bitmap decoded from default_empty_photo in
                // onCreate.
                ImageLoader.displayFile(PhotoReorderActivity.this, photoPaths[position], photoView, placeHolder, o2);

            }
        }
    }
}
