/*
 * Builds an adjustment panel with flip and size buttons and a color strip, and reports each action
 * to the listener inherited from VideoAdjustFragment. Tapping the size button flips the shared
 * fullSize flag and then shows the color strip only while fullSize is true. Touching the strip
 * moves a picker marker and samples the palette bitmap for a color. After the first layout the
 * marker is placed over the color held in selectedColor.
 */
package com.velsavex.corevideo.ui.adjust;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velsavex.corevideo.R;

public class MediaAdjustFragment extends VideoAdjustFragment {
	
	private LinearLayout optionsLl;
	
	/**
	 * Decoded once from the palette drawable and reused by later onCreateView calls.
	 */
	private Bitmap colorPalette;
	
	private int selectedColor;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_media_adjust, container, false);
		ImageView flipXIv = (ImageView) view.findViewById(R.id.flipx_iv);
		flipXIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onFlipX();
			}
		});
		
		ImageView flipYIv = (ImageView) view.findViewById(R.id.flipy_iv);
		flipYIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onFlipY();
			}
		});
		
		final ImageView sizeIv = (ImageView) view.findViewById(R.id.size_iv);
		sizeIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fullSize = !fullSize;
				listener.onSizeToggled();
				if(fullSize)
					sizeIv.setImageResource(R.drawable.photo_full_big);
				else
					sizeIv.setImageResource(R.drawable.photo_fit_big);
				// Visibility must follow the toggle, so the color strip appears only in full-size
				// mode.
				updateOptionsVisibility();
			}
		});
		
		if (colorPalette == null)
			colorPalette = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.color_palette);
		optionsLl = (LinearLayout) view.findViewById(R.id.operations_ll);
		final View paletteView = view.findViewById(R.id.operations_ll);
		final View pickerView = view.findViewById(R.id.operation_color_picker);
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pickerView.getLayoutParams();
		final int bitmapWidth = colorPalette.getWidth();
		paletteView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				float viewX = motionEvent.getX();
				// Centers the picker marker on the touch point by offsetting its left margin by
				// half the marker's width.
				lp.leftMargin = (int) viewX - pickerView.getWidth() / 2;
				pickerView.setLayoutParams(lp);
				// Scales the touch position from view width to bitmap width: a touch at 100 in a
				// 500-wide view over a 250-wide bitmap gives column 50. The bounds check below
				// skips column 0 and any position outside the bitmap.
				int x = (int) (viewX / view.getWidth() * bitmapWidth);
				if (x > 0 && x < bitmapWidth) {
					selectedColor = colorPalette.getPixel(x, 10);
					listener.onColorPicked(selectedColor);
				}
				return true;
			}
		});
		paletteView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// place the picker over the first palette position matching the selected color
				int viewWidth = paletteView.getWidth();
				// Scans every view column, maps it to a bitmap column as onTouch does, and
				// compares only the RGB bits, so colors that differ in alpha still match; if
				// nothing matches, the marker keeps its layout position.
				for (int i = 0; i < viewWidth; i++) {
					int x = (int) (i * 1.0f / viewWidth * bitmapWidth);
					int color = colorPalette.getPixel(x, 10);
					if ((color & 0xffffff) == (selectedColor & 0xffffff)) {
						lp.leftMargin = i - pickerView.getWidth() / 2;
						pickerView.setLayoutParams(lp);
						break;
					}
				}
				if (Build.VERSION.SDK_INT >= 16) {
					paletteView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					paletteView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		updateOptionsVisibility();
		return view;
	}
	
	private void updateOptionsVisibility()
	{
		if(!fullSize)
			optionsLl.setVisibility(View.GONE);
		else
			optionsLl.setVisibility(View.VISIBLE);
	}
	
	public int getSelectedColor()
	{
		return selectedColor;
	}
	
}
