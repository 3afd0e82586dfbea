/*
 * Drives the photo editor's adjustment bar, which switches between a main row of actions and a
 * color row. The main row opens reorder and photo editing in the host PhotoVideoEditorActivity,
 * toggles the preview between center-crop and fit-center, and opens the color row. The background
 * color button is visible only in fit-center mode. The color row samples a palette bitmap and
 * sends each picked color to the host as the preview background. The callbacks cast getActivity()
 * to PhotoVideoEditorActivity, so the host must be that activity.
 */
package com.velsavex.corevideo.ui.editor;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavex.corevideo.R;
import com.velsavex.corevideo.PhotoVideoEditorActivity;

public class PhotoAdjustFragment extends Fragment {

	private Bitmap colorPalette;

	private LinearLayout colorOperationsLl;

	private TextView fitFullTv, bgColorTv;

	private int selectedColor;
	
	/**
	 * Starts in center-crop, so updateFitFullLabel first sets the full label and hides the
	 * background color button.
	 */
	private ScaleType scaleType = ScaleType.CENTER_CROP;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.frag_photo_adjust, container, false);
		final View operations1Ll = view.findViewById(R.id.operations1_ll);
		final View operations2Ll = view.findViewById(R.id.operations2_ll);
		bgColorTv = (TextView) view.findViewById(R.id.editor_bg_color);
		bgColorTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				operations2Ll.setVisibility(View.VISIBLE);
				operations1Ll.setVisibility(View.GONE);
				// The picker is set up each time the color row opens, so its marker is
				// repositioned after the next layout.
				showColorPicker(view);
			}
		});

		ImageButton backIb = (ImageButton) view.findViewById(R.id.bottom_ib);
		backIb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				operations2Ll.setVisibility(View.GONE);
				operations1Ll.setVisibility(View.VISIBLE);
			}
		});

		TextView reorderBtn = (TextView) view.findViewById(R.id.editor_recorder);
		reorderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((PhotoVideoEditorActivity) getActivity()).goReorderActivity();
			}
		});
		
		fitFullTv = (TextView) view.findViewById(R.id.editor_fit_full_tv);
		fitFullTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles between the two scale types, pushes the new one to the preview, and then
				// refreshes the label so the two stay in step.
				if(scaleType == ScaleType.CENTER_CROP)
					scaleType = ScaleType.FIT_CENTER;
				else
					scaleType = ScaleType.CENTER_CROP;
				((PhotoVideoEditorActivity) getActivity()).setPreviewScaleType(scaleType);
				updateFitFullLabel();
			}
		});

		view.findViewById(R.id.editor_photo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((PhotoVideoEditorActivity) getActivity()).goPhotoEditor();
			}
		});
		updateFitFullLabel();
		return view;
	}
	
	private void updateFitFullLabel()
	{
		// Background color is offered only in fit-center mode; center-crop hides its button.
		if(scaleType == ScaleType.CENTER_CROP)
		{
			fitFullTv.setText(getString(R.string.editor_full));
			fitFullTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.photo_full), null, null);
			bgColorTv.setVisibility(View.GONE);
		}
		else
		{
			fitFullTv.setText(getString(R.string.editor_fit));
			fitFullTv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.photo_fit), null, null);
			bgColorTv.setVisibility(View.VISIBLE);
		}
	}

	private void showColorPicker(View view) {
		// The palette bitmap is decoded on the first open and reused after that.
		if (colorPalette == null)
			colorPalette = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.color_palette);
		colorOperationsLl = (LinearLayout) view.findViewById(R.id.operations2_ll);
		final View pickerView = view.findViewById(R.id.operation_color_picker);
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pickerView.getLayoutParams();
		final int bitmapWidth = colorPalette.getWidth();
		// Each call replaces the row's touch listener. A touch maps to a bitmap column as in the
		// other palette panels: a touch at 100 in a 500-wide row over a 250-wide bitmap samples
		// column 50 at row 10.
		colorOperationsLl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				float viewX = motionEvent.getX();
				lp.leftMargin = (int) viewX - pickerView.getWidth() / 2;
				pickerView.setLayoutParams(lp);
				int x = (int) (viewX / view.getWidth() * bitmapWidth);
				if (x > 0 && x < bitmapWidth) {
					selectedColor = colorPalette.getPixel(x, 10);
					((PhotoVideoEditorActivity) getActivity()).setPreviewBgColor(selectedColor);
				}
				return true;
			}
		});
		// Each call adds one layout listener, which removes itself after its first run, so each
		// open places the marker once, at the first column whose RGB matches selectedColor.
		colorOperationsLl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// place the picker over the first palette position matching the selected color
				int viewWidth = colorOperationsLl.getWidth();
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
					colorOperationsLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					colorOperationsLl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}
	
	/**
	 * Lets the host read the last picked color, which is kept even after the color row closes.
	 */
	public int getSelectedColor()
	{
		return selectedColor;
	}
	
	public ScaleType getScaleType()
	{
		return scaleType;
	}

}
