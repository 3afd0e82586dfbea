/*
 * Base grid adapter over a list of mixed entries that provides shared photo-cell rendering:
 * getView here returns null, and renderPhotoView builds or reuses a cell for a given File and
 * loads the photo through ImageLoader. The constructor fixes the decode options and the
 * placeholder bitmap once. setItemSize supplies the cell height, which renderPhotoView needs
 * before it sizes and fills a cell.
 */
package com.velsavex.corephoto.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velsavex.corephoto.DeviceUtils;
import com.velsavex.corephoto.R;
import com.velsavex.corephoto.util.ImageLoader;

import java.io.File;
import java.util.List;

public class GalleryAdapter2 extends BaseAdapter {
	protected static final String TAG = "GalleryAdapter";
    protected List<Object> filesWithAd;
    protected Activity activity;
    protected BitmapFactory.Options options;
    protected Bitmap placeHolder;
    protected int itemSize;
	
    public GalleryAdapter2(Activity activity, List<Object> filesWithAd) {
    	this.activity = activity;
    	this.filesWithAd = filesWithAd;
    	options = new BitmapFactory.Options();
    	options.inPreferredConfig = Bitmap.Config.RGB_565;
    	// RGB_565 uses two bytes per pixel instead of four. The sample size is 2, raised to 4 on
    	// devices that are not large-memory when the list holds more than six entries, so seven
    	// entries gives 4; the list size is read only here.
    	int inSampleSize = 2;
		if(!DeviceUtils.isLargeMem(activity) && filesWithAd.size()>6){
			inSampleSize = 4;
		}
    	options.inSampleSize = inSampleSize;
    	placeHolder = BitmapFactory.decodeResource(activity.getResources(),R.drawable.default_empty_photo);
    }

	public void setItemSize(int itemSize) {
		this.itemSize = itemSize;
	}

	@Override
	public int getCount() {
		return filesWithAd == null? 0 : filesWithAd.size();

	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		return null;
	}

	protected View renderPhotoView(View convertView, ViewGroup viewGroup, File file){
		ViewHolder viewHolder;
        // Only views tagged with this ViewHolder are reused; anything else is replaced by a
        // freshly inflated item_photo cell.
        if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ViewHolder) {
        	viewHolder = (ViewHolder) convertView.getTag();
        } else {
			LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.item_photo, viewGroup, false);
        	viewHolder = new ViewHolder();
        	viewHolder.photoView = (ImageView) convertView.findViewById(R.id.photo_iv);
			convertView.setTag(viewHolder);
        }
		// While itemSize is 0 the cell is returned with neither height nor image set. The layout
		// params cast assumes the parent is an AbsListView, and the params are reset only when the
		// height differs.
		if(itemSize!=0){
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams)convertView.getLayoutParams();
			if(lp!=null && lp.height != itemSize){
				lp.height = itemSize;
				convertView.setLayoutParams(lp);
			}
			ImageLoader.displayFile(activity.getApplication(), file.getAbsolutePath(), viewHolder.photoView, placeHolder, options);
		}
		return convertView;
	}
	
    static class ViewHolder {
        ImageView photoView;
    }
}
